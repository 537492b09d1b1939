/*
 * A drop-down popup that offers two sort orders for the cache list. The constructor inflates the
 * popup layout, sizes it from the activity's display width and registers itself as click listener
 * on four rows. toggleDropDown shows or hides it under an anchor view. onClick passes the chosen
 * CacheSortType to the CleanerFragment given at construction and then closes the popup.
 */
package com.dravaza.phonehelper.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.cachecleaner.CleanerFragment;
import com.dravaza.phonehelper.cachecleaner.adapter.CacheSortType;

public class CacheCleanerPopup extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View contentView;
    private LinearLayout cancelLayout;
    private LinearLayout sortByNameLayout;
    private LinearLayout sortBySizeLayout;
    private LinearLayout dismissLayout;
    private CleanerFragment fragment;

    public CacheCleanerPopup(Activity context, CleanerFragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.cache_cleaner_sort_popup, null);

        // The width is half the display width plus 50 pixels, so a 1080-pixel-wide display gives
        // 590.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        setWidth(w / 2 + 50);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable set below, these settings let a touch outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);

        this.update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popup_animation);

        cancelLayout = (LinearLayout)contentView.findViewById(R.id.select_popupwindow_cancel);
        sortByNameLayout = (LinearLayout)contentView.findViewById(R.id.select_popupwindow_sort_by_name);
        sortBySizeLayout = (LinearLayout)contentView.findViewById(R.id.select_popupwindow_sort_by_cache_size);
        dismissLayout = (LinearLayout)contentView.findViewById(R.id.select_popupwindow_dismiss);

        cancelLayout.setOnClickListener(this);
        sortByNameLayout.setOnClickListener(this);
        sortBySizeLayout.setOnClickListener(this);
        dismissLayout.setOnClickListener(this);
    }

    public void toggleDropDown(View anchor){
        if(!isShowing()) {
            // The x offset is half the anchor's declared layout width, not its measured width, and
            // the popup sits 18 pixels below the anchor's bottom edge.
            showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 18);
        }else{
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two sort rows change state. The cancel row and the dismiss area both just close
        // the popup.
        switch (id){
            case R.id.select_popupwindow_cancel:
                this.dismiss();
                break;
            case R.id.select_popupwindow_sort_by_name:
                fragment.setSortMode(CacheSortType.APP_NAME);
                this.dismiss();
                break;
            case R.id.select_popupwindow_sort_by_cache_size:
                fragment.setSortMode(CacheSortType.CACHE_SIZE);
                this.dismiss();
                break;
            case R.id.select_popupwindow_dismiss:
                this.dismiss();
                break;
        }
    }
}
