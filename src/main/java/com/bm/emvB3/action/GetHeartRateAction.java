package com.bm.emvB3.action;

/**
 * 读手环当前心率（读到 0 算失败）
 */
public class GetHeartRateAction extends AbstractAction {

    public interface GetHeartRateResultListener extends ActionResultListener {
        void onGetHeartRateSuccess(int heartrate);
    }

    private GetHeartRateResultListener listener;

    public void setActionResultListener(GetHeartRateResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ActionResultListener getListener() {
        return listener;
    }

    @Override
    protected Object read() {
        int heartRate = device.getHeartRate();
        return heartRate > 0 ? heartRate : null;
    }

    @Override
    protected void deliver(Object result) {
        listener.onGetHeartRateSuccess((Integer) result);
    }
}
