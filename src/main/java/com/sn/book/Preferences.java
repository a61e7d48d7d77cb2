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

  /**
   * Each init call replaces the shared instance; getInstance returns null before the first one.
   */
  private static Preferences instance;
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

  /**
   * If anything throws, fields read before the failure keep their values. The rest stay at 0,
   * false or null.
   */
  protected Preferences(Context context) {
    try {
      setContext(context);
      SharedPreferences prefs = getContext().getSharedPreferences("BookPreferences", 0);

      setLastPageRead(prefs.getInt("LastReadPage", 0));
      setReminder(prefs.getBoolean("Reminder", true));
      setSizeOfFont(prefs.getInt("FontSize", 20));
      setConfigurationOpened(prefs.getBoolean("CONFIGURATION_ONCE_OPENED", false));

      Calendar cal = Calendar.getInstance();
      cal.setTime(Calendar.getInstance().getTime());
      cal.add(Calendar.DATE, -35); /* making it 35 days to start with */

      // Used only when the key is missing: today minus 35 days, formatted with DF.
      String dt = prefs.getString("FirstPregnancyDate", BookConstants.DF.format(cal.getTime()));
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
   * Keys must match the ones the constructor reads. Mode 0 is private to the app.
   */
  public void savePreferences() {
  	SharedPreferences pref = getContext().getSharedPreferences("BookPreferences", 0); // 0 - for private mode

  	SharedPreferences.Editor editor = pref.edit();

  	editor.putInt("LastReadPage", getLastPageRead());  // Storing integer
  	editor.putBoolean("Reminder", isReminder());
  	editor.putBoolean("CONFIGURATION_ONCE_OPENED", isConfigurationOpened());
  	editor.putInt("FontSize", getSizeOfFont()); // Storing integer
  	editor.putString("FirstPregnancyDate", BookConstants.DF.format(getFirstPregnancyWeek()));

  	// commit writes synchronously and returns only after the values are stored.
  	editor.commit(); // commit changes
  }
}
