/*
 * All the work happens in connect; findSaved and quoted are its helpers. The WifiManager passed in
 * is the only state, so calls do not depend on each other.
 */
package com.dravaza.phonehelper.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Connects to a network by SSID: adds its configuration, or updates the one already saved for
 * that SSID, with the given cipher and password, then enables it.
 */
public class WifiConnector {

    private final WifiManager wifiManager;

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void connect(String ssid, String password, WifiCipher cipher) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration holds a text SSID in double quotes, and findSaved compares against
        // this quoted form.
        config.SSID = quoted(ssid);
        switch (cipher) {
            case WIFICIPHER_WEP:
                // WEP uses no key management and allows both open and shared-key authentication.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                // A WEP key of 10, 26 or 58 hex digits is given bare, any other as text.
                config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}")
                        ? password : quoted(password);
                // Index 0 matches the slot the key was put in.
                config.wepTxKeyIndex = 0;
                break;
            case WIFICIPHER_WPA:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // A quoted preSharedKey is read as a passphrase, not as a raw hex key.
                config.preSharedKey = quoted(password);
                break;
            // WIFICIPHER_NOPASS ends here, and password is never read.
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId;
        WifiConfiguration saved = findSaved(config.SSID);
        if (saved != null) {
            // updateNetwork needs the saved entry's networkId to know which configuration to
            // replace.
            config.networkId = saved.networkId;
            networkId = wifiManager.updateNetwork(config);
        } else {
            networkId = wifiManager.addNetwork(config);
        }
        // true also asks the system to disable the other saved networks, so it tries this one.
        wifiManager.enableNetwork(networkId, true);
    }

    private WifiConfiguration findSaved(String quotedSsid) {
        // Null while the radio is off.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (quotedSsid.equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    private static String quoted(String text) {
        return "\"" + text + "\"";
    }
}
