/*
 * Deletes the user's account in three ordered steps: it asks AccountDeletionManager for deletion,
 * then calls revokeLogin, then revokes Google sign-in access. Any Throwable from a step skips the
 * steps after it and is only logged, so callers of invoke never see a failure.
 */
package com.calravel.pma.feature.main.interactor

import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.calravel.App
import com.calravel.pma.core.remotefilestorage.runAsync
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.pma.feature.registration.data.revokeLogin
import javax.inject.Inject

class AccountDeleteUseCase @Inject constructor(
    private val accountDeletionManager: AccountDeletionManager
) {

    suspend operator fun invoke() {
        try {
            accountDeletionManager.requestAccountDeletion()
            revokeLogin()
            revokeGoogle()
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    private suspend fun revokeGoogle() {
        // Builds a client from the application context with default sign-in options. If App.ctx()
        // is null, the !! throws here, and invoke catches and logs that throw.
        val client = GoogleSignIn.getClient(
            App.ctx()!!.applicationContext,
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
        runAsync(client.revokeAccess())
    }

    private fun handleError(e: Throwable) {
        Log.w(TAG, "Account deletion failed upload failed.", e)
    }

    companion object {
        private const val TAG = "AccountDeleteUseCase"
    }
}
