/*
 * Caches one app_item_layout row's views in the row's tag, so AppCheckAdapter.getView rebinds a
 * recycled row without findViewById.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppCheckViewHolder {
    private final AppCheckAdapter adapter;
    ImageView icon;
    TextView name;
    TextView version;
    TextView size;
    TextView date;
    CheckBox checkBox;

    AppCheckViewHolder(AppCheckAdapter adapter) {
        this.adapter = adapter;
    }
}
