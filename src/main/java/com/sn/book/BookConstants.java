/*
 * Shared keys and defaults: the strings name SharedPreferences entries, an intent extra and a
 * fragment argument, and the numbers set the default font size, start page and date offset.
 */
package com.sn.book;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class BookConstants
{
    public static final String lastReadPage = "LastReadPage";
    public static final String FontSize = "FontSize";
    public static final String Reminder = "Reminder";
    public static final String FileNameItem = "FileName";
    public static final String PreferenceFileName = "BookPreferences";
    public static final int Size = 20;
    public static final String FirstPregnancyDate = "FirstPregnancyDate";
    public static final String CONFIGURATION_ONCE_OPENED = "CONFIGURATION_ONCE_OPENED";
    public static final boolean CONFIGURATION_ONCE_OPENED_DEFAULT = false;
    public static final String DateFormat = "dd-MM-yy";
    public static final int DefaultDays = -35; // 5 week .
    public static final int DEFAULT_PAGE = 0;
    public static final String ApplicationRunFromAlarm = "AlarmHasRunIt";
    /**
     * 1000*60*60*24 is 86,400,000 milliseconds, which still fits in an int.
     */
    public static final int DAY_IN_MILLESECOND = 1000 * 60 * 60 * 24;
    /**
     * One formatter both writes and reads the stored start date, so the two always use the same
     * pattern.
     */
    public static final SimpleDateFormat DF = new SimpleDateFormat(DateFormat, Locale.ENGLISH);
    public static final int  WeekDays =  7;
}
