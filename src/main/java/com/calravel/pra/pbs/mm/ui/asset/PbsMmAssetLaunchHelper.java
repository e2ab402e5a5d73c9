// Stand-in for the PBS Media Manager video screen (PBS's service is outside the app): it logs the asset.
package com.calravel.pra.pbs.mm.ui.asset;

import android.content.Context;
import android.util.Log;

/** Opens a PBS Media Manager asset (a video), reporting where it was opened from. */
public final class PbsMmAssetLaunchHelper {
    private PbsMmAssetLaunchHelper() {
    }

    /**
     * Only logs the asset id and where it was opened from. analyticData must not be null, because
     * both of its fields are read.
     */
    public static void open(Context context, String assetId, AnalyticData analyticData) {
        Log.i("PbsMmAsset", "open " + assetId + " from " + analyticData.parentName + " (" + analyticData.parentType + ")");
    }

    /** The screen the asset is opened from: its name and type. */
    public static final class AnalyticData {
        /**
         * Package-private, since only open reads these fields.
         */
        final String parentName;
        final String parentType;

        public AnalyticData(String parentName, String parentType) {
            this.parentName = parentName;
            this.parentType = parentType;
        }
    }
}
