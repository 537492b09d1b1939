/*
 * Handles the connect button of the Wi-Fi password dialog. It chooses a cipher from the scan
 * result's capabilities text and connects through the activity's WifiConnector using the typed
 * password.
 */
package com.dravaza.phonehelper;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.widget.EditText;

import com.dravaza.phonehelper.util.WifiCipher;

class WifiPasswordDialogListener implements DialogInterface.OnClickListener {
	
	final WifiActivity wifiActivity;
	final ScanResult scanResult;
	final EditText passwordInput;
	
	WifiPasswordDialogListener(WifiActivity wifiActivity, ScanResult scanResult, EditText passwordInput) {
		this.wifiActivity = wifiActivity;
		this.scanResult = scanResult;
		this.passwordInput = passwordInput;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String cap = scanResult.capabilities;
		WifiCipher cipher = WifiCipher.WIFICIPHER_NOPASS;
		// WPA is tested before WEP, so text naming both maps to WPA, and null or empty
		// capabilities keep NOPASS. For example, [WPA2-PSK-CCMP][ESS] gives WPA and [ESS] gives
		// NOPASS.
		if (!TextUtils.isEmpty(cap)) {
			if (cap.contains("WPA") || cap.contains("wpa")) {
				cipher = WifiCipher.WIFICIPHER_WPA;
			} else if (cap.contains("WEP") || cap.contains("wep")) {
				cipher = WifiCipher.WIFICIPHER_WEP;
			} else {
				cipher = WifiCipher.WIFICIPHER_NOPASS;
			}
		}
		// The text is read when the button is pressed, so whatever was typed up to that moment is
		// sent.
		wifiActivity.wifiConnector.connect(scanResult.SSID, passwordInput.getText().toString(), cipher);
	}
	
}
