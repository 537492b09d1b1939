/*
 * Drives the cache-cleaning screen. It binds CleanerService through the application in onCreate,
 * unbinds it in onDestroy, sends scan and clean requests from the buttons, and gets the service's
 * progress back through the CleanerCallback methods. Each callback toggles the loading view, the
 * progress dialog and the scan/clean buttons, then refills the AppsListAdapter and redraws the
 * storage bar. The fragment is retained, so the service, adapter and flags outlive an activity
 * rotation while the views are rebuilt in onCreateView. The first finished scan may start an
 * automatic clean, and a clean the user started may close the activity when it ends.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.text.BidiFormatter;
import android.widget.SearchView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.cachecleaner.adapter.AppsListAdapter;
import com.dravaza.phonehelper.cachecleaner.adapter.CacheSortType;
import com.dravaza.phonehelper.custom.CacheCleanerPopup;

import java.util.ArrayList;
import java.util.List;

public class CleanerFragment 
extends Fragment
implements View.OnClickListener, CleanerCallback {

    private TextView titleText;
    private TextView statusText;
    private LinearColorBar colorBar;
    private Button cleanButton;
    private Button scanButton;
    private TextView sortButton;
    private TextView otherSizeText;
    private TextView cacheSizeText;
    private TextView availSizeText;

    private View headerView;
    private SearchView searchView;
    private View loadingView;
    private LinearLayout emptyLayout;

    private ProgressDialog progressDialog;

    /**
     * Becomes true on the first completed scan, so the auto-clean preference is acted on only once
     * per fragment instance.
     */
    boolean initialized = false;
    /**
     * True only while the running clean was started by the auto-clean preference; onCleanCompleted
     * reads it so that exit-on-done applies only to cleans the user started.
     */
    private boolean autoCleaning = false;

    /**
     * Null until it is set from outside; every use here checks for null first, so clicks before
     * binding do nothing.
     */
    CleanerService cleanerService;
    private ServiceConnection serviceConnection = new CleanerServiceConnection(this);

    private SharedPreferences prefs;
    private String sortKey;
    private String autoCleanKey;
    private String exitOnDoneKey;

    private AppsListAdapter appsAdapter;

    /**
     * Hiding plays the system fade-out on the view and then sets it GONE; showing is immediate.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    android.R.anim.fade_out));
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showSortDialog() {
    	new CacheCleanerPopup(getActivity(),this).toggleDropDown(sortButton);
    }

    /**
     * Starts a scan only when the service is bound and is neither scanning nor cleaning; a click
     * at any other time is ignored.
     */
    private void scanCache() {
        if (cleanerService != null && !cleanerService.isScanning()) {
            if (!cleanerService.isCleaning()) {
                cleanerService.scanCache();
            }
        }
    }

    /**
     * Besides the idle check, this needs a cache size above zero, so a clean with nothing to
     * remove never starts. Clearing autoCleaning marks this clean as user-started.
     */
    private void cleanCache() {
        if (cleanerService != null &&  !cleanerService.isScanning()) {
            if (!cleanerService.isCleaning() && cleanerService.getCacheSize() > 0) {
                autoCleaning = false;
                cleanerService.cleanCache();
            }
        }
    }

    /**
     * The mode is stored as the enum constant's name. A missing key yields CACHE_SIZE, and a
     * stored value of another type makes getString throw ClassCastException, which also falls back
     * to CACHE_SIZE.
     */
    private CacheSortType getSortMode() {
    	CacheSortType sortMode;
        try {
            sortMode =  CacheSortType.valueOf(prefs.getString(sortKey,
                    CacheSortType.CACHE_SIZE.toString()));
        } catch (ClassCastException e) {
            sortMode = CacheSortType.CACHE_SIZE;
        }
        return sortMode;
    }

    final void updateStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory()
                .getAbsolutePath());

        // Casting before multiplying keeps the product in long: 4,000,000 blocks of 4096 bytes is
        // 16,384,000,000, which is past the int range.
        long totalSize = (long) statFs.getBlockCount() * statFs.getBlockSize();

        // Stays 0 while the service is unbound, so the cache is then counted inside the other
        // share.
        long cacheSize = 0;
        if(cleanerService != null){
        	cacheSize = cleanerService.getCacheSize();
        }
        
        long availSize = (long) statFs.getAvailableBlocks()
                * statFs.getBlockSize();
        // Example: a total of 16 GB, 6 GB available and 1 GB of cache gives 9 GB of other.
        long otherSize = totalSize - cacheSize - availSize;

        String availText, cacheText, otherText;

        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        //剩余空间
        availText = bidiFormatter.unicodeWrap(
                Formatter.formatShortFileSize(getActivity(), availSize));
        availSizeText.setText(getString(R.string.memory_avail_value_text, availText));

        //缓存
        cacheText = bidiFormatter.unicodeWrap(
                Formatter.formatShortFileSize(getActivity(), cacheSize));
        cacheSizeText.setText(getString(R.string.memory_avail_value_text, cacheText));

        //其它
        otherText = bidiFormatter.unicodeWrap(
                Formatter.formatShortFileSize(getActivity(), otherSize));
        otherSizeText.setText(getString(R.string.memory_avail_value_text, otherText));

        // Each ratio is a fraction of the total. For the example above the bar gets 0.5625, 0.0625
        // and 0.375, in the same other, cache, available order as setColors.
        colorBar.setRatios((float) otherSize / totalSize,
                (float) cacheSize / totalSize,
                (float) availSize / totalSize);

    }

    private boolean isLoadingVisible() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);

        // The keys are read once here; the sort, auto-clean and exit-on-done preferences are
        // looked up with them later.
        sortKey = getString(R.string.settings_sort_key);
        autoCleanKey = getString(R.string.settings_auto_scan_key);
        exitOnDoneKey = getString(R.string.settings_exit_on_done_key);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        appsAdapter = new AppsListAdapter(getActivity());

        // Binding through the application ties the connection to the process rather than to one
        // activity, which suits the retained fragment; onDestroy unbinds through the same
        // application.
        getActivity().getApplication().bindService(
                new Intent(getActivity(), CleanerService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cache_cleaner_fragment, container, false);
        // Built here, for each activity the retained fragment is shown in: a dialog of the
        // activity a rotation destroyed has no window to show in.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(R.string.cleaner_progress_cleaning_text);
        progressDialog.setMessage(getString(R.string.cleaner_progress_message_text));
        progressDialog.setOnKeyListener(new DialogKeyListener(this));
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.empty);
        ListView listView = (ListView)rootView.findViewById(android.R.id.list);
        
        // The header is inflated with the list as parent for its layout params but is not
        // attached. addHeaderView attaches it and must come before setAdapter on older platform
        // versions; the false flag makes the header non-selectable.
        View headerLayout = inflater.inflate(R.layout.cache_cleaner_header, listView, false);
        headerView = headerLayout.findViewById(R.id.memory_layout);

        listView.setEmptyView(emptyLayout);
        listView.addHeaderView(headerLayout, null, false);
        listView.setAdapter(appsAdapter);
        // The adapter also handles item clicks.
        listView.setOnItemClickListener(appsAdapter);

        colorBar = (LinearColorBar)rootView.findViewById(R.id.memory_bar);
        colorBar.setColors(
                getResources().getColor(R.color.memory_bar_other),
                getResources().getColor(R.color.memory_bar_cache),
                getResources().getColor(R.color.memory_bar_avail));

        otherSizeText = (TextView)rootView.findViewById(R.id.memory_other_size);
        cacheSizeText = (TextView)rootView.findViewById(R.id.memory_cache_size);
        availSizeText = (TextView)rootView.findViewById(R.id.memory_avail_size);

        loadingView = rootView.findViewById(R.id.loading_container);
        statusText = (TextView)rootView.findViewById(R.id.empty_view);
        sortButton = (TextView)rootView.findViewById(R.id.label_main_sort);
        titleText = (TextView)rootView.findViewById(R.id.label_main_title);
        cleanButton = (Button)rootView.findViewById(R.id.btn_clear_cache);
        scanButton = (Button)rootView.findViewById(R.id.btn_scan_cache);

        titleText.setText("垃圾清理");
        sortButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.title_bar_sort);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        sortButton.setCompoundDrawables(drawable, null, null, null);
        sortButton.setVisibility(View.VISIBLE);

        return rootView;
    }

    
	@Override
    public void onResume() {
        // Callbacks can arrive while the view is paused or being rebuilt, so resuming re-syncs the
        // loading view and the dialog with the service's current state.
        updateStorageInfo();

        if (cleanerService != null) {
            if (cleanerService.isScanning() && !isLoadingVisible()) {
                setLoadingVisible(true);
            } else if (!cleanerService.isScanning() && isLoadingVisible()){
                setLoadingVisible(false);
            }
            // Shows again the dialog that onPause dismissed if a clean is still running.
            if (cleanerService.isCleaning() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the dialog from outliving its window; onResume shows it again
        // while a clean runs.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

	@Override
    public void onDestroy() {
        getActivity().getApplication().unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onScanProgressUpdated(Context context, int percentage, int scanned) {
        // Callbacks may arrive while the fragment is detached, when getString and the views cannot
        // be used, and the update is then dropped.
        if (isAdded()) {
            statusText.setText(
                    getString(R.string.cleaner_progress_scanning_value_text,
                            percentage, scanned));
        }
    }

    @Override
    public void onCleanStarted(Context context) {
        // While a clean runs the clean button is shown and the scan button hidden.
        scanButton.setVisibility(View.GONE);
        cleanButton.setVisibility(View.VISIBLE);
        if (isAdded()) {
            if (isLoadingVisible()) {
                setLoadingVisible(false);
            }
            // A finishing activity gets no dialog, since its window may already be going away.
            if (!getActivity().isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onScanStarted(Context context) {
    	if (isAdded()) {
    		if (progressDialog.isShowing()) {
    			progressDialog.dismiss();
    		}
    		statusText.setText(R.string.cache_cleaner_load_entry_info_text);
    		setLoadingVisible(true);
    	}
        // Both buttons stay hidden for the whole scan; onScanCompleted or onCleanCompleted brings
        // one back.
        scanButton.setVisibility(View.GONE);
        cleanButton.setVisibility(View.GONE);
    }


    @Override
    public void onScanCompleted(Context context, List result) {
        scanButton.setVisibility(View.GONE);
        cleanButton.setVisibility(View.VISIBLE);

        // Results are filtered by the search text only when a search view exists and is on screen;
        // otherwise the query is empty.
        String query = "";
        if(searchView != null) {
        	if(searchView.isShown())
        		query = searchView.getQuery().toString();
        }
        // The adapter is refilled even when detached, so a later view shows the results.
        appsAdapter.updateItems(result, getSortMode(), query);
        if (isAdded()) {
            updateStorageInfo();
            setLoadingVisible(false);
        }

        // 首次扫描完成后按设置自动清理
        if (!initialized) {
            initialized = true;

            // Auto-clean runs after the first scan only, and it bypasses the idle and size checks
            // in cleanCache.
            if (cleanerService != null && prefs.getBoolean(autoCleanKey, false)) {
                autoCleaning = true;
                cleanerService.cleanCache();
            }
        }
    }

    @Override
    public void onCleanCompleted(Context context, long totalCleaned) {
        scanButton.setVisibility(View.VISIBLE);
        cleanButton.setVisibility(View.GONE);

        String query = "";
        if(searchView != null) {
        	if(searchView.isShown())
        		query = searchView.getQuery().toString();
        }
        // Cleaning removes the listed caches, so the list is refilled with an empty result.
        appsAdapter.updateItems(new ArrayList(), getSortMode(), query);

        if (isAdded()) {
            updateStorageInfo();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }           
        }
        // Uses the callback's context, which is still available when the fragment is detached.
        Toast.makeText(context,
                context.getString(R.string.cache_cleaner_clean_done_toast_text,
                        Formatter.formatShortFileSize(getActivity(), totalCleaned)),
                Toast.LENGTH_LONG).show();

        // Exit-on-done applies only to cleans the user started, and only while the fragment has an
        // activity.
        if (getActivity() != null && !autoCleaning) {
            if (prefs.getBoolean(exitOnDoneKey, false)) {
                getActivity().finish();
            }
        }
    }

    public void setSortMode(CacheSortType sortMode) {
        // The mode is saved first, so a scan or clean that is running now picks it up through
        // getSortMode when it completes.
        prefs.edit().putString(sortKey, sortMode.toString()).apply();
        if (cleanerService != null) {
            // The list is re-sorted at once only when the service is idle, and with an empty
            // filter query.
            if (!cleanerService.isScanning()) {
                if (!cleanerService.isCleaning()) {
                    appsAdapter.sortAndFilter(sortMode, "");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the sort popup, the clean or the scan; any other id is ignored.
        switch (v.getId()) {
        case R.id.label_main_sort:
            showSortDialog();
            break;
        case R.id.btn_clear_cache:
            cleanCache();
            break;
        case R.id.btn_scan_cache:
            scanCache();
            break;
        }
    }

  
}
