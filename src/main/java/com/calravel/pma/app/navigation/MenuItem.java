package com.calravel.pma.app.navigation;

import android.os.Bundle;

import com.calravel.pma.core.navigation.NavigationRequest;

/**
 * An entry of the app's menu: its key (a fragment class name, or a menu key such as
 * "DonationClass"), the ids of its name and icon, a web page's url and whether it opens in the
 * browser, and the arguments of its screen.
 */
public class MenuItem {
    /**
     * A dot marks a fragment class name; a key without one is a menu key.
     */
    public final String key;
    public final int name;
    public final int icon;
    public final String url;
    public final boolean openInBrowser;
    public final Bundle args;

    /**
     * No url, not in the browser, no arguments.
     */
    public MenuItem(String key, int name, int icon) {
        this(key, name, icon, null, false);
    }

    public MenuItem(String key, int name, int icon, String url, boolean openInBrowser) {
        this(key, name, icon, url, openInBrowser, null);
    }

    public MenuItem(String key, int name, int icon, String url, boolean openInBrowser, Bundle args) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.openInBrowser = openInBrowser;
        this.args = args;
    }

    /** The request that shows this item's fragment; null for a menu key, which names no class. */
    public NavigationRequest getNavigationRequest() {
        // Example: "com.calravel.pma.alarm.AlarmFragment" has a dot and gives a request,
        // "DonationClass" has none and gives null.
        return key.indexOf('.') < 0 ? null : NavigationRequest.fromFragmentClassName(key, args);
    }
}
