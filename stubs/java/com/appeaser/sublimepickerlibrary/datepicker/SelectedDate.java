// Stand-in for SublimePicker's SelectedDate (not served): the date, or date range, picked.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {

    private final Calendar startDate;
    private final Calendar endDate;

    public SelectedDate(Calendar date) {
        this(date, date);
    }

    public SelectedDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }
}
