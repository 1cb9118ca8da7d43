/*
 * Defines the callback interfaces through which band command results come back, one per command
 * type. Every interface except OpenDeviceCallback extends BaseCallback, which CommandFrame uses to
 * report failures through onError with a status code and message. On success each one adds either
 * onComplete, when nothing comes back, or onResult carrying the decoded payload. LandiDevice
 * assigns the same callback object to both a command's listener and its callback field.
 */
package com.landicorp.command;

import com.landicorp.commands.DeviceInfo;

import java.util.Map;

/**
 * 命令回调类
 *
 *
 */
public interface CommandCallbacks {
    /**
     * Used by LandiDevice.openDevice, which posts onSuccess or onFailure to the main looper after
     * the connection attempt; it has no error-code path.
     */
    interface OpenDeviceCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * IC卡上电回调接口
     *
     *
     */
    interface PowerUpCallback extends BaseCallback {
        void onResult(String atrData);
    }

    /**
     * IC卡下电回调接口
     *
     *
     */
    interface PowerDownCallback extends BaseCallback {
        void onComplete();
    }

    /**
     * 发送APDU的回调接口
     *
     *
     */
    interface SendApduCallback extends BaseCallback {
        void onResult(byte[] respData);
    }


    /**
     * 发送原始命令的回调
     *
     *
     */
    interface SendRawCallback extends BaseCallback {
        void onResult(byte[] respData);
    }

	/**
     * 设置设备日期时间的回调
     *
     *
     */

    interface SetDateTimeCallback extends BaseCallback {
        void onComplete();
    }

    /**
     * 获取设备日期时间的回调
     *
     *
     */
    interface DateTimeCallback extends BaseCallback {
        void onResult(String dateTimeStr);
    }

    /**
     * 获取设备信息的回调
     *
     *
     */
    interface DeviceInfoCallback extends BaseCallback {
        /**
         * Delivers the DeviceInfo decoded by DeviceInfoCommand.
         */
        void onResult(DeviceInfo deviceInfo);
    }

    /**
     * 获取TLV命令的回调
     *
     *
     */
    interface TlvCallback extends BaseCallback {
        /**
         * The result map is keyed by the integer tag, matching the tag set passed to
         * LandiDevice.getTLVtagsData.
         */
        void onResult(Map<Integer, byte[]> tlvs);
    }

    /**
     * 设置TLV命令的回调
     *
     *
     */
    interface SetTlvCallback extends BaseCallback{
        void onComplete();
    }

    /**
     * 设置个人信息的回调
     *
     *
     */
    interface SetPersonalCallback extends BaseCallback {
        void onComplete();
    }

    /**
     * 绑定手环的回调
     *
     *
     */
    interface BindCallback extends BaseCallback {
        void onComplete();
    }

    /**
     * 圈存交易命令
     *
     *
     */
    interface FlushCallback extends BaseCallback {
        void onComplete();
    }

    /**
     * sel78读取
     *
     *
     */
    interface Sel78ReadCallback extends BaseCallback {
        void onResult(byte[] data);
    }

    /**
     * sel78写入
     *
     *
     */
    interface Sel78WriteCallback extends BaseCallback {
        void onComplete();
    }

    /**
     * 读取文件或记录的回调
     *
     *
     */
    interface ReadFileCallback extends BaseCallback {
        /**
         * Unlike the other callbacks, it has two data methods, onRead and onWrite, each receiving
         * raw bytes.
         */
        void onRead(byte[] data);
        void onWrite(byte[] data);
    }

    /**
     * 删除文件的回调
     *
     *
     */
    interface DeleteCallback extends BaseCallback{
        void onComplete();
    }

    /**
     * 设置系统电源的回调
     *
     *
     */
    interface SetPowerCallback extends BaseCallback{
        void onComplete();
    }

    /**
     * 循环测试命令的回调
     *
     *
     */
    interface CycleTestCallback extends BaseCallback{
        void onResult(byte[] bytes);
    }

}
