/*
 * Read by WifiConnector.connect, whose switch treats anything other than WEP or WPA as open.
 */
package com.dravaza.phonehelper.util;

/**
 * How a Wi-Fi network is secured, as WifiConnector sets it up.
 */
public enum WifiCipher {
    WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
}
