// Stand-in for the core SDK (com.begenuin.core), which is not available: one node of the server-driven UI.
package com.begenuin.core.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class BGComponentModel(
    val type: String,
    val id: String? = null,
    val content: JsonObject? = null,
    val style: JsonObject? = null,
    val action: BGAction? = null,
    val children: List<BGComponentModel>? = null,
)
