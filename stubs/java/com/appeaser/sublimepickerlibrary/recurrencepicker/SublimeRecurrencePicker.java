// Stand-in for SublimePicker's SublimeRecurrencePicker (not served): only its RecurrenceOption, how
// a picked date repeats; the app picks single dates, which don't repeat.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }

    private SublimeRecurrencePicker() {
    }
}
