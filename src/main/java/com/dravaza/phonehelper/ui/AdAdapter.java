/*
 * Feeds a list of AdInfo objects into list rows. getView inflates ad_list_item only when no
 * recycled row is passed in, keeps the row's child views in an AdViewHolder stored as the view's
 * tag, and on every call refills icon, name, size, version and badge text from the item at that
 * position. Each bind also attaches a DownloadClickListener to the action button and an
 * AdClickListener to the row container, both given this adapter so they can reach its context.
 */
package com.dravaza.phonehelper.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravaza.phonehelper.R;

import cn.waps.AdInfo;

import java.util.List;

class AdAdapter extends BaseAdapter {

	/**
	 * Package-visible so DownloadClickListener can read it when it calls AppConnect.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Stored by reference, not copied; getView casts each element to AdInfo.
	 */
	private List ads;
	final RecommendFragment owner;

	public AdAdapter(RecommendFragment fragment, Context context, List ads) {
		this.owner = fragment;
		this.context = context;
		this.ads = ads;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the XML root are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.ad_list_item, null);
			holder = new AdViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView_adIcon);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textView_adName);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.textView_adDescription);
			holder.versionText = (TextView) convertView
					.findViewById(R.id.textView_adVersion);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.button_action);
			holder.badgeText = (TextView) convertView
					.findViewById(R.id.textView_badge);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.ad_container);
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}

		AdInfo item = (AdInfo) ads.get(position);

		holder.icon.setImageBitmap(item.getAdIcon());
		holder.titleText.setText(item.getAdName());
		holder.sizeText.setText("大小："
				+ item.getFilesize()
				+ "MB");
		holder.versionText.setText("版本：" + item.getVersion());
		holder.badgeText.setText(item.getAdText());

		// 设置下载按钮的点击事件
		holder.actionButton.setOnClickListener(new DownloadClickListener(this,
				item));
		// Listeners are replaced on every bind, including recycled rows, so a reused row always
		// acts on the ad it now shows.
		holder.container.setOnClickListener(new AdClickListener(this, item));

		return convertView;
	}

}
