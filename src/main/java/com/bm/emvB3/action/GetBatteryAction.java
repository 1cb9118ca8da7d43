package com.bm.emvB3.action;

/**
 * 读手环电量（没连上时读到 0，算失败）
 */
public class GetBatteryAction extends AbstractAction {

    public interface GetBatteryActionResultListener extends ActionResultListener {
        void onGetBatterySuccess(int batteryCapacity);
    }

    private GetBatteryActionResultListener listener;

    public void setActionResultListener(GetBatteryActionResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ActionResultListener getListener() {
        return listener;
    }

    @Override
    protected Object read() {
        int battery = device.getBattery();
        return battery > 0 ? battery : null;
    }

    @Override
    protected void deliver(Object result) {
        listener.onGetBatterySuccess((Integer) result);
    }
}
