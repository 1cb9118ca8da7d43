package com.fenvetix.platform.watch.adapter;

import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;
import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.bean.LKLTradeDetail;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @描述： 手表控制适配器类*/

public abstract class WatchControllerAdapter {
    /**
     * 获取本地交易记录
     *
     * @return
     */
    public abstract List<LKLConsumeRecord> fetchLocalConsumeRecords();

    /**
     * 清除本地交易记录
     */
    public abstract void clearLocalConsumeRecords();


    /**
     * 扫描蓝牙设备
     *
     * @param listener
     */
    public abstract void connectBLEBlueTooth(LKLDeviceConnectListener listener);


    /**
     * 设置连接参数
     *
     * @param connectParamsMap
     */
    public abstract void setConnectParams(HashMap<String, String> connectParamsMap);

    /**
     * 开机
     */
    public abstract void powerOn();

    /**
     * 手表关机
     */
    public abstract void powerOff();

    /**
     * 设置序列号
     *
     * @param batchNum
     */
    public abstract void setBatchNum(String batchNum);

    /**
     * 获取序列号
     *
     * @return
     */
    public abstract String getBatchNum();

    /**
     * 断开连接
     */
    public abstract void disConnect();

    /**
     * 获取手表SE资源Id
     *
     * @return
     */
    public abstract String getDeviceSeId();


    /**
     * 绑定手表
     *
     * @param SEId
     */
    public abstract boolean deviceBinding(String SEId);


    /**
     * 执行APDU指令
     *
     * @param apdu
     * @return
     */
    public abstract byte[] execAPDU(byte[] apdu);

    /**
     * 设置界面响应
     *
     * @param uiListener
     */
    public abstract void setControllerListener(WatchControllerListener uiListener);




    /**
     * 获取设备信息
     *
     * @return
     */
    public abstract LKLDeviceInfo getDeviceInfo();

    /**
     * 读sel78
     *
     * @return
     */
    public abstract byte[] readSEL78(byte[] sel7ts, int type);

    /**
     * 写sel78
     *
     * @param sel78s
     * @return
     */
    public abstract byte[] writeSEL78(byte[] sel78s);

    /**
     * 从设备中获取文件
     *
     * @param lklFileType
     * @return
     */
    public abstract LKLFileResult fetchProfile(LKLFileType lklFileType);

    /**
     * 安装资源
     *
     * @param inputStream
     * @param version
     * @param fileType
     */
    public abstract void writeProfile(InputStream inputStream, String version, LKLFileType fileType);

    /**
     * 安装资源文件
     *
     * @param path
     * @param fileType
     * @throws Exception
     */
    public abstract void writeProfile(String path, LKLFileType fileType) throws Exception;

    /**
     * 安装于重启（OTA方式）
     *
     * @param filePath
     * @param version
     * @param listener
     */
    public abstract void updateInOTAMode(String filePath, String version, LKLUpdateInOTAListener listener);

    /**
     * 停止ota升级
     */
    public abstract void stopOTAUpdate();


    /**
     * 获取电池电量
     *
     * @return
     */
    public abstract int getBattery();

    /***
     *
     * 设置系统时间
     *
     * @param date
     */
    public abstract void setSysTime(Date date);

    /**
     * 震动提醒
     * <p/>
     * byte[]
     * 5	0	[V1]	[V2]	[P1]	[P2]	0
     * 例如：[V1]: 水平震动, [V2]: 垂直震动,
     * [P1]: 水平延迟, 每1代表延迟30ms
     * [P2]: 垂直延迟, 每1代表延迟30ms
     * <p/>
     * eg ： 震动V= 00 00 00 00 延迟P = 00 00
     */
    public abstract void vibrate(byte[] vibrate);

    public abstract void setRemind(byte[] remind);

    /**
     * 获取闹钟
     *
     * @return (每个闹钟长度为5个Byte)
     * 0	0x00:关闭，0x01：开启	HH（小时）	MM（分钟）	重复字节
     * Bit0：周一报警
     * Bit1：周二报警
     * Bit2：周三报警
     * Bit3：周四报警
     * Bit4：周五报警
     * Bit5：周六报警
     * Bit6：周天报警
     * Bit7保留
     */
    public abstract AlarmClockRecord getAlarmClock(int type);

    /**
     * 设置闹钟
     *
     * @param type
     * @param alarmClockRecord (每个闹钟长度为5个Byte)
     *                         0x00:关闭，0x01：开启 HH（小时） MM（分钟） 重复字节
     *                         Bit0：周一报警
     *                         Bit1：周二报警
     *                         Bit2：周三报警
     *                         Bit3：周四报警
     *                         Bit4：周五报警
     *                         Bit5：周六报警
     *                         Bit6：周天报警
     *                         Bit7保留
     */
    public abstract void setAlarmClock(int type, AlarmClockRecord alarmClockRecord);


