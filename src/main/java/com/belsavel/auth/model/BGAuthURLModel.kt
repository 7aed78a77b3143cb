/*
 * Serializable holder for a single optional url, which is null when not supplied.
 */
package com.belsavel.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class BGAuthURLModel(val url: String? = null)
