// Stand-in for the core SDK (com.begenuin.core), which is not available: fills a text node from the screen's dynamic values.
package com.begenuin.core.components

import com.begenuin.core.model.BGComponentModel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ContentResolver(val dynamicText: JsonObject) {
    /** The node's "text", or the dynamic value named by its "dynamic_key" when the screen gave one. */
    fun text(model: BGComponentModel): String? {
        val key = model.content?.string("dynamic_key")
        return key?.let { dynamicText.string(it) } ?: model.content?.string("text")
    }
}

fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
