/*
 * Static logging helpers over android.util.Log that prefix messages with the caller's file, line
 * or method, read from a new exception's stack trace. The tag-less variants use the caller's file
 * name as the tag. Every method except the three-argument d logs only while DEBUG is true.
 */
package com.garteren.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Lg
{
    private static boolean DEBUG = true;

    public static void d(String tag, String text, String extra)
    {
        Log.d(tag, "[" + text + "]" + extra);
    }

    public static void d(String tag, String message)
    {
        if (DEBUG)
            Log.d(tag, "[" + getFileLineMethod() + "]" + message);
    }

    public static void d(String message)
    {
        if (DEBUG)
            Log.d(_FILE_(), "[" + getLineMethod() + "]" + message);
    }

    public static void e(String message)
    {
        if (DEBUG)
            Log.e(_FILE_(), getLineMethod() + message);
    }

    public static void e(String tag, String message)
    {
        if (DEBUG)
            Log.e(tag, getLineMethod() + message);
    }

    public static void i(String tag, String message)
    {
        if (DEBUG)
            Log.i(tag, message);
    }

    public static String getFileLineMethod()
    {
        // Frame 0 is this method, 1 is the Lg logger that called it, and 2 is that logger's
        // caller, so the file, line and method shown belong to the app code; called directly from
        // app code, it reports that code's caller instead.
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
        StringBuffer toStringBuffer = new StringBuffer("[").append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ").append(traceElement.getMethodName()).append("]");
        return toStringBuffer.toString();
    }

    public static String getLineMethod()
    {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
        StringBuffer toStringBuffer = new StringBuffer("[").append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("]");
        return toStringBuffer.toString();
    }

    public static String _FILE_()
    {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
        return traceElement.getFileName();
    }

    public static String _FUNC_()
    {
        // Index 1 is whoever called _FUNC_ directly, so this and _LINE_ are meant to be called
        // from app code, not through another Lg method.
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        return traceElement.getMethodName();
    }

    public static int _LINE_()
    {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        return traceElement.getLineNumber();
    }

    public static String _TIME_()
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(date);
    }

}
