package com.bm.emvB3.action;

import com.fenvetix.platform.device.entity.SportsRecord;

/**
 * 读手环今天的运动记录
 */
public class GetTodaySportRecordAction extends AbstractAction {

    public interface GetTodaySportRecordActionResultListener extends ActionResultListener {
        void onGetSportSportRecord(SportsRecord record);
    }

    private GetTodaySportRecordActionResultListener listener;

    public void setActionResultListener(GetTodaySportRecordActionResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ActionResultListener getListener() {
        return listener;
    }

    @Override
    protected Object read() {
        return device.getCurrentSportRecord();
    }

    @Override
    protected void deliver(Object result) {
        listener.onGetSportSportRecord((SportsRecord) result);
    }
}
