/*
 * Holds the full item list and a filtered, sorted copy: updateItems replaces the full list,
 * sortAndFilter rebuilds the copy and notifies the view, and getCount, getItem and getView read
 * only the copy.
 */
package com.dravaza.phonehelper.cachecleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.db.DBAppInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cache cleaner's list: icon, name and cache size of each app a scan found (a DBAppInfo whose
 * size is the cache size), sorted and filtered by name. Choosing a row opens the app's system
 * details screen.
 */
public class AppsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    /**
     * Raw lists of DBAppInfo; every read casts.
     */
    private List items = new ArrayList();
    /**
     * Rebuilt as a new list on each sortAndFilter, never changed in place.
     */
    private List shownItems = new ArrayList();

    public AppsListAdapter(Context context) {
        this.context = context;
    }

    public void updateItems(List items, CacheSortType sortType, String filter) {
        // The caller's list is stored as given, so later changes to it appear at the next
        // sortAndFilter.
        this.items = items;
        sortAndFilter(sortType, filter);
    }

    /**
     * Keeps the apps whose name holds the filter (any case), by name or by cache size, largest
     * first, then by name.
     */
    public void sortAndFilter(CacheSortType sortType, String filter) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            // Case-insensitive substring match: filter "cal" keeps an app named "Calendar"; a null
            // filter throws.
            if (((DBAppInfo) item).getAppName().toLowerCase().contains(filter.toLowerCase())) {
                list.add(item);
            }
        }
        // The Collator orders names by the default locale's rules rather than by char codes.
        Collections.sort(list, new CacheComparator(sortType, Collator.getInstance()));
        shownItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so they change whenever sorting or filtering does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row of this layout, so only null calls for
        // inflating.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cache_cleaner_list_item,
                    parent, false);
        }
        DBAppInfo app = (DBAppInfo) shownItems.get(position);
        PackageManager pm = context.getPackageManager();
        ImageView iconView = (ImageView) convertView.findViewById(R.id.cleaner_app_icon);
        // An app gone since the scan has no icon, so the platform's default activity icon is used.
        try {
            iconView.setImageDrawable(pm.getApplicationIcon(app.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            iconView.setImageDrawable(pm.getDefaultActivityIcon());
        }
        ((TextView) convertView.findViewById(R.id.cleaner_app_name)).setText(app.getAppName());
        ((TextView) convertView.findViewById(R.id.cleaner_app_size)).setText(
                Formatter.formatShortFileSize(context, app.getSize()));
        return convertView;
    }

    /**
     * The list has a header row, so the app is taken from the list's own position.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        DBAppInfo app = (DBAppInfo) parent.getItemAtPosition(position);
        // The package URI built from the app's package name selects whose settings page opens.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", app.getPackageName(), null)));
    }
}
