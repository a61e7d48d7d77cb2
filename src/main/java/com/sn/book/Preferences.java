/*
 * Holds the app's settings in one process-wide instance loaded from a private SharedPreferences
 * file. init must run before getInstance, which returns null until then, and each init call
 * replaces the instance with a fresh read. The constructor reads every key with a default, and
 * savePreferences writes all current field values back under those keys. Setters change only
 * memory, so nothing persists until savePreferences runs.
 */
package com.sn.book;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>Description: Combined Preferences Object.</p>
 * <p/>
 */
public final class Preferences {

  private static Preferences instance;
  /**
   * Kept so savePreferences can open the same file later.
   */
  private Context context;
  private int lastPageRead;
  private Date firstPregnancyWeek;
  private int sizeOfFont;
  private boolean reminder;
  private boolean configurationOpened;

  public boolean isConfigurationOpened() {
    return configurationOpened;
  }

  public void setConfigurationOpened(boolean configurationOpened) {
    this.configurationOpened = configurationOpened;
  }

  public boolean isReminder() {
    return reminder;
  }

  public void setReminder(boolean reminder) {
    this.reminder = reminder;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public int getLastPageRead() {
    return lastPageRead;
  }

  public void setLastPageRead(int lastPageRead) {
    this.lastPageRead = lastPageRead;
  }

  public Date getFirstPregnancyWeek() {
    return firstPregnancyWeek;
  }

  public void setFirstPregnancyWeek(Date firstPregnancyWeek) {
    this.firstPregnancyWeek = firstPregnancyWeek;
  }

  public int getSizeOfFont() {
    return sizeOfFont;
  }

  public void setSizeOfFont(int sizeOfFont) {
    this.sizeOfFont = sizeOfFont;
  }

  public static void init(Context context) {
    instance = new Preferences(context);
  }

  public static Preferences getInstance() {
    return instance;
  }

  protected Preferences(Context context) {
    // Any exception here is swallowed: fields read before the failure keep their values, and the
    // rest stay at Java defaults (0, false, null).
    try {
      setContext(context);
      SharedPreferences prefs = getContext().getSharedPreferences(BookConstants.PreferenceFileName, Context.MODE_PRIVATE);

      setLastPageRead(prefs.getInt(BookConstants.lastReadPage, BookConstants.DEFAULT_PAGE));
      setReminder(prefs.getBoolean(BookConstants.Reminder, true));
      setSizeOfFont(prefs.getInt(BookConstants.FontSize, BookConstants.Size));
      setConfigurationOpened(prefs.getBoolean(BookConstants.CONFIGURATION_ONCE_OPENED, BookConstants.CONFIGURATION_ONCE_OPENED_DEFAULT));

      Calendar cal = Calendar.getInstance();
      cal.setTime(Calendar.getInstance().getTime());
      cal.add(Calendar.DATE, BookConstants.DefaultDays); /* making it 35 days to start with */

      // When no date is stored, the default is today plus BookConstants.DefaultDays days,
      // formatted and then parsed back with BookConstants.DF, so a missing key yields that date.
      String dt = prefs.getString(BookConstants.FirstPregnancyDate, BookConstants.DF.format(cal.getTime()));
      if ( dt == null ) {
        setFirstPregnancyWeek(null);
      } else {
        setFirstPregnancyWeek(BookConstants.DF.parse(dt));
      }

    } catch (Exception ex) {
      // ignore.
    }
  }

  /**
   * Keys must match the ones the constructor reads. MODE_PRIVATE keeps the file to the app.
   */
  public void savePreferences() {
  	SharedPreferences pref = getContext().getSharedPreferences(BookConstants.PreferenceFileName, Context.MODE_PRIVATE);

  	SharedPreferences.Editor editor = pref.edit();

  	editor.putInt(BookConstants.lastReadPage, getLastPageRead());  // Storing integer
  	editor.putBoolean(BookConstants.Reminder, isReminder());
  	editor.putBoolean(BookConstants.CONFIGURATION_ONCE_OPENED, isConfigurationOpened());
  	editor.putInt(BookConstants.FontSize, getSizeOfFont()); // Storing integer
  	editor.putString(BookConstants.FirstPregnancyDate, BookConstants.DF.format(getFirstPregnancyWeek()));

  	// commit writes synchronously on the caller's thread before returning.
  	editor.commit(); // commit changes
  }
}
