/*
 * Stand-in for the waps ad SDK: one ad as the app shows it (icon, name, text, version, size in MB).
 */
package cn.waps;

import android.graphics.Bitmap;

public class AdInfo {

	private final String adId;
	private final String adName;
	private final String adText;
	private final Bitmap adIcon;
	private final String version;
	private final String filesize;

	public AdInfo(String adId, String adName, String adText, Bitmap adIcon, String version, String filesize) {
		this.adId = adId;
		this.adName = adName;
		this.adText = adText;
		this.adIcon = adIcon;
		this.version = version;
		this.filesize = filesize;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdText() {
		return adText;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}

	public String getVersion() {
		return version;
	}

	/** The size in MB, as text. */
	public String getFilesize() {
		return filesize;
	}
}
