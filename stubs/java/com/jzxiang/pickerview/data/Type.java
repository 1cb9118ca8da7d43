// Stand-in for jzxiang's TimePickerDialog Type (not served): which wheels the dialog shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
