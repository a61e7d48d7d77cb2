/*
 * Wires the drawer: it finds the drawer layout and chapter list in the activity, routes list
 * clicks to the given listeners, and sets an action-bar toggle that refreshes the options menu
 * whenever the drawer opens or closes. init must be called first, because syncState and
 * handleOnOptionsItemSelected use the toggle that setupActionBar creates there.
 */
package com.mn.book;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TableLayout;

public class NavigationDrawerHelper {
	ActionBarDrawerToggle bDrawerToggle;
	ExpandableListView bDrawerExpandListView;
	public DrawerLayout bDrawerLayout;
	TableLayout bTblLayout;

	/**
	 * activity must be an AppCompatActivity with a support action bar and with drawer_layout,
	 * expandedList and tableRow views.
	 */
	public void init(Activity activity, OnChildClickListener pOnChildClickListener, OnGroupClickListener pOnGroupClickListener) {
		bDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		bDrawerExpandListView = (ExpandableListView) activity.findViewById(R.id.expandedList);
		bTblLayout = (TableLayout) activity.findViewById(R.id.tableRow);

		bDrawerExpandListView.setOnChildClickListener(pOnChildClickListener);

		bDrawerExpandListView.setOnGroupClickListener(pOnGroupClickListener);

		bDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// Marks the first list entry as checked at start.
		bDrawerExpandListView.setItemChecked(0, true);
		setupActionBar(activity);
	}
	public void handleSelect(int groupPosition,int childPosition ) {
		// Shows the chosen child as selected, then closes the drawer so the page the pager moved
		// to is visible.
		bDrawerExpandListView.setSelectedChild(groupPosition, childPosition, true);
		bDrawerLayout.closeDrawers();
	}
	public void handleSelect(int groupPosition ) {
		bDrawerExpandListView.setSelectedGroup(groupPosition);
		// The group is expanded as well as selected, so its subchapters are shown the next time
		// the drawer opens.
		bDrawerExpandListView.expandGroup(groupPosition);		
		bDrawerLayout.closeDrawers();
	}
	public void handleOnPrepareOptionsMenu(Menu menu) {
		// Every item is enabled on each prepare, whether the drawer is open or shut.
		for(int index=0; index<menu.size();index++)
		{
			menu.getItem(index).setEnabled(true);
		}
	}
	public void handleOnOptionsItemSelected(MenuItem pItem) {
		bDrawerToggle.onOptionsItemSelected(pItem);
	}
	public void syncState() {
		bDrawerToggle.syncState();
	}

	private void setupActionBar(final Activity activity) {
		((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		bDrawerToggle = new ActionBarDrawerToggle(activity, bDrawerLayout,R.drawable.ic_drawer,R.string.open_drawer_message,R.string.close_drawer_message) {
			@Override
			public void onDrawerClosed(View view) {
				// invalidateOptionsMenu brings a new onPrepareOptionsMenu, which calls
				// handleOnPrepareOptionsMenu.
				activity.invalidateOptionsMenu();

				super.onDrawerClosed(view);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				activity.invalidateOptionsMenu();
				super.onDrawerOpened(drawerView);
			}
		};
		// Registering the toggle as listener is what lets it see open and close events and keep
		// its icon in step.
		bDrawerLayout.setDrawerListener(bDrawerToggle);
	}

}
