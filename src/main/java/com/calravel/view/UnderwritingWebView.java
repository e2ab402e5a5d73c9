package com.calravel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.pma.common.rbm.entity.VisualAd;
import com.calravel.pma.feature.main.logic.AdPlacementMetrics;

/**
 * Shows an underwriting's banner: its first visual ad that is not full screen, linked to its
 * click URL. The same underwriting is loaded again only when asked to.
 */
public class UnderwritingWebView extends WebView {

    private Underwriting underwriting;
    private String placement;

    public UnderwritingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnderwriting(Underwriting underwriting, AdPlacementMetrics placement, boolean forceRestart) {
        setUnderwriting(underwriting, placement.name(), forceRestart);
    }

    public void setUnderwriting(Underwriting underwriting, String placement, boolean forceRestart) {
        if (!forceRestart && underwriting == this.underwriting) {
            return;
        }
        this.underwriting = underwriting;
        this.placement = placement;
        for (VisualAd ad : underwriting.getVisualAds()) {
            if (!ad.isFull() && ad.getVisualUrl() != null) {
                String img = "<img src=\"" + Httpx.local(ad.getVisualUrl()) + "\" style=\"width:100%\"/>";
                loadDataWithBaseURL(null, "<html><body style=\"margin:0\">"
                        + (ad.getClickUrl() == null ? img : "<a href=\"" + ad.getClickUrl() + "\">" + img + "</a>")
                        + "</body></html>", "text/html", "UTF-8", null);
                return;
            }
        }
    }

    /** Where the banner shows, for the ad metrics. */
    public String getPlacement() {
        return placement;
    }
}
