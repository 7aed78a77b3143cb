package com.belsavel.auth.viewmodel

import com.begenuin.core.repository.BGApiError

/** Username-update verdict — an absent api error is success, otherwise report code + message. */
internal fun reportUsernameUpdateResult(
    apiError: BGApiError?,
    onSuccess: () -> Unit,
    onFailure: (code: Int?, message: String?) -> Unit,
) {
    // Unlike the availability check, the code is an Int here and success means no error.
    if (apiError == null) {
        onSuccess()
    } else {
        onFailure(apiError.code, apiError.message)
    }
}
