/*
 * Holds the same ten app details as DBAppInfo but is mapped by ORMLite to the table pre_app_info.
 * DBManager.saveAppInfos fills it from DBAppInfo objects, and getAppInfos turns it back into them.
 * As a Parcelable, it writes its fields in a fixed order. DBPreAppInfoCreator reads them back
 * directly into the package-private fields.
 */
package com.dravaza.phonehelper.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pre_app_info")
public class DBPreAppInfo implements Parcelable{
    /**
     * Android looks up this static field by name to unparcel instances through
     * DBPreAppInfoCreator.
     */
    public static final Parcelable.Creator CREATOR = new DBPreAppInfoCreator();

    /**
     * Each annotated field is a column of the same name; the field declaration order does not
     * affect the parcel order.
     */
    @DatabaseField
    String appName;//应用程序名称

    @DatabaseField
    String packageName;//包名
    
    @DatabaseField
    String className;//主类
    
    @DatabaseField
    String pkgDir;
    
    @DatabaseField
    String versionName;//版本名称
    @DatabaseField
    int versionCode;//版本号
    @DatabaseField
    long firstInstallTime;//安装时间
    
    @DatabaseField
	long size;// 应用大小
    
    @DatabaseField
    String type;//类型
    /**
     * Stored as raw bytes in a BLOB column; a null icon is written as null and read back as null.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY)
    byte[] appIcon;//应用图标
    
    public String getPkgDir() {
		return pkgDir;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setPkgDir(String pkgDir) {
		this.pkgDir = pkgDir;
	}

	public void setAppIcon(byte[] appIcon) {
		this.appIcon = appIcon;
	}


	public long getSize() {
		return size;
	}

	public void setFirstInstallTime(long firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getFirstInstallTime() {
		return firstInstallTime;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getClassName() {
		return className;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getType() {
		return type;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public byte[] getAppIcon() {
		return appIcon;
	}
    
    @Override
	public String toString() {
		// The byte array is printed as its type and identity hash, so two icons with equal bytes
		// print differently.
		return "DBAppInfo [appName=" + appName + ", packageName="
				+ packageName + ", className=" + className + ", pkgDir="
				+ pkgDir + ", versionName=" + versionName + ", type=" + type
				+ ", versionCode=" + versionCode + ", firstInstallTime="
				+ firstInstallTime + ", size=" + size + ", appIcon=" + appIcon
				+ "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match DBPreAppInfoCreator.createFromParcel exactly; reordering one write
		// shifts every value that follows it.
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
