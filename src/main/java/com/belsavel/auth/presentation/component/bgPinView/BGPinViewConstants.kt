package com.belsavel.auth.presentation.component.bgPinView

import androidx.compose.ui.unit.dp

/** Default pin box geometry, used by [BGPinViewDefaults] when the style gives no value. */
internal val PIN_ITEM_WIDTH = 48.dp
internal val PIN_ITEM_HEIGHT = 56.dp
internal val PIN_ITEM_SPACING = 8.dp
internal val PIN_ITEM_CORNER_RADIUS = 8.dp
internal val PIN_ITEM_BORDER_WIDTH = 1.dp

/** Diameter of the dot drawn in an empty pin box. */
internal val PIN_PLACEHOLDER_DOT_DIAMETER = 8.dp
