package com.calravel.utils;

/**
 * Image URLs at a requested size. The image resizer service's address is not in the app's code,
 * so images are asked for at their own size.
 */
public final class Resizer {
    public enum ImageJustify { NONE }

    private Resizer() {
    }

    public static String getResizedImageUrl(int width, int height, int quality, ImageJustify justify, String url) {
        return url;
    }
}
