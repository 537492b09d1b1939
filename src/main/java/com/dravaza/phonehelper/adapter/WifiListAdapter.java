/*
 * Shows Wi-Fi scan results in an expandable list. Each group is an AppCategory whose label is the
 * header and whose getApps() list holds ScanResult entries. A child row shows the SSID, the signal
 * quality as a percentage and a signal icon picked from that quality. An empty or null group
 * instead shows one placeholder row, and getChildrenCount, getChildView and isChildSelectable all
 * test for that same case. Group index 0 uses img_group_nolock and every other index
 * img_group_lock, on headers and child rows alike. Views are cached in AppDetailHolder and
 * WifiGroupViewHolder tags.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.model.AppCategory;

import java.util.List;

public class WifiListAdapter extends BaseExpandableListAdapter {

	/**
	 * Created once from the constructor's context and reused by both view methods.
	 */
	LayoutInflater inflater;
	List groups;
	private Context context;

	public WifiListAdapter(Context context, List groups) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.context = context;
	}

	/**
	 * A level in dBm as a quality from 0 to 100, 2 * (dBm + 100): -50 dBm or more is 100, -100 dBm
	 * or less is 0.
	 */
	public static int quality(int level) {
		// Example: -75 dBm gives 2 * 25 = 50, which getChildView shows as 50% with img_signal_1.
		return Math.max(0, Math.min(100, 2 * (level + 100)));
	}

	@Override
	public Object getChild(int gPosition, int cPosition) {
		return ((AppCategory) (groups.get(gPosition))).getApps().get(cPosition);
	}

	@Override
	public long getChildId(int gPosition, int cPosition) {
		// Packs both indices into one id; for example, group 2, child 5 gives 45.
		return gPosition * 20 + cPosition;
	}

	@Override
	public View getChildView(int gPosition, int cPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A recycled row keeps its AppDetailHolder in the tag, so view lookups happen only at
		// inflation.
		AppDetailHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wifi_detail_item, null);

			holder = new AppDetailHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txtAppNameWifi);
			holder.versionView = (TextView) convertView
					.findViewById(R.id.txtAppVersion);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.txtAppSizeWifi);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imgAppIcon);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.imgArrow);
			holder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.topLayout);
			holder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.rootLayout);
			convertView.setTag(holder);
		} else {
			holder = (AppDetailHolder) convertView.getTag();
		}
		// For a group with an empty list or none, only the placeholder layout shows and no
		// ScanResult is read. The single cPosition 0 therefore never indexes the list.
		if (((AppCategory) (groups.get(gPosition))).getApps() == null
				|| ((AppCategory) (groups.get(gPosition))).getApps().size() <= 0) {
			// Both layouts are set on every bind because a recycled row may have shown the other
			// one.
			holder.topLayout.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.GONE);
		} else {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.topLayout.setVisibility(View.GONE);
			// The element is cast to ScanResult, so groups with entries must hold only ScanResult
			// items.
			ScanResult data = (ScanResult) ((AppCategory) (groups
					.get(gPosition))).getApps().get(cPosition);
			holder.nameView.setText(data.SSID);
			// Example: -60 dBm gives 2 * 40 = 80, shown as 80%; since 80 is not above 80, it gets
			// img_signal_4.
			int quality = quality(data.level);
			holder.versionView.setText(quality + "%");
			// Buckets by quality with strict greater-than. Above 80 gives img_signal_5, and each 10
			// lower is one step down, so 40 or less gives img_signal_0. Example: -65 dBm is 70 and
			// picks img_signal_3.
			if (quality > 80) {
				holder.arrowView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_signal_5));
			} else if (quality > 70) {
				holder.arrowView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_signal_4));
			} else if (quality > 60) {
				holder.arrowView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_signal_3));
			} else if (quality > 50) {
				holder.arrowView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_signal_2));
			} else if (quality > 40) {
				holder.arrowView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_signal_1));
			} else {
				holder.arrowView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_signal_0));
			}

			// Uses the same index rule as getGroupView: index 0 gets img_group_nolock, and any
			// other index gets img_group_lock.
			if (gPosition == 0) {
				holder.iconView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_group_nolock));
			} else {
				holder.iconView
						.setImageDrawable(context.getResources().getDrawable(R.drawable.img_group_lock));
			}
		}
		return convertView;
	}

	/**
	 * Must agree with getChildView: one placeholder row for a null or empty list, else the list
	 * size; for example, three results give 3.
	 */
	@Override
	public int getChildrenCount(int gPosition) {
		// an empty group still shows one placeholder row
		return ((AppCategory) (groups.get(gPosition))).getApps() == null ? 1
				: ((AppCategory) (groups.get(gPosition))).getApps().size() > 0 ? ((AppCategory) (groups
						.get(gPosition))).getApps().size()
						: 1;
	}

	@Override
	public Object getGroup(int gPosition) {
		return groups.get(gPosition);
	}

	@Override
	public int getGroupCount() {
		// A null groups list yields no groups.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int gPosition) {
		return gPosition;
	}

	@Override
	public View getGroupView(int gPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		WifiGroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wifi_group_item, null);
			holder = new WifiGroupViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.imgItemIcon);
			holder.title = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(holder);
		} else {
			holder = (WifiGroupViewHolder) convertView.getTag();
		}
		// isExpanded is not used, so the header looks the same open or closed.
		String data = ((AppCategory) (groups.get(gPosition))).getLabel();
		holder.title.setText(data);
		if (gPosition == 0) {
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_group_nolock));
		} else {
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_group_lock));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from positions, so they do not stay with a network when the scan lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int gPosition, int cPosition) {
		// the placeholder row of an empty group is not a network to choose
		return ((AppCategory) (groups.get(gPosition))).getApps() != null
				&& ((AppCategory) (groups.get(gPosition))).getApps().size() > 0;
	}

}
