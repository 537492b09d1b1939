/*
 * Rebuilds a DBAppInfo from a Parcel by reading the fields in exactly the order
 * DBAppInfo.writeToParcel writes them. It also makes typed arrays for the Parcelable machinery.
 */
package com.dravaza.phonehelper.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DBAppInfoCreator implements Parcelable.Creator{

	@Override
	public DBAppInfo createFromParcel(Parcel source) {
		DBAppInfo appInfo = new DBAppInfo();
		appInfo.appName = source.readString();
		appInfo.packageName = source.readString();
		appInfo.className = source.readString();
		appInfo.pkgDir = source.readString();
		appInfo.versionName = source.readString();
		appInfo.versionCode = source.readInt();
		appInfo.firstInstallTime = source.readLong();
		appInfo.size = source.readLong();
		appInfo.type = source.readString();
		// A null icon written by writeByteArray comes back as null here.
		appInfo.appIcon = source.createByteArray();
		return appInfo;
	}

	@Override
	public DBAppInfo[] newArray(int size) {
		return new DBAppInfo[size];
	}

}
