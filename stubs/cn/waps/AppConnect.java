/*
 * Stand-in for the waps ad SDK's connection: there is no ad service, so it serves no ads unless a
 * test hands it a list (setAdInfoList), and downloadAd only records which ad was asked for
 * (getDownloadRequests).
 */
package cn.waps;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppConnect {

	private static AppConnect instance;
	/** null: no ads. */
	private static volatile List<AdInfo> adInfoList;
	private static final List<String> downloadRequests = new ArrayList<String>();

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/**
	 * Would fetch the ads from the service; there is none.
	 */
	public void initAdInfo() {
	}

	public List<AdInfo> getAdInfoList() {
		return adInfoList;
	}

	public void downloadAd(Context context, String adId) {
		downloadRequests.add(adId);
	}

	/**
	 * Ends the connection made by getInstance.
	 */
	public void close() {
		instance = null;
	}

	/** For tests only: the ads to serve. */
	public static void setAdInfoList(List<AdInfo> ads) {
		adInfoList = ads;
	}

	/** For tests: the ad ids downloadAd was asked for, in order. */
	public static List<String> getDownloadRequests() {
		return downloadRequests;
	}
}
