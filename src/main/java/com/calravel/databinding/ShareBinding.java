/*
 * Binds the share form, three text input fields under a LinearLayout root. The inflate methods
 * create the layout unattached and optionally add it to a parent, then bind resolves each field by
 * ID and fails on the first one it cannot find.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class ShareBinding implements ViewBinding {
    @NonNull
    public final EditText messageField;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText subjectField;
    @NonNull
    public final EditText toField;

    private ShareBinding(@NonNull LinearLayout rootView, @NonNull EditText messageField, @NonNull EditText subjectField, @NonNull EditText toField) {
        this.rootView = rootView;
        this.messageField = messageField;
        this.subjectField = subjectField;
        this.toField = toField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the root unattached while still using parent's layout
        // parameters; attaching happens only through addView.
        View root = inflater.inflate(R.layout.share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fields are resolved in the order message, subject, to, with id set just before each lookup;
     * if subjectField is absent, id still holds R.id.subjectField at the throw.
     */
    @NonNull
    public static ShareBinding bind(@NonNull View rootView) {
        int id = R.id.messageField;
        EditText messageField = rootView.findViewById(R.id.messageField);
        if (messageField != null) {
            id = R.id.subjectField;
            EditText subjectField = rootView.findViewById(R.id.subjectField);
            if (subjectField != null) {
                id = R.id.toField;
                EditText toField = rootView.findViewById(R.id.toField);
                if (toField != null) {
                    // Throws ClassCastException if the root is not a LinearLayout.
                    return new ShareBinding((LinearLayout) rootView, messageField, subjectField, toField);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
