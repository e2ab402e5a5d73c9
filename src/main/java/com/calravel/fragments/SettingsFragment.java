package com.calravel.fragments;

import androidx.fragment.app.Fragment;

/**
 * Placeholder: named by the menu configuration, outside this program's menu.
 */
public class SettingsFragment extends Fragment {
}
