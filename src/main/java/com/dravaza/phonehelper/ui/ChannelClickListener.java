/*
 * Opens ChannelActivity from the category fragment and sets the pair of animations used for that
 * transition.
 */
package com.dravaza.phonehelper.ui;

import android.content.Intent;
import android.view.View;

import com.dravaza.phonehelper.ChannelActivity;
import com.dravaza.phonehelper.R;

class ChannelClickListener implements View.OnClickListener {
    final AppCategoryFragment owner;

    ChannelClickListener(AppCategoryFragment appCategoryFragment) {
        owner = appCategoryFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(),
                ChannelActivity.class);
        owner.startActivity(intent);
        // overridePendingTransition must follow startActivity to affect this transition. The first
        // animation is for the entering screen and the second for the exiting one.
        owner.getActivity().overridePendingTransition(
                R.anim.fake_shake,
                R.anim.push_bottom_out);
    }
}
