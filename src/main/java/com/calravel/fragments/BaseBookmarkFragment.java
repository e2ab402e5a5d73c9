package com.calravel.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A main screen shown in the content frame: it has an options menu in the host's action bar.
 */
public class BaseBookmarkFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the host add this fragment's items to its options menu.
        setHasOptionsMenu(true);
    }

    /** The host activity's action bar; null without one. */
    protected ActionBar getActionBar() {
        // Also null when the fragment is detached and getActivity() is null.
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    protected <T extends View> T findView(int id) {
        // requireView throws IllegalStateException before the view is created or after it is
        // destroyed. The result is null for an absent id.
        return requireView().findViewById(id);
    }

    /** The page where the listener becomes a member of the screen's station; null if none. */
    protected String getBecomeMemberUrl() {
        return null;
    }

    /** The screen's station's web site; null if none. */
    protected String getVisitUrl() {
        return null;
    }

    /** The station's pledge button: opens the become-a-member page in the browser. */
    protected void onStationClicked() {
        String url = getBecomeMemberUrl();
        // With the default null URL, the pledge button does nothing.
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    protected com.calravel.model.Model getModel() {
        return com.calravel.App.ctx().model();
    }
}
