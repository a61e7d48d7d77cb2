/*
 * Settings screen for the first pregnancy date, the font size and the weekly reminder. The date
 * lives as dd-MM-yy text in firstWeek: the picker parses that text to seed the dialog and writes
 * the chosen date back as text, and saving parses it again. Save stores every value and then
 * resets the weekly alarm; Cancel closes without storing.
 */
package com.mn.book;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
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

import java.util.Calendar;
import java.util.Date;

public class PreferenceActivity extends AppCompatActivity {
	TextView firstWeek;
	EditText fontSize;
	CheckBox reminder;
	Preferences pref;
	/**
	 * Shared by dateDialogPopup, which seeds it from the text, and the listener, which writes the
	 * picked date into it.
	 */
	Calendar preferenceCalendar = Calendar.getInstance();

	static final int DATE_DIALOG_ID = 999;
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			preferenceCalendar.set(Calendar.YEAR, year);
			preferenceCalendar.set(Calendar.MONTH, monthOfYear);
			preferenceCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Only the text changes here; nothing is stored until Save.
			updateFirstWeek();
		}

	};
	private void updateFirstWeek() {
		firstWeek.setText(BookConstants.DF.format(preferenceCalendar.getTime()));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_layout);

		firstWeek = (TextView) findViewById(R.id.firstWeekDate);
		reminder = (CheckBox) findViewById(R.id.reminder);
		fontSize = (EditText) findViewById(R.id.fontSize);
		pref = Preferences.getInstance();
		// Marked before anything is saved, so MainActivity will not open this screen on its own
		// again even after Cancel, once any later savePreferences call writes it.
		pref.setConfigurationOpened(true);
		Date firstPregnancyWeek = pref.getFirstPregnancyWeek();

		// With no stored date the screen shows 35 days before today.
		if (firstPregnancyWeek == null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(Calendar.getInstance().getTime());
			cal.add(Calendar.DATE, BookConstants.DefaultDays); // Minus Days
			firstPregnancyWeek = cal.getTime();
		}

		firstWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v){
				dateDialogPopup();
			}
		});
		firstWeek.setText(BookConstants.DF.format(firstPregnancyWeek));
		Button changeDate = (Button) findViewById(R.id.changeDate);
		changeDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialogPopup();
			}
		});
		reminder.setChecked(pref.isReminder());
		fontSize.setText(Integer.toString(pref.getSizeOfFont()));

		Button save = (Button) findViewById(R.id.saveButton);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v){
			if (saveAllChanges())
				finish();
				}
		});
		Button cancelButton = (Button) findViewById(R.id.closeButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v){
			finish();
				}
		});
	}
	private void dateDialogPopup() {
		try {
			String strDate = firstWeek.getText().toString();			

			Date convertedDate = BookConstants.DF.parse(strDate);
			// An unparsable text throws, and the empty catch means the dialog just does not open.
			preferenceCalendar.setTime(convertedDate);
			new DatePickerDialog(PreferenceActivity.this, date,preferenceCalendar.get(Calendar.YEAR),
					preferenceCalendar.get(Calendar.MONTH),
					preferenceCalendar.get(Calendar.DATE)).show();
		} catch (Exception e) {
		}		
	}
	private boolean saveAllChanges() {
		try {
			// A non-numeric font size throws before anything is stored. Either error skips
			// savePreferences and the alarm setup, and the screen stays open.
			pref.setSizeOfFont(Integer.valueOf(fontSize.getText().toString()));
			pref.setFirstPregnancyWeek(BookConstants.DF.parse(firstWeek.getText().toString()));	
			pref.setReminder(reminder.isChecked());
			pref.savePreferences();
			setAlarmServices();
			return true;
		} catch (Exception e) {		
			return false;
		}
	}
	private void setAlarmServices() {
		// Request code 101300 and an Intent for BookReceiver match the PendingIntent built below,
		// so cancel removes any alarm set by an earlier save.
		PendingIntent alarm = PendingIntent.getBroadcast(this, 101300, new Intent(this, BookReceiver.class), 0);
		AlarmManager alarms =(AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancelling first means a second save never leaves two alarms, and an unchecked reminder
		// leaves none.
		alarms.cancel(alarm);
		if (reminder.isChecked()) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.weekRDGroup);
			// With no radio button checked, the default branch keeps today's weekday.
			int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
			switch (checkedRadioButtonId) {
			case R.id.radioFriday:
				// Setting the weekday moves within the current calendar week, which may land
				// earlier or later than today.
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
				break;

			case R.id.radioMonday:
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				break;
			case R.id.radioSaturday:
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
				break;
			case R.id.radioSunday:
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				break;
			case R.id.radioThursday:
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
				break;
			case R.id.radioTuesday:
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
				break;
			case R.id.radioWednesday:
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
				break;
			default:
				break;
			}
			calendar.set(Calendar.HOUR_OF_DAY, 10);
			// Hour and minute are set, but seconds and milliseconds stay as they are now: if it is
			// Wednesday at 12:00 and Monday is chosen, this week's Monday at 10:45 has passed, so
			// the alarm starts the next Monday.
			calendar.set(Calendar.MINUTE, 45);
			PendingIntent newAlarm = PendingIntent.getBroadcast(this, 101300,new Intent(this, BookReceiver.class), 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// A day and time already past this week start a week later, not at once.
			if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
				calendar.add(Calendar.DATE, BookConstants.WeekDays);
			}

			// RTC_WAKEUP wakes the device; the alarm repeats every week, and each firing reaches
			// BookReceiver.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * BookConstants.WeekDays, newAlarm);
		}
	}

}
