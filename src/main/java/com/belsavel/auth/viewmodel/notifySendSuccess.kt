package com.belsavel.auth.viewmodel

/** Invokes the caller's success callback for a send response. */
internal fun notifySendSuccess(onSuccess: () -> Unit) {
    // No condition is checked here, so the callback always runs.
    onSuccess()
}
