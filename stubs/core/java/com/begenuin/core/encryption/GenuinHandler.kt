// Stand-in for the core SDK (com.begenuin.core), which is not available: encrypts what the module
// sends (phone, email, device id) with the key from the settings.
package com.begenuin.core.encryption

import com.begenuin.core.network.URLConstants

class GenuinHandler(val urlConstants: URLConstants, private val secret: String) {
    fun encrypt(plain: String): String = BGCipher.encrypt(secret, plain)
    fun decrypt(encrypted: String): String = BGCipher.decrypt(secret, encrypted)
}
