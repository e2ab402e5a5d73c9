package com.calravel.pma.alarm;

import androidx.fragment.app.Fragment;

/**
 * Placeholder: named by the menu configuration, outside this program's menu.
 */
public class AlarmFragment extends Fragment {
}
