package com.mn.book;

import android.app.Activity;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: starts the MainActivity of the package given as -Dapp
 * the way Android would, and prints the page title and the drawer's chapters that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		String app = System.getProperty("app", "com.mn.book");
		Activity activity = Robolectric.buildActivity(Class.forName(app + ".MainActivity").asSubclass(Activity.class)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		PagerTitleStrip strip = (PagerTitleStrip) pager.getChildAt(0);
		System.out.println(app + " page: " + ((TextView) strip.getChildAt(1)).getText());
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandedList);
		for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
			TextView row = (TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list);
			System.out.println(app + " chapter: " + row.getText());
		}
	}
}
