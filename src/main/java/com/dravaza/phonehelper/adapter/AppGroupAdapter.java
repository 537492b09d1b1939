/*
 * Drives an expandable list of two CacheGroup sections whose children are DBAppInfo records. Group
 * headers show the title, the summed size of the section's items and the item count. Child rows
 * show icon, name, version, size, install date and a checkbox. Checkbox state is kept per group in
 * checkedPositions, seeded to 0 in the constructor and updated by the ChildCheckListener that
 * getChildView attaches on each bind before setting the box from that state. Views are cached in
 * AppGroupViewHolder and AppChildViewHolder tags.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.model.CacheGroup;
import com.dravaza.phonehelper.util.AppIconDecoder;
import com.dravaza.phonehelper.util.SizeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppGroupAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List groups;

	/**
	 * Slots 0 and 1 are the groups, and each maps a child position to 1 if checked or 0 if not.
	 * Only two slots exist, so only group indices 0 and 1 can bind children.
	 */
	public SparseIntArray[] checkedPositions;

	/**
	 * Reads groups.get(0) and get(1) and their item lists, so groups needs at least two
	 * CacheGroups with non-null item lists; every child starts unchecked.
	 */
	public AppGroupAdapter(Context context, List groups) {
		this.context = context;
		this.groups = groups;
		checkedPositions = new SparseIntArray[2];
		checkedPositions[0] = new SparseIntArray(
				((CacheGroup) this.groups.get(0)).getItems().size());
		for (int i = 0; i < ((CacheGroup) this.groups.get(0)).getItems().size(); i++) {
			checkedPositions[0].put(i, 0);
		}
		checkedPositions[1] = new SparseIntArray(
				((CacheGroup) this.groups.get(1)).getItems().size());
		for (int i = 0; i < ((CacheGroup) this.groups.get(1)).getItems().size(); i++) {
			checkedPositions[1].put(i, 0);
		}
	}

	/**
	 * Sums getSize() over group 0's items and is recomputed on each header bind; an empty list
	 * gives 0.
	 */
	private long getFirstGroupSize() {
		long size = 0;
		List list = ((CacheGroup) (groups.get(0))).getItems();
		for (int i = 0; i < list.size(); i++) {
			size += ((DBAppInfo) list.get(i)).getSize();
		}
		return size;
	}

	/**
	 * Computes the same sum for group 1; getGroupView shows it for every header other than index
	 * 0.
	 */
	private long getSecondGroupSize() {
		long size = 0;
		List list = ((CacheGroup) (groups.get(1))).getItems();
		for (int i = 0; i < list.size(); i++) {
			size += ((DBAppInfo) list.get(i)).getSize();
		}
		return size;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((CacheGroup) (groups.get(groupPosition))).getItems().get(
				childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both indices into one id; for example, group 1, child 3 gives 23.
		return groupPosition * 20 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DBAppInfo data = (DBAppInfo) ((CacheGroup) (groups.get(groupPosition))).getItems()
				.get(childPosition);
		AppChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_item_layout, null);
			holder = new AppChildViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.name = (TextView) convertView.findViewById(R.id.txtName);
			holder.version = (TextView) convertView
					.findViewById(R.id.txtVersion);
			holder.size = (TextView) convertView.findViewById(R.id.txtSize);
			holder.date = (TextView) convertView.findViewById(R.id.txtDate);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (AppChildViewHolder) convertView.getTag();
		}

		holder.icon.setImageDrawable(AppIconDecoder.toDrawable(data.getAppIcon()));
		holder.name.setText(data.getAppName());
		holder.version.setText("版本：" + data.getVersionName());
		holder.size.setText("大小：" + SizeFormatter.formatSize(data.getSize()));

		// 时间格式化
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String datePoint = df.format(new Date(data.getFirstInstallTime()));

		// Visibility is reset first because a recycled view may come from group 0, where the date
		// was hidden below.
		holder.date.setVisibility(View.VISIBLE);
		holder.date.setText("安装日期：" + datePoint);

		// Attaching the new listener before setChecked stops a recycled row's old listener, tied
		// to another group and child, from writing this row's state there.
		holder.checkBox
				.setOnCheckedChangeListener(new ChildCheckListener(this,
						groupPosition, childPosition));

		if (checkedPositions[groupPosition].get(childPosition) > 0) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// Group 0 rows hide the install date with INVISIBLE, which keeps its layout space.
		if (groupPosition == 0) {
			holder.date.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null item list counts as no children.
		return ((CacheGroup) (groups.get(groupPosition))).getItems() == null ? 0
				: ((CacheGroup) (groups.get(groupPosition))).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String title = ((CacheGroup) (groups.get(groupPosition))).getTitle();
		AppGroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cg_item_layout, null);
			holder = new AppGroupViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.txtName);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imgItemIcon);
			holder.size = (TextView) convertView.findViewById(R.id.txtGroupSize);
			holder.count = (TextView) convertView.findViewById(R.id.txtCount);
			convertView.setTag(holder);
		} else {
			holder = (AppGroupViewHolder) convertView.getTag();
		}
		holder.title.setText(title);
		// Index 0 gets the first sum and the installed icon; any other index gets group 1's sum
		// and the uninstall icon.
		if (groupPosition == 0) {
			holder.size.setText(SizeFormatter.formatSize(getFirstGroupSize()));
			holder.icon
					.setImageDrawable(context.getResources().getDrawable(R.drawable.img_group_installed));
		} else {
			holder.size.setText(SizeFormatter.formatSize(getSecondGroupSize()));
			holder.icon
					.setImageDrawable(context.getResources().getDrawable(R.drawable.img_group_uninstall));
		}
		holder.count.setText(((CacheGroup) (groups.get(groupPosition)))
				.getItems().size() + "");

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are derived from positions, so they do not follow an item when the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
