package com.calravel.commons.lang;

import java.security.SecureRandom;
import java.util.Random;

public final class Randoms {

    public interface RndSeq<T> {
        T next();
    }

    private static final Random RANDOM = new SecureRandom();

    private Randoms() {
    }

    /** Strings of the given length made of characters picked at random from the alphabet. */
    public static RndSeq<String> onAlphabet(String alphabet, int length) {
        // Each next() builds a new string, and the sequence never runs out.
        return () -> {
            StringBuilder sb = new StringBuilder(length);
            // Each character is drawn independently. An empty alphabet throws from nextInt when
            // length > 0.
            for (int i = 0; i < length; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            return sb.toString();
        };
    }
}
