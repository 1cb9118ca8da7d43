package com.bm.emvB3.action;

import com.fenvetix.platform.device.entity.SleepNewRecord;

/**
 * 读手环今天的睡眠记录
 */
public class GetTodaySleepRecordAction extends AbstractAction {

    public interface GetTodaySleepRecordActionResultListener extends ActionResultListener {
        void onGetTodaySleepRecord(SleepNewRecord sleep);
    }

    private GetTodaySleepRecordActionResultListener listener;

    public void setActionResultListener(GetTodaySleepRecordActionResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ActionResultListener getListener() {
        return listener;
    }

    @Override
    protected Object read() {
        return device.getCurrentSleepRecord();
    }

    @Override
    protected void deliver(Object result) {
        listener.onGetTodaySleepRecord((SleepNewRecord) result);
    }
}
