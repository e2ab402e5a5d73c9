/*
 * Binds the article row with a large thumbnail: a speaker icon, the image inside its container, a
 * title and body text. As in the collapsed player panel, inflate adds the layout into a required
 * parent and binds against that parent, so the parent becomes the root. The bind method resolves
 * five views in order and stops at the first one absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

import java.util.Objects;

public final class ViewNewsRiversArticleLargeThumbBinding implements ViewBinding {
    @NonNull
    public final ImageView icSpeaker;
    @NonNull
    public final ImageView image;
    @NonNull
    public final FrameLayout imageContainer;
    /**
     * Whatever view bind received; after inflate this is the caller's parent group.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView title;

    private ViewNewsRiversArticleLargeThumbBinding(@NonNull View rootView, @NonNull ImageView icSpeaker, @NonNull ImageView image, @NonNull FrameLayout imageContainer, @NonNull TextView text, @NonNull TextView title) {
        this.rootView = rootView;
        this.icSpeaker = icSpeaker;
        this.image = image;
        this.imageContainer = imageContainer;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * There is no unattached form; the layout always goes into parent, and a null parent fails
     * with a message naming "parent".
     */
    @NonNull
    public static ViewNewsRiversArticleLargeThumbBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_news_rivers_article_large_thumb, parent);
        // Lookups search all of parent, so another view there with a matching ID would be found
        // first.
        return bind(parent);
    }

    /**
     * Each lookup runs only after the previous one succeeded, and id is set to the next view's ID
     * before it is looked up. For example, if the image container is missing, id holds
     * R.id.imageContainer when control falls through to the throw.
     */
    @NonNull
    public static ViewNewsRiversArticleLargeThumbBinding bind(@NonNull View rootView) {
        int id = R.id.ic_speaker;
        // Casting a null result still gives null, so the null checks work as in the other bind
        // methods.
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ic_speaker);
        if (imageView != null) {
            id = R.id.image;
            ImageView imageView2 = (ImageView) rootView.findViewById(R.id.image);
            if (imageView2 != null) {
                id = R.id.imageContainer;
                FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.imageContainer);
                if (frameLayout != null) {
                    id = R.id.text;
                    TextView textView = (TextView) rootView.findViewById(R.id.text);
                    if (textView != null) {
                        id = R.id.title;
                        TextView textView2 = (TextView) rootView.findViewById(R.id.title);
                        if (textView2 != null) {
                            // Arguments follow the constructor's order: speaker icon, image,
                            // container, text, title.
                            return new ViewNewsRiversArticleLargeThumbBinding(rootView, imageView, imageView2, frameLayout, textView, textView2);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the message names the view id was left on.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
