/*
 * Feeds an ExpandableListView. Groups are the parents strings, and each group's children are the
 * list that map holds under that group's name. Group and child ids are their positions. Rows are
 * inflated from item layouts and scaled by EvanApp.scaleScreenHelper once, when they are first
 * inflated.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;

import java.util.List;
import java.util.Map;

/**
 * 店铺分类:组为一级分类名,子项为map中该组名下的二级分类名
 */
public class ExpandableListAdapters extends BaseExpandableListAdapter {
    private Context context;
    private List<String> parents;
    private Map<String, List<String>> map;

    public ExpandableListAdapters(Context context, List<String> parents, Map<String, List<String>> map) {
        this.context = context;
        this.parents = parents;
        this.map = map;
    }

    @Override
    public int getGroupCount() {
        return parents != null ? parents.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name missing from map counts as having no children, so getChild and getChildView
        // are not called for that group.
        List<String> children = map.get(parents.get(groupPosition));
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's name is in map; otherwise getChildrenCount returns 0, so no child
        // position exists to ask for.
        return map.get(parents.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_class_group, parent, false);
            // Scaled only on inflation, so a recycled row is not scaled a second time.
            EvanApp.scaleScreenHelper.loadView((ViewGroup) convertView);
        }
        TextView groupTx = (TextView) convertView.findViewById(R.id.store_class_group_tx);
        TextView groupFlag = (TextView) convertView.findViewById(R.id.store_class_group_flag);
        groupTx.setText(parents.get(groupPosition));
        // Follows isExpanded on each redraw, so the flag switches as the group opens and closes.
        groupFlag.setText(isExpanded ? "收起" : "展开");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_class_child, parent, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) convertView);
        }
        TextView childTx = (TextView) convertView.findViewById(R.id.store_class_child_tx);
        childTx.setText(map.get(parents.get(groupPosition)).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子项要能点,MyStoreClassActivity的onChildClick才会收到
        return true;
    }
}
