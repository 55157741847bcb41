/*
 * Expandable list adapter over two parallel lists: group names, and at the same index that group's
 * child names. Each row inflates its layout only when there is no view to reuse, then sets its
 * text; group rows also mark their button as selected while expanded.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talrito.app.kid.R;

import java.util.List;

/**
 * 食材搜索：分组为食材类别，子项为食材名（下标与 ParseFoodData 的两个列表一致）。
 */
public class FoodSearchAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final List<String> group;
	private final List<List<String>> child;

	/**
	 * Keeps the given lists without copying, so later changes to them show up after the list is
	 * told to refresh.
	 */
	public FoodSearchAdapter(Context context, List<String> group, List<List<String>> child) {
		this.inflater = LayoutInflater.from(context);
		this.group = group;
		this.child = child;
	}

	/**
	 * Example: 5 group names and 4 child lists show 4 groups.
	 */
	@Override
	public int getGroupCount() {
		// ParseFoodData 出错时子项列表可能较短，只显示两者都有的分组
		return Math.min(group.size(), child.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Relies on groupPosition being below getGroupCount and on each inner list being non-null.
		return child.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds returning false means the list does not rely on
		// them staying the same across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within their group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lmxc_foodsearch_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.food_kind_text)).setText(getGroup(groupPosition));
		// The button's selected state follows isExpanded, so a selector drawable can show open or
		// closed.
		convertView.findViewById(R.id.food_kind_but).setSelected(isExpanded);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// The child layout uses the same text id, food_kind_text, as the group layout.
			convertView = inflater.inflate(R.layout.lmxc_foodsearch_child_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.food_kind_text)).setText(getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// True so children can be clicked.
		return true;
	}
}
