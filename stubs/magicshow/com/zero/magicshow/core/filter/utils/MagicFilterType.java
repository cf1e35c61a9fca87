// Stand-in for com.zero.magicshow's filter types: colour matrices instead of GL shaders.
package com.zero.magicshow.core.filter.utils;

import android.graphics.ColorMatrix;

/**
 * Only five types, each a ColorMatrix; GRAY is saturation 0.
 */
public enum MagicFilterType {
    NONE(1), WARM(1.2f, .8f), COOL(.8f, 1.2f),
    SEPIA(.393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f), GRAY(0);

    public final ColorMatrix matrix = new ColorMatrix();

    MagicFilterType(float... v) {
        if (v.length == 1) matrix.setSaturation(v[0]);
        else if (v.length == 2) matrix.setScale(v[0], 1, v[1], 1);
        else matrix.set(new float[] {v[0], v[1], v[2], 0, 0, v[3], v[4], v[5], 0, 0, v[6], v[7], v[8], 0, 0, 0, 0, 0, 1, 0});
    }
}
