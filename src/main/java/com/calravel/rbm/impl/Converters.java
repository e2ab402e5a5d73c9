/*
 * Holds Simple XML converters that read an element's trimmed text into a value and write it back
 * as text. StringConverter does the node work, so each subclass only maps strings: one for dates
 * and one each for two Segment enums. enumOf maps CamelCase or UPPER_SNAKE text to an enum
 * constant, with a fallback.
 */
package com.calravel.rbm.impl;

import com.calravel.pma.common.rbm.entity.Segment;

import org.joda.time.DateTime;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import java.util.Date;
import java.util.Locale;

/** Simple XML converters of the server's text values. */
public final class Converters {

    private Converters() {
    }

    public abstract static class StringConverter<T> implements Converter<T> {
        public abstract T deserialize(String value);

        public String serialize(T value) {
            return String.valueOf(value);
        }

        @Override
        public T read(InputNode node) throws Exception {
            String value = node.getValue();
            // A missing element value is treated as "", so deserialize never receives null and
            // subclasses only need to handle the empty string.
            return deserialize(value == null ? "" : value.trim());
        }

        @Override
        public void write(OutputNode node, T value) {
            node.setValue(serialize(value));
        }
    }

    /** ISO 8601 date-times, e.g. 2026-12-12T09:00:00Z. */
    public static class DateConverter extends StringConverter<Date> {
        @Override
        public Date deserialize(String value) {
            // Empty text gives null. Any other text that is not ISO 8601 makes DateTime.parse
            // throw, which fails the whole read.
            return value.isEmpty() ? null : DateTime.parse(value).toDate();
        }

        @Override
        public String serialize(Date value) {
            // The date is written in Joda's ISO format in the device's zone. A round trip keeps
            // the instant, but the offset shown may differ.
            return new DateTime(value).toString();
        }
    }

    /** "LiveScreen" or "LIVE_SCREEN" gives LIVE_SCREEN; anything else UNKNOWN. */
    public static class SegmentNavigationConverter extends StringConverter<Segment.Navigation> {
        @Override
        public Segment.Navigation deserialize(String value) {
            return enumOf(Segment.Navigation.class, value, Segment.Navigation.UNKNOWN);
        }
    }

    /** "InAppLink" or "IN_APP_LINK" gives IN_APP_LINK; anything else UNSPECIFIED. */
    public static class DisplayMethodConverter extends StringConverter<Segment.DisplayMethod> {
        @Override
        public Segment.DisplayMethod deserialize(String value) {
            return enumOf(Segment.DisplayMethod.class, value, Segment.DisplayMethod.UNSPECIFIED);
        }
    }

    static <E extends Enum<E>> E enumOf(Class<E> type, String value, E orElse) {
        // An underscore goes before each capital that follows a lowercase letter or digit, and
        // then everything is upper-cased: "InAppLink" becomes "IN_APP_LINK". Text already in upper
        // snake case, such as "LIVE_SCREEN", is unchanged.
        String name = value == null ? "" : value.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.US);
        for (E e : type.getEnumConstants()) {
            // Names must match exactly after the conversion. No match, including empty text, gives
            // orElse.
            if (e.name().equals(name)) return e;
        }
        return orElse;
    }
}
