package com.sn.book;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TableLayout;

public class NavigationDrawerHelper
{
    public DrawerLayout bDrawerLayout;
    ExpandableListView bDrawerExpandListView;
    ActionBarDrawerToggle bDrawerToggle;
    TableLayout bTblLayout;

    /**
     * The activity must be an AppCompatActivity with a support action bar, and its layout must
     * contain drawer_layout, expandedList and tableRow. Call this before syncState, which uses the
     * toggle built here.
     */
    public void init(Activity activity, ExpandableListView.OnChildClickListener childListener , ExpandableListView.OnGroupClickListener groupListener)
    {
        bDrawerLayout = (DrawerLayout)activity.findViewById(R.id.drawer_layout);
        bDrawerExpandListView = (ExpandableListView)activity.findViewById(R.id.expandedList);
        bTblLayout = (TableLayout)activity.findViewById(R.id.tableRow);

        bDrawerExpandListView.setOnChildClickListener(childListener);
        bDrawerExpandListView.setOnGroupClickListener(groupListener);

        // set a custom shadow
        bDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, android.support.v4.view.GravityCompat.START);

        // Marks the first row as checked at start.
        bDrawerExpandListView.setItemChecked(0, true);

        setupActionBar(activity);

    }

    /**
     * Selects a subchapter row, then closes the drawer so the chosen page is visible.
     */
    public void handleSelect(int position,int position2) {

        bDrawerExpandListView.setSelectedChild(position, position2, true);
        // close the drawer
        bDrawerLayout.closeDrawers();
    }

    /**
     * Selects and expands a top-level chapter before closing the drawer.
     */
    public void handleSelect(int position) {

        bDrawerExpandListView.setSelectedGroup(position);
        bDrawerExpandListView.expandGroup(position);
        // close the drawer
        bDrawerLayout.closeDrawers();
    }

    public void handleOnPrepareOptionsMenu(Menu menu)
    {

        // Re-enables every menu item on each prepare pass.
        for (int loopCount= 0; loopCount < menu.size(); loopCount++)
        {
            MenuItem item = menu.getItem(loopCount);
            item.setEnabled(true);
        }
    }

    public void handleOnOptionsItemSelected(MenuItem item)
    {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        bDrawerToggle.onOptionsItemSelected(item);
    }

    /**
     * Aligns the toggle icon with the drawer's open or closed state.
     */
    public void syncState()
    {
        bDrawerToggle.syncState();
    }


    /**
     * The cast requires an AppCompatActivity. getSupportActionBar must return a bar, so the theme
     * needs one.
     */
    private void setupActionBar(final Activity activity) {
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bDrawerToggle = new ActionBarDrawerToggle(
                activity,             /* host Activity */
                bDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer icon to replace 'Up' caret */
                R.string.open_drawer_message,  /* "open drawer" description */
                R.string.close_drawer_message  /* "close drawer" description */
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                // Invalidating the menu makes the activity run onPrepareOptionsMenu again.
                activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                super.onDrawerOpened(drawerView);
            }
        };
        bDrawerLayout.setDrawerListener(bDrawerToggle);

    }

}
