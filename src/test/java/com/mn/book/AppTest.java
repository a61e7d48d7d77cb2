/*
 * Drives the two book apps through their main screen, chapter drawer, settings screen and weekly
 * reminder under Robolectric, running every test once per package name from apps(). Helpers build
 * activities by joining that package name with a class name, but look views up through
 * com.mn.book's R ids, so both apps must lay out their screens with those ids. Stored values are
 * read and seeded through the shared "BookPreferences" file, and most tests rely on it starting
 * empty, which gives the default font size, reminder and first-week date. Slides are finished by
 * settle(), and posted work by idle().
 */
package com.mn.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Each job of the book, run once for com.mn.book and once for com.sn.book. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AppTest {
	@Parameters(name = "{0}")
	public static List<Object[]> apps() {
		// Each row becomes one constructor argument, and the "{0}" name puts the package into
		// every reported test name.
		return Arrays.asList(new Object[][] {{"com.mn.book"}, {"com.sn.book"}});
	}

	private final String app;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is Context.MODE_PRIVATE; this handle reads the same file the apps write, so tests can
	 * seed values before start and check them after a save.
	 */
	private final SharedPreferences stored = context.getSharedPreferences("BookPreferences", 0);

	public AppTest(String app) {
		this.app = app;
	}

	private Class<? extends Activity> activity(String name) throws Exception {
		// asSubclass throws a ClassCastException if the named class is no Activity, so a wrong
		// package fails at once.
		return Class.forName(app + "." + name).asSubclass(Activity.class);
	}

	private ActivityController<? extends Activity> main(Intent intent) throws Exception {
		// setup() runs the activity through create, start and resume, so its views and menu exist
		// on return.
		return Robolectric.buildActivity(activity("MainActivity"), intent).setup();
	}

	private ViewPager pager(Activity main) {
		return (ViewPager) main.findViewById(R.id.pager);
	}

	/** Opens the settings screen from the intent that MainActivity started. */
	private Activity settings(Activity main) throws Exception {
		// Reading the next started intent also consumes it, so each call pairs with exactly one
		// earlier start of the settings screen.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(app + ".PreferenceActivity", started.getComponent().getClassName());
		return Robolectric.buildActivity(activity("PreferenceActivity"), started).setup().get();
	}

	private Menu menu(Activity main) {
		// The toolbar is found by appcompat's action_bar id, and its Menu lets tests fire item ids
		// as if they were tapped.
		return ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	private void idle() {
		// Runs everything queued on the main looper up to now, such as a dialog's callback or a
		// broadcast's delivery.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheBookWithOnePagePerEntryInDocumentOrder() throws Exception {
		ViewPager pager = pager(main(null).get());
		List<String> titles = new ArrayList<String>();
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			titles.add(pager.getAdapter().getPageTitle(page).toString());
		}
		// Twelve pages, top-level entries and their subchapters interleaved; later tests index
		// into this order, e.g. 5 is "Second Trimester" and 7 is "Weeks 21 to 27".
		assertEquals(Arrays.asList("Before You Begin", "First Trimester", "Weeks 1 to 4", "Weeks 5 to 8",
				"Weeks 9 to 13", "Second Trimester", "Weeks 14 to 20", "Weeks 21 to 27", "Weeks 28 to 34",
				"Weeks 35 to 40", "Signs of Labour", "After the Birth"), titles);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void pageShowsItsFileAtTheStoredFontSize() throws Exception {
		stored.edit().putInt("FontSize", 26).commit();
		ViewPager pager = pager(main(null).get());
		// instantiateItem hands back the pager's existing fragment for the current page, so its
		// WebView can be inspected.
		Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		WebView page = (WebView) shown.getView().findViewById(R.id.webView);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<html><h1>Before You Begin</h1>"));
		assertEquals(26, page.getSettings().getDefaultFontSize());
	}

	@Test
	public void turningThePageShowsItsTitle() throws Exception {
		ViewPager pager = pager(main(null).get());
		pager.setCurrentItem(1);
		settle(pager);
		// The strip is the pager's first child, and the middle of its three text views holds the
		// current page's title.
		PagerTitleStrip strip = (PagerTitleStrip) pager.getChildAt(0);
		assertEquals("First Trimester", ((TextView) strip.getChildAt(1)).getText().toString());
	}

	@Test
	public void drawerListsChaptersAndOpensTheirPages() throws Exception {
		Activity main = main(null).get();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandedList);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Five groups are the top-level entries; the first has no subchapters and the second has
		// its three week ranges.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));

		Menu menu = menu(main);
		// Disabling the item first means the following assertion shows the main action enables it
		// again while opening the drawer.
		menu.findItem(R.id.close_settings).setEnabled(false);
		menu.performIdentifierAction(R.id.main, 0);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		assertTrue(menu.findItem(R.id.close_settings).isEnabled());

		// The flat position 2 is the third group, "Second Trimester", so the pager must jump to
		// page 5, expand that group and close the drawer.
		list.performItemClick(null, 2, 2);
		settle(drawer);
		assertEquals(5, pager(main).getCurrentItem());
		assertTrue(list.isGroupExpanded(2));
		assertFalse(drawer.isDrawerOpen(Gravity.START));

		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		// This position opens page 7, "Weeks 21 to 27", the second subchapter of the expanded
		// group.
		list.performItemClick(null, 4, 4);
		settle(drawer);
		assertEquals(7, pager(main).getCurrentItem());
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		// After this click the test expects the fourth group expanded while the page stays at 7,
		// without settling the drawer.
		list.performItemClick(null, 5, 5);
		assertTrue(list.isGroupExpanded(3));
		assertEquals(7, pager(main).getCurrentItem());
	}

	@Test
	public void menuOpensSettingsAndCloses() throws Exception {
		// Marking settings as already opened stops the first start from launching them, so the
		// next started intent is the one the menu item sends.
		stored.edit().putBoolean("CONFIGURATION_ONCE_OPENED", true).commit();
		Activity main = main(null).get();
		Menu menu = menu(main);
		menu.performIdentifierAction(R.id.action_settings, 0);
		settings(main);
		menu.performIdentifierAction(R.id.close_settings, 0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void reopensAtThePageShownWhenStopped() throws Exception {
		ActivityController<? extends Activity> first = main(null);
		pager(first.get()).setCurrentItem(4);
		// Pausing and stopping is where the current page gets stored, and the new activity must
		// reopen at it.
		first.pause().stop();
		assertEquals(4, pager(main(null).get()).getCurrentItem());
	}

	@Test
	public void firstStartOpensSettingsUntilTheyWereOpened() throws Exception {
		ActivityController<? extends Activity> first = main(null);
		// The first start with nothing stored launches settings by itself; once they have opened,
		// a new start launches nothing.
		settings(first.get());
		first.pause().stop();
		assertNull(shadowOf(main(null).get()).getNextStartedActivity());
	}

	@Test
	public void settingsShowTheStoredValuesAndSaveThemAll() throws Exception {
		Activity main = main(null).get();
		Activity settings = settings(main);
		TextView date = (TextView) settings.findViewById(R.id.firstWeekDate);
		Calendar fiveWeeksAgo = Calendar.getInstance();
		fiveWeeksAgo.add(Calendar.DATE, -35);
		// With nothing stored, the screen shows a date 35 days back formatted with
		// BookConstants.DF, font size 20 and the reminder on.
		assertEquals(BookConstants.DF.format(fiveWeeksAgo.getTime()), date.getText().toString());
		assertEquals("20", ((EditText) settings.findViewById(R.id.fontSize)).getText().toString());
		assertTrue(((CheckBox) settings.findViewById(R.id.reminder)).isChecked());

		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, Calendar.MARCH, 9);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// The picker's callback runs through the looper, so the field only shows the picked date
		// after idling.
		idle();
		assertEquals("09-03-26", date.getText().toString());
		settings.findViewById(R.id.changeDate).performClick();
		// The change-date button must open a fresh picker rather than reuse the last one.
		assertTrue(ShadowDialog.getLatestDialog() != picker);

		((EditText) settings.findViewById(R.id.fontSize)).setText("24");
		((CheckBox) settings.findViewById(R.id.reminder)).setChecked(false);
		settings.findViewById(R.id.saveButton).performClick();
		assertTrue(settings.isFinishing());

		main = main(null).get();
		menu(main).performIdentifierAction(R.id.action_settings, 0);
		settings = settings(main);
		// A second activity reads only stored values, so matching fields prove the save wrote
		// date, font size and reminder.
		assertEquals("09-03-26", ((TextView) settings.findViewById(R.id.firstWeekDate)).getText().toString());
		assertEquals("24", ((EditText) settings.findViewById(R.id.fontSize)).getText().toString());
		assertFalse(((CheckBox) settings.findViewById(R.id.reminder)).isChecked());
	}

	@Test
	public void settingsStoreNothingOnCancelOrAFontSizeThatIsNoNumberAndStayOpenForIt() throws Exception {
		Activity main = main(null).get();
		for (String font : new String[] {"24", "big"}) {
			Activity settings = settings(main);
			((EditText) settings.findViewById(R.id.fontSize)).setText(font);
			// "24" is closed without saving and must finish; "big" is saved, must be refused and
			// keep the screen open, and in neither case may a font size be stored.
			settings.findViewById(font.equals("big") ? R.id.saveButton : R.id.closeButton).performClick();
			assertEquals(font.equals("24"), settings.isFinishing());
			assertFalse(stored.contains("FontSize"));
			// Queues the next settings start; the first round instead consumes the one the first
			// start launched.
			menu(main).performIdentifierAction(R.id.action_settings, 0);
		}
	}

	@Test
	public void reminderSetsTheAlarmWhoseBroadcastPostsTheNotification() throws Exception {
		Activity settings = settings(main(null).get());
		((RadioButton) settings.findViewById(R.id.radioMonday)).setChecked(true);
		settings.findViewById(R.id.saveButton).performClick();
		ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm repeats every seven days, and its first trigger must fall on the coming Monday
		// at 10:45 within the next week, never in the past.
		assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(Arrays.asList(Calendar.MONDAY, 10, 45), Arrays.asList(first.get(Calendar.DAY_OF_WEEK), first.get(Calendar.HOUR_OF_DAY), first.get(Calendar.MINUTE)));
		long now = System.currentTimeMillis();
		assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY * 7);
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(app + ".BookReceiver", broadcast.getComponent().getClassName());
		assertEquals(101300, shadowOf(alarm.operation).getRequestCode());

		context.sendBroadcast(broadcast);
		idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records a started service without running it, so the service is built and
		// started by hand before the notification can be read.
		Robolectric.buildService(Class.forName(app + ".BookService").asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
		// The notification is posted under id 0 with the book's name as title, and tapping it
		// opens MainActivity.
		Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(context.getString(R.string.book_name), posted.extras.getString(Notification.EXTRA_TITLE));
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(app + ".MainActivity", opens.getComponent().getClassName());
	}

	@Test
	public void uncheckedReminderCancelsTheAlarm() throws Exception {
		Activity main = main(null).get();
		// A first default save, with the reminder checked, schedules the alarm that the second
		// save must cancel.
		settings(main).findViewById(R.id.saveButton).performClick();
		menu(main).performIdentifierAction(R.id.action_settings, 0);
		Activity settings = settings(main);
		((CheckBox) settings.findViewById(R.id.reminder)).setChecked(false);
		settings.findViewById(R.id.saveButton).performClick();
		assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void reminderOpensThePageForTheDaysSinceTheFirstWeek() throws Exception {
		Calendar threeDaysAgo = Calendar.getInstance();
		threeDaysAgo.add(Calendar.DATE, -3);
		stored.edit().putString("FirstPregnancyDate", BookConstants.DF.format(threeDaysAgo.getTime())).commit();
		Intent fromAlarm = new Intent(context, activity("MainActivity")).putExtra(BookConstants.ApplicationRunFromAlarm, "");
		// Three days after the stored first-week date, an alarm start must open page index 3,
		// "Weeks 5 to 8".
		assertEquals(3, pager(main(fromAlarm).get()).getCurrentItem());
	}

	/** Runs the frames of a view's slide, as drawing would. */
	private void settle(View view) {
		// Thirty steps of 20 ms advance the clock by 600 ms, enough for the drawer or pager slide
		// to end.
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Nothing draws under Robolectric, so computeScroll is called by hand to move the
			// scroller each frame, as drawing would.
			view.computeScroll();
		}
	}
}
