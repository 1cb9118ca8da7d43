package com.bm.emvB3.action;

import com.fenvetix.platform.watch.bean.LKLDeviceInfo;

/**
 * 读手环的设备信息（固件版本等）
 */
public class GetDeviceInfoAction extends AbstractAction {

    public interface GetDeviceInfoActionResultListener extends ActionResultListener {
        void onGetDeviceInfoSuccess(LKLDeviceInfo deviceInfo);
    }

    private GetDeviceInfoActionResultListener listener;

    public void setActionResultListener(GetDeviceInfoActionResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ActionResultListener getListener() {
        return listener;
    }

    @Override
    protected Object read() {
        return device.getDeviceInfo();
    }

    @Override
    protected void deliver(Object result) {
        listener.onGetDeviceInfoSuccess((LKLDeviceInfo) result);
    }
}
