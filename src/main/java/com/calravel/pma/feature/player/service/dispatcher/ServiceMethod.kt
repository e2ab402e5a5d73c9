package com.calravel.pma.feature.player.service.dispatcher

import android.net.Uri
import java.lang.reflect.Method

/**
 * A method of a mapping interface reachable by URI: its [Path] template, relative to the
 * dispatcher's base URI, names the method's arguments as `{placeholders}`, path ones first, then
 * query ones, in parameter order.
 */
class ServiceMethod private constructor(private val method: Method, val uriPathTemplate: String) {

    @Target(AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Path(val value: String)

    /** Calls the method on [impl] with the URI's values in the template's places. */
    fun apply(impl: Any?, uri: Uri): Any? {
        val template = Uri.parse(uriPathTemplate)
        /**
         * Template segments are paired with the URI's last segments, so the base URI's own
         * segments are skipped. For example, "/root/ondemand/{stationId}/{programId}" against
         * "…/browser/root/ondemand/3/7" gives ["3", "7"], followed by any query values.
         */
        val values = template.pathSegments.zip(uri.pathSegments.takeLast(template.pathSegments.size))
            .filter { it.first.startsWith("{") }.map { it.second } +
                template.queryParameterNames.map { uri.getQueryParameter(it) }
        /**
         * Int parameters are parsed and others are passed as strings. A missing or non-numeric
         * value for an Int parameter throws.
         */
        val args = method.parameterTypes.mapIndexed { i, type ->
            if (type == Int::class.javaPrimitiveType) values[i]!!.toInt() else values[i]
        }
        return method.invoke(impl, *args.toTypedArray())
    }

    companion object {
        /** The method's route, or null when it has no [Path]. */
        @JvmStatic
        fun fromMethod(method: Method): ServiceMethod? =
            method.getAnnotation(Path::class.java)?.let { ServiceMethod(method, it.value) }
    }
}
