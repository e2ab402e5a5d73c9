package com.calravel.pma.common.rbm.entity;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * A station layout's override of one property of its elements (thumbnail, navigation, display
 * method, display feature, filter criteria).
 */
@Root(name = "element-overlay", strict = false)
public class ElementOverlay implements Serializable {

    /**
     * One shared instance with the defaults: UNKNOWN, "" and no forced override.
     */
    public static final ElementOverlay NO_OVERLAY = new ElementOverlay();

    public enum Type {
        UNKNOWN, THUMBNAIL, SELECT_NAVIGATION, SELECT_DISPLAY_METHOD, MAIN_DISPLAY_FEATURE, MAIN_FILTER_CRITERIA
    }

    /**
     * A missing element keeps UNKNOWN.
     */
    @Element(name = "type", required = false)
    public Type type = Type.UNKNOWN;

    @Element(name = "value", required = false)
    public String value = "";

    /**
     * A missing element keeps false.
     */
    @Element(name = "force-override", required = false)
    public boolean forceOverride;

    public boolean isTypeThumbnail() {
        return type == Type.THUMBNAIL;
    }

    public boolean isTypeSelectNavigation() {
        return type == Type.SELECT_NAVIGATION;
    }

    public boolean isTypeSelectDisplayMathod() {
        return type == Type.SELECT_DISPLAY_METHOD;
    }

    /**
     * The overlay's parsed value when it forces an override or when cancel finds the current
     * value empty; otherwise the current value.
     */
    public <T> T resolve(T current, Predicate<T> cancel, Function<String, T> parser) {
        // Adapts the Java predicate and function to the Kotlin function types of resolveWith.
        return ElementOverlayKt.resolveWith(current, this, cancel::test, parser::apply);
    }
}
