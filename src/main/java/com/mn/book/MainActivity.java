/*
 * Main reading screen: a ViewPager of chapter pages and a navigation drawer holding the chapter
 * tree. onCreate builds PageAdapter first, which parses the chapters and stores them in parents
 * and chapters, and only then builds the drawer list that reads those fields. The page shown at
 * start is the saved last page, unless the activity was launched from the reminder, when it is the
 * number of days since the first pregnancy date. onStop writes the current page back, and drawer
 * clicks move the pager through each Chapter's chapterSequence.
 */
package com.mn.book;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements OnChildClickListener,OnGroupClickListener {
	ViewPager mViewPager;
	PageAdapter mPageAdapter;
	ExpandableListView expList;
	NavigationDrawerHelper bNavigationDrawerHelper;

	Chapter[] parents;
	ArrayList<Chapter> chapters = new ArrayList<Chapter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// PageAdapter's constructor fills parents and chapters on this activity, so it must run
		// before ExpandListAdapter is built.
		mPageAdapter = new PageAdapter(getSupportFragmentManager(),this);
		// init runs before the first getInstance call here and before the pager creates any
		// PageFragment that reads the font size.
		Preferences.init(this);
		Preferences pref = Preferences.getInstance();
		// On first use the settings screen opens over this one, while setup below goes on.
		if (pref.isConfigurationOpened() == false ) {
			openConfiguration();
		} 
		
		Bundle b = getIntent().getExtras();
		if(b!=null) {
			String startFromAlarm= b.getString(BookConstants.ApplicationRunFromAlarm);
			if(startFromAlarm!=null) {
				// Open the page matching the days elapsed since the first pregnancy week
				Calendar cal = Calendar.getInstance();
				// abs counts a date in the future the same as one in the past.
				long diff = Math.abs(cal.getTimeInMillis() - pref.getFirstPregnancyWeek().getTime());
				// long divided by int stays long and truncates before rounding: 10.9 days is
				// 936,000,000 ms, which gives 10, and 10 is then used directly as a page index.
				int days = Math.round(diff / (BookConstants.DAY_IN_MILLESECOND));
				pref.setLastPageRead(days);
			}
		}
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mPageAdapter);
		// Either the page saved by the last onStop or the day count just stored.
		mViewPager.setCurrentItem(pref.getLastPageRead());

		expList = (ExpandableListView) findViewById(R.id.expandedList);
		expList.setAdapter(new ExpandListAdapter(this));
		bNavigationDrawerHelper = new NavigationDrawerHelper();
		bNavigationDrawerHelper.init(this, this,this);
	}
	
	

	@Override
	protected void onStop() {
		super.onStop();
		// Saves the visible page so the next onCreate reopens it.
		Preferences.getInstance().setLastPageRead(mViewPager.getCurrentItem());
		Preferences.getInstance().savePreferences();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch(item.getItemId()) {
		 case R.id.action_settings:
			 openConfiguration();
			 return true;
		 case R.id.close_settings:
			 finish();
			 return true;
		 case R.id.main:
			 // This item opens the drawer directly rather than through the toggle.
			 bNavigationDrawerHelper.bDrawerLayout.openDrawer(Gravity.START);
			 return true;
		 default:
			 // Lets the drawer toggle handle the home icon before the default handling.
			 bNavigationDrawerHelper.handleOnOptionsItemSelected(item);
			 return super.onOptionsItemSelected(item);
		 }
	}
	private void openConfiguration() {
		startActivity(new Intent(this, PreferenceActivity.class));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
			int childPosition, long id) {
		// chapterSequence is the index into PageAdapter.chapters, which is also the pager
		// position.
		mViewPager.setCurrentItem(parents[groupPosition].child[childPosition].getChapterSequence());
		bNavigationDrawerHelper.handleSelect(groupPosition, childPosition);
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		// A group with no fileName has no page; returning false leaves the list to expand or
		// collapse it.
		if(parents[groupPosition].getFileName()!=null)
		{
			mViewPager.setCurrentItem(parents[groupPosition].getChapterSequence());
			bNavigationDrawerHelper.handleSelect(groupPosition);
			return true;
		}
		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Run after onPostCreate so the toggle icon matches a drawer state restored by the layout.
		bNavigationDrawerHelper.syncState();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		bNavigationDrawerHelper.handleOnPrepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		bNavigationDrawerHelper.syncState();
		super.onConfigurationChanged(newConfig);
	}
}
