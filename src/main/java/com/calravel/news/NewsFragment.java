package com.calravel.news;

import androidx.fragment.app.Fragment;

/**
 * Placeholder: named by the menu configuration, outside this program's menu.
 */
public class NewsFragment extends Fragment {
}
