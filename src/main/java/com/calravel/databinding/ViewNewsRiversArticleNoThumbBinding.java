/*
 * Binds the article row without a thumbnail: a speaker icon, body text, a title and the layout
 * holding the title. As with the large-thumbnail row, inflate adds the layout into a required
 * parent and binds against that parent, which then becomes the root. The bind method checks four
 * views in order and throws on the first missing one.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

import java.util.Objects;

public final class ViewNewsRiversArticleNoThumbBinding implements ViewBinding {
    @NonNull
    public final ImageView icSpeaker;
    /**
     * Whatever view bind received; after inflate this is the caller's parent group.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout titleContainer;

    private ViewNewsRiversArticleNoThumbBinding(@NonNull View rootView, @NonNull ImageView icSpeaker, @NonNull TextView text, @NonNull TextView title, @NonNull RelativeLayout titleContainer) {
        this.rootView = rootView;
        this.icSpeaker = icSpeaker;
        this.text = text;
        this.title = title;
        this.titleContainer = titleContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always attached to parent; a null parent fails with a message naming "parent"
     * before inflation runs.
     */
    @NonNull
    public static ViewNewsRiversArticleNoThumbBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_news_rivers_article_no_thumb, parent);
        // Lookups cover all of parent, so any earlier view there with a matching ID would be
        // returned instead.
        return bind(parent);
    }

    /**
     * Lookups go icon, text, title, container, with id set before each one; if the title is
     * missing, for example, the message names R.id.title.
     */
    @NonNull
    public static ViewNewsRiversArticleNoThumbBinding bind(@NonNull View rootView) {
        int id = R.id.ic_speaker;
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ic_speaker);
        if (imageView != null) {
            id = R.id.text;
            TextView textView = (TextView) rootView.findViewById(R.id.text);
            if (textView != null) {
                id = R.id.title;
                TextView textView2 = (TextView) rootView.findViewById(R.id.title);
                if (textView2 != null) {
                    id = R.id.titleContainer;
                    RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.titleContainer);
                    if (relativeLayout != null) {
                        // Reached only when all four lookups succeeded; the root is stored as
                        // given, without a cast.
                        return new ViewNewsRiversArticleNoThumbBinding(rootView, imageView, textView, textView2, relativeLayout);
                    }
                }
            }
        }
        // Thrown instead of returning a partly filled binding, naming the first view that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
