/*
 * Feeds the drawer's two-level chapter list from the Chapter tree that PageAdapter parsed and
 * stored on MainActivity. Groups are the top-level chapters in parents, and children are each
 * group's child array. Both levels use one row layout that shows only the title, so the adapter
 * can be built only after PageAdapter has filled the activity's fields.
 */
package com.mn.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ExpandListAdapter extends BaseExpandableListAdapter{

	Chapter[] parents;
	LayoutInflater inflater;
	ArrayList<Chapter> chapters = new ArrayList<Chapter>();

	public ExpandListAdapter(Context pContext) {
		// The cast needs a MainActivity whose parents array is already set, which the order of
		// steps in MainActivity.onCreate gives.
		MainActivity activity = (MainActivity)pContext;
		parents = activity.parents;
		chapters = activity.chapters;
		inflater =  LayoutInflater.from(pContext);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// child is the array ReadChapterRecursively builds from the group's subchapter elements;
		// with no subchapters it has length 0.
		return parents[groupPosition].child.length;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and leaves convertView unused, so group and child rows
		// differ only in the text they show.
		View view = inflater.inflate(R.layout.row_item_layout, parent,false);

		TextView txtChild = (TextView)view.findViewById(R.id.text);
		txtChild.setText(parents[groupPosition].child[childPosition].getTitle());
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return parents.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View view = inflater.inflate(R.layout.row_item_layout, parent,false);

		TextView txtChild = (TextView)view.findViewById(R.id.text);
		txtChild.setText(parents[groupPosition].getTitle());
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
