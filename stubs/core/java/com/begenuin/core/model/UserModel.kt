// Stand-in for the core SDK (com.begenuin.core), which is not available: the signed-in user as the API returns it.
package com.begenuin.core.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class UserModel(
    val isUserSignedup: Boolean? = null,
    val userProfiles: JsonElement? = null,
    val birthday: String? = null,
    val nickname: String? = null,
    val userId: String? = null,
    val deviceUuid: String? = null,
    val phone: String? = null,
)
