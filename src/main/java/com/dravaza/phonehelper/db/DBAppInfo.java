/*
 * Holds one app's details both as a row of the ORMLite table app_info and as a Parcelable that can
 * be passed between Android components. writeToParcel writes the ten fields in a fixed order.
 * DBAppInfoCreator reads them back in that same order straight into the package-private fields.
 * DBManager copies the same ten values to and from DBPreAppInfo.
 */
package com.dravaza.phonehelper.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "app_info")
public class DBAppInfo implements Parcelable {
	/**
	 * Android looks up this static CREATOR field by name when it unparcels an object, and rebuilds
	 * the object through DBAppInfoCreator.
	 */
	public static final Parcelable.Creator CREATOR = new DBAppInfoCreator();

	public static Parcelable.Creator getCreator() {
		return CREATOR;
	}

	/**
	 * Each annotated field maps to a column with the same name; DBManager filters on the type and
	 * packageName columns by these exact names.
	 */
	@DatabaseField
	String appName;// 应用程序名称

	@DatabaseField
	String packageName;// 包名

	@DatabaseField
	String className;// 主类

	@DatabaseField
	String pkgDir;

	@DatabaseField
	String versionName;// 版本名称

	@DatabaseField
	String type;// 类型

	@DatabaseField
	int versionCode;// 版本号

	@DatabaseField
	long firstInstallTime;// 安装时间

	@DatabaseField
	long size;// 应用大小

	/**
	 * The icon goes into the database as raw bytes in a BLOB column.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	byte[] appIcon;// 应用图标

	@Override
	public int describeContents() {
		// Nothing written to the parcel is a file descriptor, so no content flags are set.
		return 0;
	}

	public byte[] getAppIcon() {
		return appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public String getClassName() {
		return className;
	}

	public long getFirstInstallTime() {
		return firstInstallTime;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPkgDir() {
		return pkgDir;
	}

	public long getSize() {
		return size;
	}

	public String getType() {
		return type;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppIcon(byte[] appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setFirstInstallTime(long firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPkgDir(String pkgDir) {
		this.pkgDir = pkgDir;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		// Concatenating appIcon prints the array's type and identity hash, not its bytes.
		return "DBAppInfo [appName=" + appName + ", packageName=" + packageName
				+ ", className=" + className + ", pkgDir=" + pkgDir
				+ ", versionName=" + versionName + ", type=" + type
				+ ", versionCode=" + versionCode + ", firstInstallTime="
				+ firstInstallTime + ", size=" + size + ", appIcon=" + appIcon
				+ "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// With type written after size, this is exactly the order the creator reads; changing one
		// side without the other shifts every later value.
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(className);
		dest.writeString(pkgDir);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeLong(firstInstallTime);
		dest.writeLong(size);
		dest.writeString(type);
		dest.writeByteArray(appIcon);
	}

}
