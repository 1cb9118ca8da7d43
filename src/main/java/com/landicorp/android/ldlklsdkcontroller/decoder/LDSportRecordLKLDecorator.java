/*
 * Converts one day's sport record of 5-minute step samples into hourly items. The constructor
 * walks the samples in blocks of 12, one hour each, and classes each sample as walking or running
 * by its step count. Distance comes from steps times the matching step length in LDStepSize.
 * Results are computed once and read through getDate and getRecord.
 */
package com.landicorp.android.ldlklsdkcontroller.decoder;

import com.fenvetix.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LDSportRecordLKLDecorator {

    private final String TAG = this.getClass().getSimpleName();

    private LDSportRecord mLDSportRecord;
    private LDStepSize mLDStepSize;

    private Date mDate;

    private List<SportsRecord.SportsRecordHourItem> mSportRecordHourItems;

    public LDSportRecordLKLDecorator(LDSportRecord ldSportRecord, LDStepSize ldStepSize) {
        mLDSportRecord = ldSportRecord;
        mLDStepSize = ldStepSize;

        short year = mLDSportRecord.getYear();
        byte month = mLDSportRecord.getMonth();
        byte day = mLDSportRecord.getDayOfMonth();

        String date = String.format("", year, month, day);

        mDate = DateUtils.stringToDate(date,"");

        ArrayList<SportsRecord.SportsRecordHourItem> sportsRecordHourItems = new ArrayList<>();

        // subList(i, i + 12) requires the sample count to be a multiple of 12; a trailing partial
        // block makes it throw IndexOutOfBoundsException.
        for (int i = 0; i < mLDSportRecord.getSportRecordItems().size(); i+=12) {

            List<LDSportRecord.LDSportRecordItem> recordItems = mLDSportRecord.getSportRecordItems().subList(i, i+12);


            int runCount = 0;
            int runTime = 0;
            int runDistance = 0;

            int walkCount = 0;
            int walkTime = 0;
            int walkDistance = 0;


            for (int j = 0; j < recordItems.size(); j++) {

                LDSportRecord.LDSportRecordItem recordItem = recordItems.get(j);

                // Each nonzero sample counts as 5 minutes: 1 to 600 steps is walking, above 600 is
                // running, and 0 or negative is skipped. For example, 700 steps adds 700 to
                // runCount and 5 to runTime.
                if (recordItem.getWalkStep() > 0 && recordItem.getWalkStep() <= 600) {
                    walkCount += recordItem.getWalkStep();
                    walkTime += 5;
                    walkDistance += recordItem.getWalkStep() * mLDStepSize.getWalkStep();
                } else if (recordItem.getWalkStep() > 600) {
                    runCount += recordItem.getWalkStep();
                    runTime += 5;
                    runDistance += recordItem.getWalkStep() * mLDStepSize.getRunStep();
                }

            }

            SportsRecord.SportsRecordHourItem sportsRecordHourItem = new SportsRecord.SportsRecordHourItem();

            sportsRecordHourItem.setRunCount(runCount);
            sportsRecordHourItem.setRunTime(runTime);
            // Integer division by 100 truncates, so an accumulated 1234 is stored as 12.
            sportsRecordHourItem.setRunDistance(runDistance / 100);
            sportsRecordHourItem.setWalkCount(walkCount);
            sportsRecordHourItem.setWalkTime(walkTime);
            sportsRecordHourItem.setWalkDistance(walkDistance / 100);

            // The record's day-level distance and calorie values are copied unchanged into every
            // hourly item.
            sportsRecordHourItem.setDistance(mLDSportRecord.getDistance());
            sportsRecordHourItem.setCalorie(mLDSportRecord.getCalorie());

            sportsRecordHourItems.add(sportsRecordHourItem);

        }

        mSportRecordHourItems = sportsRecordHourItems;


    }

    public Date getDate() {
        return mDate;
    }

    public List<SportsRecord.SportsRecordHourItem> getRecord() {
        return mSportRecordHourItems;
    }
}
