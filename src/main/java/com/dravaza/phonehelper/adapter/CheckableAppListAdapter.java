/*
 * Shows installed apps as checkable rows with icon, name, version, size and first install date.
 * Rows are recycled through an AppListViewHolder tag. Each bind refills the row and gives its
 * checkbox a fresh AppListCheckListener for that position, then sets the box from
 * checkedPositions, the only record of what is checked. Positions index both items and
 * checkedPositions, so the two must change together.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.AppIconDecoder;
import com.dravaza.phonehelper.util.SizeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Flat list of DBAppInfo rows, each with a checkbox. Checked state is kept here by position, not
 * in the recycled views.
 */
public class CheckableAppListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set again each time a row is inflated.
     */
    private LayoutInflater inflater;

    private List items;

    /**
     * Keyed by position: 1 means checked, 0 unchecked. A position never stored reads as 0.
     */
    public SparseIntArray checkedPositions;

    /**
     * items must be non-null here. Every position starts unchecked.
     */
    public CheckableAppListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // The capacity is the list size, so storing every position once needs no growing.
        checkedPositions = new SparseIntArray(this.items.size());
        for (int i = 0; i < items.size(); i++) {
            checkedPositions.put(i, 0);
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise an out-of-range position throws.
     */
    public DBAppInfo getItemAt(int position) {
        return items == null || items.size() == 0 ? null : (DBAppInfo) items
                .get(position);
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, and the checked state is keyed the same way.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppListViewHolder holder;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.app_item_layout, null);
            holder = new AppListViewHolder(this);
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
            holder = (AppListViewHolder) convertView.getTag();
        }
        // A list view only asks for positions below getCount, so the list here is non-empty and an
        // app is found.
        DBAppInfo data = getItemAt(position);
        holder.icon.setImageDrawable(AppIconDecoder.toDrawable(data.getAppIcon()));
        holder.name.setText(data.getAppName());
        holder.version.setText("版本：" + data.getVersionName());
        // The size label uses SizeFormatter on the stored size.
        holder.size.setText("大小：" + SizeFormatter.formatSize(data.getSize()));

        // 时间格式化
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted with the default locale and time zone. getFirstInstallTime is taken as
        // milliseconds since the epoch.
        String datePoint = df.format(new Date(data.getFirstInstallTime()));
        holder.date.setText("安装日期：" + datePoint);

        // Attach before setChecked, so the recycled row's previous listener does not copy this
        // state onto its old position.
        holder.checkBox.setOnCheckedChangeListener(new AppListCheckListener(this, position));

        // Any value above 0 counts as checked. A position stored as 1 ticks the box, while one
        // never stored reads 0 and clears it, so a recycled row never keeps the previous row's
        // tick.
        if (checkedPositions.get(position) > 0) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

}
