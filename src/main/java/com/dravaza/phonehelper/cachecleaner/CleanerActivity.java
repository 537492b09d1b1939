/*
 * Hosts the cache cleaner screen with no layout of its own: CleanerFragment is placed in the
 * window's content root.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.os.Bundle;

import com.dravaza.phonehelper.GestureBackActivity;

/**
 * The cache cleaner screen: it shows CleanerFragment, which draws its own title bar.
 */
public class CleanerActivity extends GestureBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained and restored with the activity, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CleanerFragment()).commit();
        }
    }
}
