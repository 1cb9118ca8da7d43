// Stand-in for SublimePicker's SublimeOptions (not served): what a picker shows, handed to the
// picker fragment in its arguments: which picker, whether a date range may be picked, and the
// display options.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class SublimeOptions implements Parcelable {

    public enum Picker {
        DATE_PICKER, TIME_PICKER, REPEAT_OPTION_PICKER
    }

    private Picker pickerToShow = Picker.DATE_PICKER;
    private boolean canPickDateRange;
    private int displayOptions;

    public SublimeOptions() {
    }

    protected SublimeOptions(Parcel in) {
        pickerToShow = Picker.values()[in.readInt()];
        canPickDateRange = in.readInt() != 0;
        displayOptions = in.readInt();
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        pickerToShow = picker;
        return this;
    }

    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        this.canPickDateRange = canPickDateRange;
        return this;
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickerToShow.ordinal());
        dest.writeInt(canPickDateRange ? 1 : 0);
        dest.writeInt(displayOptions);
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
