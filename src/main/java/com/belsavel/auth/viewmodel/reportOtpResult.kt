package com.belsavel.auth.viewmodel

import com.begenuin.core.model.UserModel
import com.begenuin.core.repository.BGApiError

/** Reports the OTP-verification verdict: a present user means success, an absent one forwards the api error code. */
internal fun reportOtpResult(
    response: UserModel?,
    onSuccess: () -> Unit,
    onFailure: (code: Int?) -> Unit,
    apiError: BGApiError?,
) {
    // Only the user decides the outcome, so on failure the error code may still be null.
    if (response != null) {
        onSuccess()
    } else {
        onFailure(apiError?.code)
    }
}
