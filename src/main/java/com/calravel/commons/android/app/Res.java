/*
 * Looks up resources by name through getIdentifier, within the given context's package. The
 * static, id-based helpers instead go through Ctx to the application's resources, whatever context
 * get received.
 */
package com.calravel.commons.android.app;

import android.content.Context;
import android.content.res.Resources;

import com.annimon.stream.Optional;
import com.calravel.App;
import com.annimon.stream.OptionalInt;

/**
 * Looks up the app's resources by name; a missing resource gives an empty optional.
 */
public final class Res {
    private final Resources resources;
    private final String packageName;

    private Res(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    public static Res get(Context context) {
        return new Res(context);
    }

    public OptionalInt getIdentifier(String name, String type) {
        int id = resources.getIdentifier(name, type, packageName);
        // getIdentifier returns 0 when no resource has that name and type, so 0 maps to empty.
        return id == 0 ? OptionalInt.empty() : OptionalInt.of(id);
    }

    public OptionalInt getInt(String name) {
        // getInteger runs only when an id was found; otherwise the empty value passes through.
        return getIdentifier(name, "integer").map(resources::getInteger);
    }

    public Optional<String> getString(String name) {
        OptionalInt id = getIdentifier(name, "string");
        // Same lookup as getInt, for strings; a missing name gives Optional.empty().
        return id.isPresent() ? Optional.of(resources.getString(id.getAsInt())) : Optional.empty();
    }

    public Optional<Boolean> getBoolean(String name) {
        OptionalInt id = getIdentifier(name, "bool");
        return id.isPresent() ? Optional.of(resources.getBoolean(id.getAsInt())) : Optional.empty();
    }

    // The app's resources by id
    public static String str(int id) {
        // Uses the App's resources, not a context passed in.
        return Ctx.res().getString(id);
    }

    public static Resources get() {
        return Ctx.res();
    }

    public static boolean bool(int id) {
        return Ctx.res().getBoolean(id);
    }

    public static int intg(int id) {
        return Ctx.res().getInteger(id);
    }
}
