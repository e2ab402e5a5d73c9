/*
 * Binds the views of a live web page item with its navigation bar. Each view is looked up once
 * inside the given LinearLayout root, so callers use the fields directly; an id the layout lacks
 * leaves its field null.
 */
package com.calravel.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * Holds the views of item_live_html_navbar.
 */
public final class ItemLiveHtmlNavbarBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LinearLayout staticLayout;
  public final ImageView btnBack;
  public final ImageView btnForward;
  public final ImageView btnRefresh;
  public final WebView webView;

  private ItemLiveHtmlNavbarBinding(LinearLayout rootView) {
    this.rootView = rootView;
    staticLayout = rootView.findViewById(R.id.staticLayout);
    btnBack = rootView.findViewById(R.id.btnBack);
    btnForward = rootView.findViewById(R.id.btnForward);
    btnRefresh = rootView.findViewById(R.id.btnRefresh);
    webView = rootView.findViewById(R.id.webView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveHtmlNavbarBinding bind(@NonNull View rootView) {
    // The root must be the layout's LinearLayout; any other view type fails the cast with
    // ClassCastException.
    return new ItemLiveHtmlNavbarBinding((LinearLayout) rootView);
  }
}
