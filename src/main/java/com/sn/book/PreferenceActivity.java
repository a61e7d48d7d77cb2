/*
 * Shows and edits the book's settings (first pregnancy week date, reminder flag and font size),
 * backed by the Preferences instance, and schedules a weekly reminder broadcast. onCreate fills
 * the views from the instance and wires the buttons. Both the date text and the change button open
 * a date picker seeded from the displayed text, and its listener writes the choice back into
 * preferenceCalendar and the text. Saving copies the views into the instance, persists it, then
 * cancels the reminder alarm and re-registers it if needed, closing the screen only when every
 * step succeeded, while Close discards edits.
 */
package com.sn.book;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mn.book.Preferences;

import java.util.Calendar;
import java.util.Date;

public class PreferenceActivity extends AppCompatActivity {

	static final int DATE_DIALOG_ID = 999;

	TextView firstWeek;
	CheckBox reminder;
	EditText fontSize;
	Preferences pref;
	/**
	 * Shared by dateDialogPopup and the date listener: the popup loads it from the shown text, and
	 * the listener overwrites only year, month and day, so the time of day carries over from the
	 * parse.
	 */
	Calendar preferenceCalendar = Calendar.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_layout);

		firstWeek = (TextView) findViewById(R.id.firstWeekDate);
		reminder = (CheckBox) findViewById(R.id.reminder);
		fontSize = (EditText) findViewById(R.id.fontSize);

		pref = Preferences.getInstance();

		// Only sets the in-memory flag; it reaches storage when saveAllChanges calls
		// savePreferences.
		pref.setConfigurationOpened(true);

		Date dt = pref.getFirstPregnancyWeek();

		// With no stored date, the field shows today plus BookConstants.DefaultDays days.
		if (dt == null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(Calendar.getInstance().getTime());
			cal.add(Calendar.DATE, BookConstants.DefaultDays); /* making it 35 days to start with */
			dt = cal.getTime();
		}

		firstWeek.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialogPopup();
			}
		});
		firstWeek.setText(BookConstants.DF.format(dt));

		Button b = (Button) findViewById(R.id.changeDate);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialogPopup();
			}
		});

		reminder.setChecked(pref.isReminder());

		fontSize.setText(Integer.toString(pref.getSizeOfFont()));

		Button saveButton = (Button)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (saveAllChanges())
					finish();
			}
		});

		Button closeButton = (Button)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The picked date goes only to the text view; Preferences sees it when save parses that text
	 * back.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			preferenceCalendar.set(Calendar.YEAR, selectedYear);
			preferenceCalendar.set(Calendar.MONTH, selectedMonth);
			preferenceCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
			updateFirstWeek();
		}
	};

	private void dateDialogPopup() {
		try {
			// Reading back from the text makes the picker open on whatever date is currently
			// shown; a parse failure is swallowed and no dialog appears.
			Date dt = BookConstants.DF.parse(firstWeek.getText().toString());
			preferenceCalendar.setTime(dt);

			new DatePickerDialog(PreferenceActivity.this, date,
					preferenceCalendar.get(Calendar.YEAR),
					preferenceCalendar.get(Calendar.MONTH),
					preferenceCalendar.get(Calendar.DAY_OF_MONTH)
			).show();
		} catch (Exception e) {
		}
	}

	private void updateFirstWeek() {
		firstWeek.setText(BookConstants.DF.format(preferenceCalendar.getTime()));
	}

	/**
	 * Order matters: a non-integer font size throws first, so nothing is stored, no alarm changes,
	 * and the activity stays open.
	 */
	private boolean saveAllChanges() {
		try {
			pref.setSizeOfFont(Integer.valueOf(fontSize.getText().toString()));
			// If this parse fails, the font size set above stays changed in memory but nothing is
			// persisted and the alarm is untouched.
			pref.setFirstPregnancyWeek(BookConstants.DF.parse(firstWeek.getText().toString()));
			pref.setReminder(this.reminder.isChecked());
			pref.savePreferences();
			setAlarmServices();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	private void setAlarmServices() {
		// If the alarm has been set, cancel it.
		Intent intent = new Intent(this, BookReceiver.class);
		// The same receiver class and request code as the alarm below make this PendingIntent
		// match it, so cancel removes any earlier reminder before a new one may be set.
		PendingIntent sender = PendingIntent.getBroadcast(this, 101300, intent, 0);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.cancel(sender);

		if (reminder.isChecked()) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());

			RadioGroup dayGroup = (RadioGroup)findViewById(R.id.weekRDGroup);
			// Zero marks no choice, since Calendar day constants run from SUNDAY=1 to SATURDAY=7
			// and never equal it.
			int dayOfWeek = 0;

			switch (dayGroup.getCheckedRadioButtonId()) {
				case R.id.radioMonday:
					dayOfWeek = Calendar.MONDAY;
					break;
				case R.id.radioTuesday:
					dayOfWeek = Calendar.TUESDAY;
					break;
				case R.id.radioWednesday:
					dayOfWeek = Calendar.WEDNESDAY;
					break;
				case R.id.radioThursday:
					dayOfWeek = Calendar.THURSDAY;
					break;
				case R.id.radioFriday:
					dayOfWeek = Calendar.FRIDAY;
					break;
				case R.id.radioSaturday:
					dayOfWeek = Calendar.SATURDAY;
					break;
				case R.id.radioSunday:
					dayOfWeek = Calendar.SUNDAY;
					break;
				default:
					break;
			}

			// nothing is set when no day is selected
			if (dayOfWeek != 0) {
				// Moves to that weekday within the current week; seconds and milliseconds stay
				// those of now, and only hour and minute are overwritten below.
				calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
			}
			calendar.set(Calendar.HOUR_OF_DAY, 10);
			calendar.set(Calendar.MINUTE, 45);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

			Intent i = new Intent(this, BookReceiver.class);
			PendingIntent pi = PendingIntent.getBroadcast(this, 101300, i, 0);

			// a day and time already past this week start a week later
			if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
				calendar.add(Calendar.DATE, BookConstants.WeekDays);
			}

			// repeats every week
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * BookConstants.WeekDays, pi);
		}
	}
}
