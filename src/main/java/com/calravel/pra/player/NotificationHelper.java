/*
 * Mirrors the player's state into the media session by acting as a player view that is driven by
 * its own PlayerControlPresenter. Seek, timing and loading callbacks are ignored, while play and
 * pause push a title, text, artwork URL and bitmap to MediaSessionHelper. Title, text, playing
 * flag and image URL live in fields, so a call that passes nulls keeps the previous values.
 * Artwork is fetched asynchronously through ImageLoader at a resized URL. The session is updated
 * at once with whatever bitmap is cached, then again when the download finishes, and the launcher
 * icon is used when no bitmap is available.
 */
package com.calravel.pra.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.utils.Resizer;
import com.calravel.pra.player.service.MediaSessionHelper;

public class NotificationHelper implements Player.View {

    private static final String TAG = NotificationHelper.class.getSimpleName();
    public static final String CHANNEL_ID_MEDIA = "media_service";

    private static final int NOTIFICATION_ID = 1;

    private final Context mContext;
    /**
     * Last downloaded artwork, or null to fall back to the launcher icon. It is cleared only when
     * the URL becomes empty, so after a switch to another non-empty URL the old bitmap is still
     * sent until the new download completes.
     */
    Bitmap mCachedImageBitmap;
    String mTitle = "";
    String mText = "";
    Boolean mIsPlaying = false;
    String mImageUrl = "";
    /**
     * Static, so the decoded icon is shared by every instance and decoded at most once while it
     * stays non-null.
     */
    private static Bitmap defaultArtImage;
    private final Player.Presenter mPresenter;

    public NotificationHelper(Context context) {
        mContext = context;
        // The presenter receives this object as its view, so player events flow back into the
        // methods below. Its constructor reads App.getAudioService(), so that service must exist
        // before this helper is built.
        mPresenter = new PlayerControlPresenter(this);
    }

    @Override
    public void showLoadingIndicator(boolean loading) {
        // noop
    }

    @Override
    public void showDisabledPause() {

    }

    @Override
    public void goStop() {

    }

    @Override
    public void goLive(Station station) {

    }

    @Override
    public void goOnDemand() {

    }

    @Override
    public void setSeekCurrentPos(long currentPos) {
        // noop
    }

    @Override
    public void setSeekMaxPos(long maxPos) {
        // noop
    }

    @Override
    public void setSeekAvailablePos(long availablePos) {
        // noop
    }

    @Override
    public void showPassedTime(long time) {

    }

    @Override
    public void showRemainingTime(long time) {

    }

    @Override
    public void setSeekBkwdButtonEnabled(boolean enabled) {
        // noop
    }

    @Override
    public void setSeekFrwdButtonEnabled(boolean enabled) {
        // noop
    }

    @Override
    public void goPlay() {
        Player audio = App.getAudioService();
        // In live mode title, text and image are passed as null, so the labels and artwork from
        // the previous update stay and only the playing flag changes.
        if (audio.isLiveMode()) {
            update(null, null, null, true);
        } else {
            // getSegment() is dereferenced directly, so on-demand mode needs a current segment.
            // The mode label goes into the title and the segment's own title into the text.
            Segment segment = audio.getSegment();
            update(
                    segment.isNewsFeed() ? "News" : "On Demand",
                    Strings.nullToEmpty(segment.getTitle()),
                    Strings.nullToEmpty(segment.getImageUrl()),
                    true
            );
        }
    }

    @Override
    public void goPause() {
        // Only the playing flag is set; labels and artwork are kept.
        update(null, null, null, false);
    }


    public Player.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * A null argument means "keep the current value". For example, update(null, null, null, false)
     * leaves title, text and image alone and re-sends the session with the stored values.
     */
    public void update(String title, String text, String imageUrl, Boolean isPlaying) {
        // update fields
        if (title != null) {
            mTitle = title;
        }
        if (text != null) {
            mText = text;
        }
        if (isPlaying != null) {
            mIsPlaying = isPlaying;
        }

        Log.d(TAG, "imageUrl = " + imageUrl);
        // Update the image if a new non-null url differs from the current one
        if (!LangUtils.equals(imageUrl, mImageUrl) && imageUrl != null) {
            mImageUrl = imageUrl;

            // default bitmap
            if (mImageUrl.isEmpty()) {
                mCachedImageBitmap = null;
            } else {
                // The request is made for the resized url, which is why the completion check
                // compares against the resized stored url.
                final String notificationImageUrl = resize(mImageUrl);

                // fetch bitmap
                ImageLoader.getInstance().loadImage(notificationImageUrl, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUriLoaded, View view, Bitmap loadedImage) {
                        // silently ignore loading complete event
                        // for an outdated url
                        if (!LangUtils.equals(imageUriLoaded, resize(mImageUrl))) {
                            return;
                        }

                        mCachedImageBitmap = loadedImage;

                        // The stored fields are read at completion time, so labels set after the
                        // request are included.
                        updateMediaSession(mTitle, mText, mImageUrl, mCachedImageBitmap);
                    }
                });
            }
        }

        // Runs right away, before any download finishes, with the cached bitmap or, if that is
        // null, the default icon.
        updateMediaSession(mTitle, mText, mImageUrl, mCachedImageBitmap);
    }

    static void updateMediaSession(CharSequence title, CharSequence text, String imageUrl, Bitmap imageBitmap) {
        Player audio = App.getAudioService();
        // Live streams report a duration of -1; on demand uses the player's current duration.
        long duration = audio.isLiveMode() ? -1 : audio.getDuration();
        if (imageBitmap == null) {
            // use the icon
            imageBitmap = getDefaultArtImage();
        }
        // The icon replaces a null bitmap, so MediaSessionHelper is always given an image.
        MediaSessionHelper.updateMediaSessionIfNeeded(title, text, duration, imageUrl, imageBitmap);
    }

    private static Bitmap getDefaultArtImage() {
        int iconId = getAppIconId();
        if (defaultArtImage == null) {
            defaultArtImage = BitmapFactory.decodeResource(Ctx.res(), iconId);
        }
        return defaultArtImage;
    }

    private static String resize(String url) {
        // The same call is used when requesting and when checking completion, so both produce an
        // identical URL for the same input.
        return Resizer.getResizedImageUrl(250, 250, 100, Resizer.ImageJustify.NONE, url);
    }

    public static int getAppIconId() {
        return R.mipmap.ic_launcher;
    }
}
