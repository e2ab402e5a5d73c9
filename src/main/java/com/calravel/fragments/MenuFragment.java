package com.calravel.fragments;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calravel.App;
import com.calravel.pma.Keys;

/**
 * The companion of pma's MenuFragment that PlayerImpl calls, until that fragment joins the build
 * (it needs the navigation, BaseFragment and the live screen); PlayerImpl's import then points there.
 */
public final class MenuFragment {
    private MenuFragment() {
    }

    /** The intent carries no extras, so the menu treats it as source NONE with no segment. */
    public static void updateNowPlayingNone() {
        LocalBroadcastManager.getInstance(App.ctx()).sendBroadcast(new Intent(Keys.INSTANCE.action("menu.NOW_PLAYING_UPDATE")));
    }
}
