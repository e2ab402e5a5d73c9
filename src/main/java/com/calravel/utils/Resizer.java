package com.calravel.utils;

import com.calravel.pma.core.resizer.Size;

/**
 * Image URLs at a requested size, from the app's image resizer (pma's Resizer) at the size's
 * aspect ratio; a ratio the resizer lacks keeps the image's own URL.
 */
public final class Resizer {
    public enum ImageJustify { NONE }

    private Resizer() {
    }

    public static String getResizedImageUrl(int width, int height, int quality, ImageJustify justify, String url) {
        for (Size size : Size.values()) {
            // Equal aspect ratios by cross-multiplying, without division: 400×300 matches a 4×3
            // size, since 4·300 == 3·400. The first match in Size order wins.
            if (size.getWidth() * height == size.getHeight() * width) {
                return com.calravel.pma.core.resizer.Resizer.INSTANCE.createResizerUriOrNull(url, size);
            }
        }
        return url;
    }
}
