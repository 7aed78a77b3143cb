// Stand-in for the core SDK (com.begenuin.core), which is not available: localised strings (the module's own resources here).
package com.begenuin.core.language

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun languageStringResource(@StringRes id: Int): String = stringResource(id)
