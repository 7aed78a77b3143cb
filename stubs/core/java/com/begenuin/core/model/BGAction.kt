// Stand-in for the core SDK (com.begenuin.core), which is not available: an action named by the UI model (e.g. "open_tos").
package com.begenuin.core.model

import com.begenuin.core.actions.UIAction
import kotlinx.serialization.Serializable

@Serializable
data class BGAction(val type: String) : UIAction
