package com.calravel.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.pma.common.rbm.entity.VisualAd;
import com.calravel.pma.feature.main.logic.AdPlacementMetrics;
import com.calravel.pra.player.preroll.PrerollActivity;

/**
 * Shows an underwriting's banner: its first visual ad that is not full screen, linked to its
 * click URL, or with the FULL ad type its full-screen visual page. The same underwriting is
 * loaded again only when asked to.
 */
public class UnderwritingWebView extends WebView {

    private Underwriting underwriting;

    public UnderwritingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnderwriting(Underwriting underwriting, AdPlacementMetrics placement, boolean forceRestart) {
        setUnderwriting(underwriting, placement.name(), forceRestart);
    }

    public void setUnderwriting(Underwriting underwriting, String placement, boolean forceRestart) {
        // Compared by identity: the same object does not reload the page unless forceRestart is
        // set, but an equal, different object does.
        if (!forceRestart && underwriting == this.underwriting) {
            return;
        }
        // Stored before loading, so an underwriting with nothing to show is still skipped on the
        // next call.
        this.underwriting = underwriting;
        // adType is read only here, so setAdType must come before setUnderwriting to change what
        // is shown.
        if (adType == VisualAd.Type.FULL && underwriting.hasAnyVisualAd()) {
            selectedAd = PrerollActivity.selectProperVisual(underwriting);
            loadUrl(Httpx.local(selectedAd.getVisualUrl()));
            return;
        }
        // When no ad is both not full and has a URL, the previous page and selectedAd stay.
        for (VisualAd ad : underwriting.getVisualAds()) {
            if (!ad.isFull() && ad.getVisualUrl() != null) {
                selectedAd = ad;
                String img = "<img src=\"" + Httpx.local(ad.getVisualUrl()) + "\" style=\"width:100%\"/>";
                // Data with no base URL. Margin 0 and width 100% make the image span the view.
                loadDataWithBaseURL(null, "<html><body style=\"margin:0\">"
                        + (ad.getClickUrl() == null ? img : "<a href=\"" + ad.getClickUrl() + "\">" + img + "</a>")
                        + "</body></html>", "text/html", "UTF-8", null);
                return;
            }
        }
    }

    // The full-screen ad of the preroll screen
    private VisualAd.Type adType = VisualAd.Type.BANNER;
    private VisualAd selectedAd;

    /** Loads the underwriting again. */
    public void setUnderwriting(Underwriting underwriting, String placement) {
        setUnderwriting(underwriting, placement, true);
    }

    /** FULL shows the underwriting's full-screen visual page (else its first visual), BANNER its banner. */
    public void setAdType(VisualAd.Type adType) {
        this.adType = adType;
    }

    /** Scales the page to fit inside the view. */
    public void setFitInside(boolean fitInside) {
        getSettings().setLoadWithOverviewMode(fitInside);
        getSettings().setUseWideViewPort(fitInside);
    }

    /** The listener hears of each page loaded; links open in the browser. */
    public void setOnLoadedListener(OnLoadedListener listener) {
        // Replaces any earlier WebViewClient: only the last listener is called, and links open in
        // the browser only once a listener is set.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onLoaded();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // NEW_TASK lets a context that is not an activity start it. Returning true keeps
                // the web view from following the link.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        });
    }

    /** The visual ad shown; null before one is. */
    public VisualAd getSelectedAd() {
        return selectedAd;
    }

    public interface OnLoadedListener {
        void onLoaded();
    }
}
