/*
 * Builds a URI router from the methods of an interface and runs whichever implementation method
 * matches a given id string. At construction, each method of the mapping interface that
 * ServiceMethod can convert is registered under its path template, relative to the base URI. Each
 * registered path gets a function that calls that method on the implementation with the matched
 * URI. dispatch() is protected, so only subclasses start a lookup: it parses, matches and invokes
 * on the io scheduler under a timeout, and delivers on the main thread.
 */
package com.calravel.pma.feature.player.service.dispatcher

import android.net.Uri
import android.util.Log
import com.calravel.commons.android.content.UriMapper
import com.calravel.commons.func.Function
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
open class UriDispatcher(
    mapping: Mapping<*>,
    baseUri: Uri
) {

    private val router: UriMapper<Function<Uri, Any>>

    /**
     * @param mapping -- pair `interface` to implementation
     * @param baseUri -- base uri part for current mapping (shared across all methods)
     */
    init {
        val mappingInterface = mapping.mappingInterface
        val impl = mapping.mappingImpl

        // Only interfaces are accepted, so a wrong mapping fails at construction rather than on
        // the first dispatch.
        if (!mappingInterface.isInterface)
            throw IllegalArgumentException("$mappingInterface is not interface")

        val methods = mappingInterface.methods

        val list = ArrayList<ServiceMethod>()
        methods.forEach { m ->
            val method = ServiceMethod.fromMethod(m)
            // Methods that ServiceMethod.fromMethod cannot turn into a route return null and are
            // skipped, so they are never reachable by URI.
            if (method != null) {
                list.add(method)
            }
        }
        var builder = UriMapper.Builder<Function<Uri, Any>>()
        list.forEach {
            val path = it.uriPathTemplate
            // Each lambda captures its own ServiceMethod, so every path calls its own method on
            // the shared implementation.
            builder = builder.addPath(path, Function<Uri, Any> { uri -> it.apply(impl, uri) })
        }
        router = builder
            .baseUri(baseUri)
            .build()
    }

    protected fun dispatch(parentId: String): Maybe<*> {
        return Maybe.fromCallable {
            val uri = Uri.parse(parentId)
            val f = router.match(uri)
            // An unmatched URI throws inside the callable, so it reaches subscribers as an error
            // and is logged by onError, not thrown to the caller.
            checkNotNull(f) { "Can't find service method for URI:$uri" }
            f.apply(uri)
        }
            .subscribeOn(Schedulers.io())
            .timeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { this.onError(parentId, it) }
    }

    private fun onError(parentId: String, t: Throwable) {
        Log.e(TAG, "Can't work with id: $parentId", t)
    }

    data class Mapping<T>(
        val mappingInterface: Class<T>,
        val mappingImpl: T
    )

    companion object {

        private const val TAG = "UriDispatcher"

        const val REQUEST_TIMEOUT_SECONDS: Long = 9
    }
}
