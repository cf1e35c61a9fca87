// Stand-in for com.zero.magicshow's filter helper: thumbnail colours and names.
package com.zero.magicshow.common.utils;

import static android.R.color.*;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Thumbs are system colour ids here, chosen by ordinal.
 */
public class FilterTypeHelper {
    public static int FilterType2Thumb(MagicFilterType type) {
        return new int[] {darker_gray, holo_orange_light, holo_blue_light, holo_orange_dark, black}[type.ordinal()];
    }

    public static String FilterType2Name(MagicFilterType type) {
        return new String[] {"原图", "暖色", "冷色", "怀旧", "黑白"}[type.ordinal()];
    }
}
