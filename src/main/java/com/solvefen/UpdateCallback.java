package com.solvefen;

/**
 * 检查新版本的回调：parseJson 把服务器的回答解析成 UpdateAppBean（协议由使用者定），
 * 有新版本时调 hasNewApp，没有时调 noNewApp；请求前后调 onBefore/onAfter。
 */
public abstract class UpdateCallback {

    /**
     * 解析服务器返回的 json
     */
    protected abstract UpdateAppBean parseJson(String json);

    /**
     * 有新版本，默认显示升级对话框
     */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    /**
     * 网络请求之前
     */
    public void onBefore() {
    }

    /**
     * 网络请求之后（成功或失败）
     */
    public void onAfter() {
    }

    /**
     * 没有新版本
     */
    public void noNewApp() {
    }
}
