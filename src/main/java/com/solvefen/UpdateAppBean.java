package com.solvefen;

import java.io.Serializable;

/**
 * 版本信息：由 UpdateCallback.parseJson 从服务器的回答里填出。
 * 设置方法返回自身，可以连着写。
 */
public class UpdateAppBean implements Serializable {

    /**
     * 是否有新版本 "Yes"/"No"
     */
    private String update;
    /**
     * 新版本号
     */
    private String newVersion;
    /**
     * 安装包下载地址
     */
    private String apkFileUrl;
    /**
     * 更新内容
     */
    private String updateLog;
    /**
     * 是否强制更新（强制时不能取消）
     */
    private boolean constraint;

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    /**
     * 有新版本：update 为 "Yes"（不分大小写）
     */
    public boolean isUpdate() {
        return "yes".equalsIgnoreCase(update);
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public boolean isConstraint() {
        return constraint;
    }
}