    /**
     * 开启久坐提醒
     * eg：xx:00-xx:00间隔xx分钟提醒，xx字节为开启 关闭久坐提醒
     *
     * @param remid
     */
    public abstract void setSittingRemind(byte[] remid);

    /**
     * 获取久坐提醒时间段
     *
     * @return
     */
    public abstract byte[] getSittingRemind();

    /**
     * 获取来电提醒
     *
     * @return
     */
    public abstract byte[] getRemind();

    /**
     * 设置来电提醒
     *
     * @param call
     */
    public abstract void setCallRemind(byte[] call);

    /**
     * 获取余额提醒
     *
     * @return
     */
    public abstract byte[] getBalanceRemind();

    /**
     * 设置余额提醒
     *
     * @param remid
     */
    public abstract void setBalanceRemind(byte[] remid);

    /**
     * 设置短息提醒
     *
     * @param sms
     */
    public abstract void setShortMsgRemind(byte[] sms);

    /**
     * 获取心率记录
     */
    public abstract List<LDHeartRateRecord> getHeartRateRecords();

    /**
     * 获取心率值
     * heart rate(1Byte)
     */
    public abstract int getHeartRate();


    /*******************************************睡眠********************************************************************/

    /**
     * 获取有效的睡眠数据
     *
     * @return
     */
    public abstract byte[] effectiveSleepTaglist();

    /**
     * 获取当前睡眠记录
     *
     * @return
     */
    public abstract SleepNewRecord getCurrentSleepRecord();

    /**
     * 获取有效的运动数据
     *
     * @return
     */
    public abstract byte[] effectiveSprotTaglist();

    /**
     * 清除历史睡眠数据
     */
    public abstract void clearHistorySleepRecord(int beforeTime);

    /**
     * 获取历史睡眠记录
     *
     * @param timeStamp
     * @return
     */
    public abstract SleepNewRecord getHistorySleepRecord(int timeStamp);

    /**
     * 获取当前运动记录
     *
     * @return
     */
    public abstract SportsRecord getCurrentSportRecord();

    /******************************************运动********************************************************************/

    /**
     * 清除历史运动数据
     */
    public abstract void clearHistorySportRecord(int beforeTime);

    /**
     * 获取历史运动数据
     *
     * @return
     */
    public abstract SportsRecord getHistorySportRecord(int before);

    /**
     * 设置运动目标
     *
     * @param sportTarget
     */
    public abstract void setCurrentSportTarget(int sportTarget);

    /**
     * 获取运动目标
     *
     * @return
     */
    public abstract int getCurrentSportTarget();

    /**
     * 计算卡路里消耗
     *
     * @param height
     * @param weight
     * @param sex
     * @param date
     * @param steps
     * @param type
     * @return
     */
    public abstract int getCalorie(int height, int weight, int sex, int date, int steps, int type);

    /**
     * 设置个人信息
     *
     * @param info
     */
    public abstract void setPersonalParams(LKLPersonalInfo info);

    /**
     * 获取个人信息
     *
     * @return
     */
    public abstract LKLPersonalInfo getPersonalParams();

    /**
     * 进入OTA模式更新
     *
     * @param type
     */
    public abstract void changeOTAMode(byte type);

    /**
     * 获取OTA更新的版本
     *
     * @return
     */
    public abstract String getOSVersion();

    /**
     * 恢复出厂设置
     */
    public abstract void restoreFactory();

    /**
     * EMV 完成时
     */
    public abstract void emvFinish(boolean success);

    /**
     * 选择应用aid
     *
     * @param aid
     */
    public abstract void setSelectApplicationAid(String aid);

    /**
     * 获取卡片交易日志
     *
     * @return
     */
    public abstract List<LKLTradeDetail> fetchPbocLog(String aid);

    /**
     * 二次发卡
     */
    public abstract void doSecondIssuance(String base64Data, String password);

    /**
     * 一次性圈提卡片所有余额
     *
     * @param aids
     */
    public abstract void flushBalance(List<LKLAIDEntry> aids);

    /**
     * 设置商户名称
     *
     * @param name
     */
    public abstract void setMerchantName(String name);

    /**
     * 圈存交易
     */
    public abstract void flushBalance();

    /**
     * 获取指定AID的账户信息
     *
     * @param aidStr
     */
    public abstract LKLPBOCAccountInfo getPBOCAccountInfo(String aidStr);

    /**
     * ic卡转账
     *
     * @param aidStr
     * @param msg
     */
    public abstract void icTransfer(String aidStr, String msg);

    /**
     * 获取内置的控制器
     *
     * @return
     */
    public abstract Object getInnerController();

}
