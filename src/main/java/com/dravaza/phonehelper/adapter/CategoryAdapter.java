/*
 * Cells of one category grid in the editor. They are read straight from the activity's list, which
 * exchange and removeItem edit before redrawing.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.model.ChannelItem;

import java.util.List;

/**
 * Cells of the category editor's grids (ChannelActivity), one ChannelItem each, over the list the
 * activity holds. While a channel flies into this grid its cell, the last one, is drawn hidden.
 */
public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private List channels;
	/**
	 * false while a channel is flying in. During that time the last cell is drawn invisible but
	 * still takes its place in the grid.
	 */
	private boolean lastVisible = true;

	public CategoryAdapter(Context context, List channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always a new cell: DragGrid leaves its shift animations on the old cells.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = LayoutInflater.from(context).inflate(R.layout.channel_editor_item, parent, false);
		TextView text = (TextView) cell.findViewById(R.id.column_txt);
		text.setText(((ChannelItem) channels.get(position)).getName());
		if (!lastVisible && position == channels.size() - 1) {
			// INVISIBLE rather than GONE, so the cell keeps its slot and the flying copy lands on
			// it.
			cell.setVisibility(View.INVISIBLE);
		}
		return cell;
	}

	/**
	 * Moves the channel at from to position to, shifting the ones between.
	 */
	public void exchange(int from, int to) {
		// remove returns the channel and add puts it back. For [A, B, C, D], exchange(0, 2) gives
		// [B, C, A, D] and exchange(3, 1) gives [A, D, B, C].
		channels.add(to, channels.remove(from));
		notifyDataSetChanged();
	}

	/**
	 * false hides the last cell (a channel on its way in), true shows it again; the grid redraws
	 * on notifyDataSetChanged.
	 */
	public void setHidden(boolean visible) {
		lastVisible = visible;
	}

	/**
	 * Shows every cell again and redraws.
	 */
	public void showHidden() {
		lastVisible = true;
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// This edits the shared list, so the activity's own list loses the channel too.
		channels.remove(position);
		notifyDataSetChanged();
	}

}
