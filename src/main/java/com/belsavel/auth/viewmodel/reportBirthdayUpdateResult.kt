package com.belsavel.auth.viewmodel

import com.begenuin.core.repository.BGApiError

/** Birthday-update verdict — an absent api error is success, otherwise report code + message. */
internal fun reportBirthdayUpdateResult(
    apiError: BGApiError?,
    onSuccess: () -> Unit,
    onFailure: (code: Int?, message: String?) -> Unit,
) {
    // Only the error decides the outcome, and a null code or message is forwarded unchanged.
    if (apiError == null) {
        onSuccess()
    } else {
        onFailure(apiError.code, apiError.message)
    }
}
