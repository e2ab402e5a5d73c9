package com.calravel.component;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** A single segment's row; its air date format. */
public class SingleSegmentAdapter {
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must be used by one thread at a
     * time.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy", Locale.US);
}
