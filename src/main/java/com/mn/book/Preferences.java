/*
 * Loads the book's reading settings from a private SharedPreferences file into one shared
 * instance, and writes them back on request. Callers must run init with a Context before
 * getInstance, which otherwise returns null; each init builds a fresh instance read from storage.
 * The constructor copies every stored key into fields, and the getters and setters work only on
 * those fields. Nothing reaches storage until savePreferences runs.
 */
package com.mn.book;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.book.BookConstants;

import java.util.Calendar;
import java.util.Date;

public final class Preferences
{

    /**
     * Set only by init and replaced whole on each call, so a reference held from an earlier init
     * keeps the old values.
     */
    private static Preferences instance;

    protected Preferences(Context context)
    {
        try
        {
            this.setContext(context);
            SharedPreferences bPrefrences = getContext().getSharedPreferences(BookConstants.PreferenceFileName, Context.MODE_PRIVATE);
            setLastPageRead(bPrefrences.getInt(BookConstants.lastReadPage, BookConstants.DEFAULT_PAGE));
            setReminder(bPrefrences.getBoolean(BookConstants.Reminder, true));
            setSizeOfFont(bPrefrences.getInt(BookConstants.FontSize, BookConstants.Size));
            setConfigurationOpened(bPrefrences.getBoolean(BookConstants.CONFIGURATION_ONCE_OPENED, BookConstants.CONFIGURATION_ONCE_OPENED_DEFAULT));

            // The default start date is today shifted by DefaultDays, so 10 March becomes 4
            // February; it is used only when no date is stored.
            Calendar defaultDate = Calendar.getInstance();
            defaultDate.setTime(Calendar.getInstance().getTime());
            defaultDate.add(Calendar.DAY_OF_MONTH, BookConstants.DefaultDays);

            // The date is kept as text in the dd-MM-yy pattern, so the time of day is dropped and
            // the parsed Date falls at local midnight.
            String firstDate = bPrefrences.getString(BookConstants.FirstPregnancyDate, BookConstants.DF.format(defaultDate.getTime()));

            if (firstDate == null)
            {
                setFirstPregnancyWeek(null);
            }
            else
            {
                setFirstPregnancyWeek(BookConstants.DF.parse(firstDate));
            }

        }
        catch (Exception ex)
        {
        }
    }

    private Date firstPregnancyWeek;

    private Context context;

    private int lastPageRead;

    private int sizeOfFont;

    private boolean reminder;

    private boolean configurationOpened;

    public boolean isConfigurationOpened() {
        return this.configurationOpened;
    }

    public void setConfigurationOpened(boolean configurationOpened) {
        this.configurationOpened = configurationOpened;
    }

    public boolean isReminder() {
        return this.reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getLastPageRead() {
        return this.lastPageRead;
    }

    public void setLastPageRead(int lastPageRead) {
        this.lastPageRead = lastPageRead;
    }

    public Date getFirstPregnancyWeek() {
        return this.firstPregnancyWeek;
    }

    public void setFirstPregnancyWeek(Date firstPregnancyWeek) {
        this.firstPregnancyWeek = firstPregnancyWeek;
    }

    public int getSizeOfFont() {
        return this.sizeOfFont;
    }

    public void setSizeOfFont(int sizeOfFont) {
        this.sizeOfFont = sizeOfFont;
    }

    public static void init(Context context)
    {
        Preferences.instance = new Preferences(context);
    }

    public static Preferences getInstance()
    {
       return Preferences.instance;
    }

    public void savePreferences()
    {
        // Writes each field under the same key the constructor reads it from, using the Context
        // given to init; commit blocks until the file is written.
        SharedPreferences.Editor bEditor = getContext().getSharedPreferences(BookConstants.PreferenceFileName, Context.MODE_PRIVATE).edit();
        bEditor.putInt(BookConstants.lastReadPage, getLastPageRead());
        bEditor.putBoolean(BookConstants.Reminder, isReminder());
        bEditor.putBoolean(BookConstants.CONFIGURATION_ONCE_OPENED, isConfigurationOpened());
        bEditor.putInt(BookConstants.FontSize, getSizeOfFont());
        bEditor.putString(BookConstants.FirstPregnancyDate, BookConstants.DF.format(getFirstPregnancyWeek()));
        bEditor.commit();
    }

}
