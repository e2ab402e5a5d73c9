/*
 * A single-method callback that receives a Segment and can be given as a lambda.
 */
package com.calravel.component;

import com.calravel.pma.common.rbm.entity.Segment;

public interface OnSegmentChangedListener {
    void onSegmentChanged(Segment segment);
}
