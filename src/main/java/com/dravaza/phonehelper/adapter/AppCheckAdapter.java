/*
 * Binds a list of DBAppInfo records to app_item_layout rows showing icon, name, version, formatted
 * size, first-install date and a checkbox. Checkbox state lives in checkedPositions, keyed by list
 * position, not in the views. On each bind, getView attaches a fresh AppCheckListener that writes
 * changes there, then sets the box from the array. Row views are cached in an AppCheckViewHolder
 * stored in the row's tag, so recycled rows skip the view lookups.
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

public class AppCheckAdapter extends BaseAdapter {

    private Context context;

    private List items;

    /**
     * Maps each position to 1 if checked or 0 if not; it is public so AppCheckListener can write
     * it and callers can read the selection.
     */
    public SparseIntArray checkedPositions;

    private LayoutInflater inflater;

    /**
     * Calls items.size() directly, so items must not be null here; every position starts at 0,
     * meaning unchecked.
     */
    public AppCheckAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        checkedPositions = new SparseIntArray(this.items.size());
        for (int i = 0; i < items.size(); i++) {
            checkedPositions.put(i, 0);
        }
    }

    public DBAppInfo getItemAt(int position) {
        // Returns null for a null or empty list; otherwise the element is cast to DBAppInfo, so
        // the list must hold only that type.
        return items == null || items.size() == 0 ? null : (DBAppInfo) items
                .get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppCheckViewHolder holder;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.app_item_layout, null);
            holder = new AppCheckViewHolder(this);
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
            holder = (AppCheckViewHolder) convertView.getTag();
        }
        DBAppInfo data = getItemAt(position);
        holder.icon.setImageDrawable(AppIconDecoder.toDrawable(data.getAppIcon()));
        holder.name.setText(data.getAppName());
        holder.version.setText("版本：" + data.getVersionName());
        holder.size.setText("大小：" + SizeFormatter.formatSize(data.getSize()));

        // 时间格式化
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String datePoint = df.format(new Date(data.getFirstInstallTime()));
        holder.date.setText("安装日期：" + datePoint);

        // The listener is replaced before setChecked below; otherwise a recycled row's old
        // listener, bound to another position, would copy this row's state into that position.
        holder.checkBox.setOnCheckedChangeListener(new AppCheckListener(this, position));

        if (checkedPositions.get(position) > 0) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

}
