/*
 * Sets up TLS for the app's HTTP stack. installSecurityProviders always calls Httpx.installSslGag.
 * Below API 29 it also registers Conscrypt as the top-priority provider and reconfigures the Httpx
 * OkHttp client through setConscrypt. setConscrypt asks for the provider named "Conscrypt", so
 * installConscryptProvider must run first; otherwise NoSuchProviderException is thrown and only
 * logged. installGmsProviders separately asks Google Play services to install its provider, and it
 * logs its failures rather than rethrowing them.
 */
package com.calravel.pma

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.calravel.commons.connection.http.Httpx
import java.security.KeyStore
import java.security.NoSuchProviderException
import java.security.Security
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import org.conscrypt.Conscrypt

private const val TAG = "AppTools"

/**
 * Below API 29, installs [Conscrypt](https://github.com/google/conscrypt)
 * and makes the OkHttp clients use it.
 */
internal fun installSecurityProviders(context: Context) {
    Httpx.installSslGag()

    // On API 29 and up this early return keeps the platform TLS stack; only the Httpx call above
    // has run.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return
    }

    installConscryptProvider()

    try {
        Httpx.modifyClient {
            setConscrypt(it)
        }
    } catch (e: NoSuchProviderException) {
        Log.e(TAG, "Can't modify OkHttpClient", e)
    }
}

internal fun installGmsProviders(context: Context) {
    try {
        ProviderInstaller.installIfNeeded(context)
    } catch (e: GooglePlayServicesRepairableException) {
        Log.e(TAG, "Can't repair Google Play Service", e)
    } catch (e: GooglePlayServicesNotAvailableException) {
        Log.e(TAG, "Google Play Services not available.", e)
    }
}

internal fun installConscryptProvider() {
    // Checking by name keeps a repeat call from adding a duplicate. Position 1 puts Conscrypt
    // ahead of every other registered provider.
    if (Security.getProvider("Conscrypt") == null) {
        Security.insertProviderAt(Conscrypt.newProvider(), 1)
    }
}

fun setConscrypt(
    okHttpClient: OkHttpClient.Builder
): OkHttpClient.Builder = okHttpClient.apply {
        val trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm()
        )
        // A null KeyStore makes the factory use the default system trust store. first throws
        // NoSuchElementException if no X509TrustManager is returned.
        trustManagerFactory.init(null as? KeyStore)
        val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager

        val sslContext = SSLContext.getInstance("TLS", "Conscrypt")
        sslContext.init(null, arrayOf(trustManager), null)
        val sslSocketFactory = sslContext.socketFactory

        sslSocketFactory(sslSocketFactory, trustManager)
        connectionSpecs(
            listOf(
                ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .allEnabledTlsVersions()
                    .allEnabledCipherSuites()
                    .build(),
                ConnectionSpec.CLEARTEXT
            )
        )
    }

fun checkPerfMonIsDisabled() {
}

fun checkTlsProtocol(@Suppress("UNUSED_PARAMETER") context: Context) {
}
