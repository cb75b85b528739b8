/*
 * Supplies an ExpandableListView with two levels: the groups list gives one title string per
 * header, and childMap maps each title to a list of DrawerItem rows. Every child lookup goes
 * through the group's title, so getChild, getChildrenCount and selectChild all read childMap with
 * groups.get(groupPosition) as the key. Child rows keep their views in a ViewHolder stored as the
 * row's tag and are colored by each item's selected flag. selectChild sets that flag and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.galsaza.downloadspeedbooster.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;

import java.util.HashMap;
import java.util.List;

/**
 * Drawer Adapter, to set up the adapter for drawer list and handle the actions
 */

public class DrawerAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group titles in display order; each element is cast to String when a header is drawn or a
     * child is selected.
     */
    private List groups;
    /**
     * Keyed by group title, each value must be a List of DrawerItem; a group whose title has no
     * entry makes child lookups throw a NullPointerException.
     */
    private HashMap childMap;

    public DrawerAdapter(Context context, List groups, HashMap childMap) {

        this.context = context;
        this.groups = groups;
        this.childMap = childMap;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) this.childMap.get(this.groups.get(groupPosition)))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within a group: the first child of every group gets id 0, which fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {



        DrawerItem drawerItem= (DrawerItem) getChild(groupPosition,childPosition);

        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder as the tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            viewHolder=new ViewHolder();

            convertView = infalInflater.inflate(
                    R.layout.listview_item_row, null);

            viewHolder.name= (TextView) convertView.findViewById(R.id.textViewName);
            viewHolder.icon= (ImageView) convertView.findViewById(R.id.imageViewIcon);

            viewHolder.container= (RelativeLayout) convertView.findViewById(R.id.rl_item_child_drawer);
            convertView.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageResource(drawerItem.getIconRes());
        viewHolder.name.setText(drawerItem.getTitle());

        // Both branches set both colors, so a recycled row never keeps the previous item's
        // highlight; the selected text color is the same as the unselected background.
        if(drawerItem.selected){
            viewHolder.container.setBackgroundColor(Color.parseColor("#d1d1d1"));
            viewHolder.name.setTextColor(Color.parseColor("#f9f9f9"));
        }else{
            viewHolder.container.setBackgroundColor(Color.parseColor("#f9f9f9"));
            viewHolder.name.setTextColor(Color.parseColor("#4b4b4b"));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) this.childMap.get(this.groups.get(groupPosition)))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String group_title = (String) getGroup(groupPosition);
        // Group headers are recycled without a ViewHolder, so the TextView is looked up again on
        // every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.layout_group_list, null);
        }
        TextView textGroup= (TextView) convertView.findViewById(R.id.textGroup);


        Typeface typeface = null;


        // A null typeface with Typeface.BOLD makes TextView use the default typeface in its bold
        // style.
        textGroup.setTypeface(typeface, Typeface.BOLD);
        textGroup.setText(group_title);


        textGroup.setTextColor(Color.parseColor("#333333"));
        convertView.setBackgroundColor(Color.parseColor("#f9f9f9"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets the flag on this one item only, and every other item keeps its flag as it is. Positions
     * outside the lists throw IndexOutOfBoundsException.
     */
    public void selectChild(int groupPosition,int childPosition){

        ((DrawerItem) ((List) this.childMap.get(((String) this.groups.get(groupPosition)).toString())).get(childPosition)).setSelected(true);
        notifyDataSetChanged();
    }
}
