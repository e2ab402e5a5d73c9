package com.calravel.pra.search;

import androidx.fragment.app.Fragment;

/**
 * Placeholder: named by the menu configuration, outside this program's menu.
 */
public class SearchFragment extends Fragment {
}
