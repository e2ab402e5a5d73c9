package com.calravel.pra.voicerecording.view;

import androidx.fragment.app.Fragment;

/**
 * Placeholder: the voice recording screen a segment's navigation names, outside this program.
 */
public class VoiceRecordingFragment extends Fragment {
}
