package com.belsavel.auth.presentation.component.bgPinView

/**
 * Callback bundle for [BGPinView].
 *
 * - [onValueChange] — receives the latest digits string (`"12"`, `"123"`, …).
 * - [onCompleted] — receives the full value once every cell is filled.
 *
 * Defaults are no-ops.
 */
data class BGPinViewCallbacks(
    val onValueChange: (String) -> Unit = {},
    val onCompleted: (String) -> Unit = {},
)
