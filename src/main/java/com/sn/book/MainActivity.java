/*
 * Hosts the book: a ViewPager with one page per chapter file, and a navigation drawer that lists
 * the chapter tree. onCreate builds the PageAdapter first, because its constructor parses the
 * chapters and stores them on this activity for ExpandListAdapter. Preferences is loaded next,
 * since the pages and the start position read from it. The current page is saved in onStop, and
 * drawer clicks map a tree position to a pager index through each chapter's sequence.
 */
package com.sn.book;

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

import com.mn.book.Chapter;
import com.mn.book.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
{
    ViewPager mViewPager;

    ExpandableListView expList;

    Chapter[] parents;

    /**
     * Both this and parents are assigned by PageAdapter's constructor during onCreate.
     */
    ArrayList<Chapter> chapters;

    PageAdapter mPageAdapter;

    NavigationDrawerHelper bNavigationDrawerHelper;

    public MainActivity()
    {
        chapters  = new ArrayList<Chapter>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Create an adapter that when requested, will return a fragment representing an object in
        // the collection.

        mPageAdapter = new PageAdapter(getSupportFragmentManager(), this);
        Preferences.init(this);
        Preferences bPref = Preferences.getInstance();

        // The flag stays false, and settings open on every start, until configurationOpened is
        // stored as true.
        if (!bPref.isConfigurationOpened())
        {
            openConfiguration();
        }

        // Receive alarm intent.
        Bundle bundle = getIntent().getExtras();
        // Only launches from the reminder notification carry this extra; they jump to one page per
        // day elapsed since the stored start date.
        if (bundle != null && bundle.getString(BookConstants.ApplicationRunFromAlarm)!= null )
        {
            Date firstPregnancyDate = Preferences.getInstance().getFirstPregnancyWeek();
            Calendar cal = Calendar.getInstance();
            long diff = cal.getTimeInMillis() - firstPregnancyDate.getTime();
            // Integer division truncates, so 35 days and 20 hours gives page 35; abs makes a start
            // date in the future count the same as one in the past.
            long days = Math.round(Math.abs(diff) / BookConstants.DAY_IN_MILLESECOND);
            Preferences.getInstance().setLastPageRead((int)days);
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mPageAdapter);
        // ViewPager clamps an index past the end to the last page, so a large day count still
        // opens a valid page.
        mViewPager.setCurrentItem(bPref.getLastPageRead());

        expList = (ExpandableListView) findViewById(R.id.expandedList);
        expList.setAdapter(new ExpandListAdapter(MainActivity.this));

        bNavigationDrawerHelper = new NavigationDrawerHelper();
        bNavigationDrawerHelper.init(MainActivity.this,this,this);


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the visible page so the next onCreate resumes there.
        Preferences.getInstance().setLastPageRead(mViewPager.getCurrentItem());

        Preferences.getInstance().savePreferences();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_settings:
                openConfiguration();
                return true;
            case R.id.close_settings:
                finish();
                return true;
            case R.id.main:
                bNavigationDrawerHelper.bDrawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                // Unhandled items, including the home icon, go to the drawer toggle before the
                // default handling.
                bNavigationDrawerHelper.handleOnOptionsItemSelected(item);
                return super.onOptionsItemSelected(item);
        }
    }

    private void openConfiguration()
    {
        Intent bConfigurationIntent = new Intent(this, PreferenceActivity.class);
        startActivity(bConfigurationIntent);
    }



    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id)
    {

        // chapterSequence is the chapter's index in the flat chapters list, which is also its
        // pager position.
        mViewPager.setCurrentItem(parents[groupPosition].child[childPosition].getChapterSequence() );
        bNavigationDrawerHelper.handleSelect(groupPosition, childPosition);
    return true;
}

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // A group without a file has no page; returning false lets the list expand or collapse it
        // as usual.
        if (parents[groupPosition].getFileName() != null ) {
            mViewPager.setCurrentItem(parents[groupPosition].getChapterSequence());
            //Notify the NavigationDrawerHelper
            bNavigationDrawerHelper.handleSelect(groupPosition);
            return true;
        }
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        bNavigationDrawerHelper.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        bNavigationDrawerHelper.handleOnPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pass any configuration change to the drawer toggles
        bNavigationDrawerHelper.syncState();
        super.onConfigurationChanged(newConfig);
    }





}
