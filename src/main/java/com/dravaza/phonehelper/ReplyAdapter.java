/*
 * Lists a conversation's replies as plain text rows, each row showing the reply's content.
 */
package com.dravaza.phonehelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.fb.Reply;

import java.util.List;

/**
 * One text row per reply, over the conversation's own list (FeedBackActivity).
 */
class ReplyAdapter extends ArrayAdapter {
	
	ReplyAdapter(Context context, List replies) {
		super(context, android.R.layout.simple_list_item_1, replies);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 is a bare TextView, so the row is that view. Its default toString
		// text is replaced on the next line.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(((Reply) getItem(position)).content);
		return row;
	}
}
