package com.belsavel.auth.viewmodel

import com.begenuin.core.model.UserModel

/** Google sign-in verdict: a present user means success, an absent one means failure. */
internal fun reportGoogleSignInResult(
    response: UserModel?,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
) {
    // Failure carries no details, so the callback cannot tell why sign-in failed.
    if (response != null) {
        onSuccess()
    } else {
        onFailure()
    }
}
