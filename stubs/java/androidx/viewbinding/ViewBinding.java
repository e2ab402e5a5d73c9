// Stand-in for androidx.viewbinding (published on Google's own repository only, which this
// build cannot reach): the interface that the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
