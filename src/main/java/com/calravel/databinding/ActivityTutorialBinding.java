/*
 * Binds the tutorial screen layout to typed fields: a page indicator, a skip label and a view
 * pager, all inside a RelativeLayout root. inflate creates the view tree and hands it to bind,
 * which checks each child in a fixed order and throws naming the first id it cannot find. The
 * public rootView field and getRoot both return the root view itself, because the root needs no
 * lookup.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.calravel.R;
import com.calravel.component.CirclePageIndicator;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView skipTextView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTutorialBinding(@NonNull RelativeLayout rootLayout,
      @NonNull CirclePageIndicator pageIndicator, @NonNull RelativeLayout rootView,
      @NonNull TextView skipTextView, @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.pageIndicator = pageIndicator;
    this.rootView = rootView;
    this.skipTextView = skipTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; the view is added to it only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups run in the order pageIndicator, skipTextView, viewPager, and a break leaves id at
    // the one that failed; if both skipTextView and viewPager are absent, skipTextView is
    // reported.
    missingId: {
      id = R.id.pageIndicator;
      CirclePageIndicator pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The root is exposed as its own field, so it needs no findViewById check; a root that is
      // not a RelativeLayout fails this cast.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.skipTextView;
      TextView skipTextView = rootView.findViewById(id);
      if (skipTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityTutorialBinding((RelativeLayout) rootView, pageIndicator, rootView2,
          skipTextView, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
