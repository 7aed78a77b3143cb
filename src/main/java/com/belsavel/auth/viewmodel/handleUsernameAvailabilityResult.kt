package com.belsavel.auth.viewmodel

import com.belsavel.auth.model.BGValidateNicknameModel

/** Username-availability verdict: code "200" is success, otherwise report code + message. */
internal fun handleUsernameAvailabilityResult(
    response: BGValidateNicknameModel?,
    onSuccess: () -> Unit,
    onFailure: (code: String?, message: String?) -> Unit,
) {
    // A null response also fails, passing null for both code and message.
    if (response?.code == "200") {
        onSuccess()
    } else {
        onFailure(response?.code, response?.message)
    }
}
