/*
 * String keys, defaults and formats shared across the app: keys for intent extras, fragment
 * arguments and settings, the dd-MM-yy format used both to show and to parse the first pregnancy
 * date, and the day and week lengths used for the reminder alarm and for turning elapsed days into
 * a page index.
 */
package com.mn.book;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class BookConstants {
	public final static String FileNameItem = "FileName";
	public final static int DEFAULT_PAGE = 0;

	public final static String PreferenceFileName = "BookPreferences";

	public final static String lastReadPage = "LastReadPage";
	public final static String FirstPregnancyDate = "FirstPregnancyDate";
	public final static String Reminder = "Reminder";
	public final static String FontSize = "FontSize";
	public final static String CONFIGURATION_ONCE_OPENED = "CONFIGURATION_ONCE_OPENED";
	/**
	 * PreferenceActivity adds this to today when no date is stored, so the default first date is
	 * 35 days back.
	 */
	public final static int DefaultDays = -35;

	public final static int Size = 20;
	public final static String DateFormat = "dd-MM-yy";
	/**
	 * The year has two digits, and one shared instance serves every format and parse call.
	 */
	public static final SimpleDateFormat DF = new SimpleDateFormat(DateFormat, Locale.ENGLISH);
	public static final String ApplicationRunFromAlarm= "AlarmHasRunIt";
	/**
	 * 86,400,000 ms, small enough for int; MainActivity divides a long difference by it.
	 */
	public static final int DAY_IN_MILLESECOND=1000*60*60*24;
	public static final boolean CONFIGURATION_ONCE_OPENED_DEFAULT = false;
	public static final int WeekDays = 7;
}
