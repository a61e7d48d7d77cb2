/*
 * Feeds the drawer's two-level list from the chapter tree that PageAdapter stored on MainActivity.
 * Top-level chapters are the groups, and each chapter's child array holds its rows. Rows show only
 * titles, and ids are plain positions.
 */
package com.sn.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mn.book.Chapter;

import java.util.ArrayList;

public class ExpandListAdapter extends BaseExpandableListAdapter
{

    LayoutInflater inflater;

    Chapter[] parents;

    ArrayList<Chapter> chapters;

    /**
     * The context must be the MainActivity whose PageAdapter was already built, or parents is
     * still null when the list asks for counts.
     */
    public ExpandListAdapter(Context context)
    {
        this.chapters = new ArrayList<Chapter>();

        MainActivity bActivity = (MainActivity)context;
        parents = bActivity.parents;
        // Takes the activity's list in place of the empty one created just above.
        chapters = bActivity.chapters;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount()
    {
        return parents.length;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A chapter without subchapters gets an empty child array from PageAdapter, which gives 0
        // here.
        return parents[groupPosition].child.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
      return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // Each call inflates its own row from row_item_layout and sets only the title text.
        View currentView = inflater.inflate(R.layout.row_item_layout, parent,false);
        TextView listTextView  = (TextView)currentView.findViewById(R.id.text);
        listTextView.setText(parents[groupPosition].getTitle());
        return currentView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View currentView = inflater.inflate(R.layout.row_item_layout, parent,false);
        TextView listTextView  = (TextView)currentView.findViewById(R.id.text);
        listTextView.setText(parents[groupPosition].child[childPosition].getTitle());

        return currentView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
