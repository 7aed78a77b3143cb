// Stands in for the auth sign-in API server (and the Google consent page), which is not available:
// a small in-memory HTTP server on 127.0.0.1 that answers from what it is sent and what it holds.
package com.belsavel.stubs.server

import com.begenuin.core.encryption.BGCipher
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.Json
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.Period
import java.util.UUID

/**
 * Conventions: JSON bodies; an encrypted body is `{"payload": BGCipher.encrypt(secret, json)}`;
 * header `X-Device-Token` = BGCipher.encrypt(secret, deviceKey) names the signed-in device;
 * errors are non-2xx with `{"code": Int, "message": String}`.
 */
class AuthServerStub(private val secret: String, private val retryTimeSeconds: Int = 30, port: Int = 0) {
    private class Fail(val status: Int, val code: Int, message: String) : Exception(message)
    private class User(val userId: String, val phone: String?, val email: String?) {
        var nickname: String? = null
        var birthday: String? = null
        var deviceUuid: String = ""
    }
    private class Session(val destination: String, val code: String, val deviceKey: String)
    private class Sent(val code: String, val atMillis: Long)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val random = SecureRandom()
    private val lock = Any()
    private val users = mutableMapOf<String, User>()                  // destination -> user
    private val devices = mutableMapOf<String, User>()                // device key -> user
    private val sessions = mutableMapOf<Pair<String, String>, Session>() // (deviceId, preAuthSessionId)
    private val lastSent = mutableMapOf<String, Sent>()               // destination -> last code
    private val oauthCodes = mutableMapOf<String, Boolean>()          // consent code -> used

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { handle(it) }
    }

    fun start(): AuthServerStub = apply { server.start() }

    fun stop() = server.stop(0)

    /** The last code issued to a phone number ("+15551234567") or email, or null. */
    fun lastCode(destination: String): String? = synchronized(lock) { lastSent[destKey(destination)]?.code }

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            synchronized(lock) { route(ex) }
        } catch (f: Fail) {
            f.status to error(f.code, f.message ?: "")
        } catch (e: Exception) {
            400 to error(400, "Bad request: ${e.message}")
        }
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        if (body != null) ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Pair<Int, JsonObject?> {
        val query = parseQuery(ex.requestURI.rawQuery)
        return when ("${ex.requestMethod} ${ex.requestURI.path}") {
            "POST /api/v4/auth/signinup/code" -> 200 to requestCode(body(ex))
            "POST /api/v4/auth/signinup/code/consume" -> 200 to consumeCode(body(ex))
            "POST /api/v3/users/validate_nickname" -> {
                val problem = nicknameProblem(body(ex).str("nickname") ?: "", deviceUser(ex))
                200 to buildJsonObject {
                    put("code", (problem?.first ?: 200).toString())
                    put("message", problem?.second ?: "Available")
                }
            }
            "PATCH /api/v3/users/update_user_profile" -> 200 to updateProfile(ex)
            "GET /api/v4/auth/authorisationurl" -> {
                if (query["thirdPartyId"] != "google") throw Fail(400, 5300, "Unknown provider")
                val uri = query["redirectURIOnProviderDashboard"] ?: throw Fail(400, 400, "Missing redirect URI")
                // The authorisation URL leads to this server's own consent path, not to Google's
                // sign-in page, which the real URL opens.
                200 to buildJsonObject { put("url", "$baseUrl/oauth/consent?redirect_uri=${enc(uri)}&state=${newId()}") }
            }
            "GET /oauth/consent" -> {
                val uri = query["redirect_uri"] ?: throw Fail(400, 400, "Missing redirect_uri")
                val code = newId()
                oauthCodes[code] = false
                // The consent step redirects at once with a fresh code: there is no account choice
                // or consent screen, and the state value from the authorisation URL is not passed
                // back. Google's consent page asks the user first and returns state along with the
                // code.
                ex.responseHeaders.set("Location", uri + (if ('?' in uri) "&" else "?") + "code=" + enc(code))
                302 to null
            }
            "POST /api/v4/auth/signinup" -> 200 to thirdPartySignIn(body(ex))
            else -> throw Fail(404, 404, "Not found")
        }
    }

    private fun requestCode(body: JsonObject): JsonObject {
        val phone = body.str("phoneNumber")
        val email = body.str("email")
        val destination = when {
            phone != null -> decrypt(phone, 5114).also {
                if (!Regex("\\+\\d{8,15}").matches(it)) throw Fail(400, 5114, "Enter a valid phone number")
            }
            email != null -> decrypt(email, 5114).also {
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it)) throw Fail(400, 5114, "Enter a valid email")
            }
            else -> throw Fail(400, 5114, "Phone number or email is required")
        }
        val key = destKey(destination)
        val now = System.currentTimeMillis()
        val last = lastSent[key]
        if (last != null && now - last.atMillis < retryTimeSeconds * 1000L) {
            throw Fail(429, 5263, "Please wait before requesting a new code")
        }
        val code = "%06d".format(random.nextInt(1_000_000))
        lastSent[key] = Sent(code, now)
        // The code is only printed here and kept for lastCode. It is never sent to the phone
        // number or mailbox, which is how the real sign-in service delivers it.
        println("[auth-stub] code for $key: $code")
        val deviceId = newId()
        val preAuthSessionId = newId()
        sessions[deviceId to preAuthSessionId] = Session(key, code, deviceKey(body))
        return buildJsonObject {
            put("status", "OK")
            put("deviceId", deviceId)
            put("preAuthSessionId", preAuthSessionId)
            put("flowType", "USER_INPUT_CODE")
            put("retryTime", retryTimeSeconds)
        }
    }

    private fun consumeCode(body: JsonObject): JsonObject {
        val id = (body.str("deviceId") ?: "") to (body.str("preAuthSessionId") ?: "")
        val session = sessions[id] ?: throw Fail(400, 5263, "Session expired, request a new code")
        if (body.str("userInputCode") != session.code) throw Fail(400, 1008, "Incorrect code")
        sessions.remove(id)
        val dest = session.destination
        val user = users.getOrPut(dest) {
            if ('@' in dest) User(newId(), null, dest) else User(newId(), dest, null)
        }
        bind(user, deviceKey(body).ifEmpty { session.deviceKey })
        return userJson(user)
    }

    private fun updateProfile(ex: HttpExchange): JsonObject {
        val user = deviceUser(ex) ?: throw Fail(401, 401, "Not signed in")
        val fields = body(ex)["user"] as? JsonObject ?: throw Fail(400, 400, "Missing user")
        val nickname = fields.str("nickname")
        val birthday = fields.str("birthday")
        nickname?.let { nick -> nicknameProblem(nick, user)?.let { throw Fail(400, it.first, it.second) } }
        val date = birthday?.let { checkBirthday(it) }
        if (nickname != null) user.nickname = nickname
        if (date != null) user.birthday = date.toString()
        return userJson(user)
    }

    private fun thirdPartySignIn(body: JsonObject): JsonObject {
        if (body.str("thirdPartyId") != "google") throw Fail(400, 5300, "Unknown provider")
        val info = body["redirectURIInfo"] as? JsonObject
        val params = info?.get("redirectURIQueryParams") as? JsonObject
        val code = params?.str("code")
        if (code == null || oauthCodes[code] != false) throw Fail(400, 5301, "Invalid authorization code")
        oauthCodes[code] = true
        // Every Google sign-in lands on this one fixed account, whichever Google account
        // consented. A real Google sign-in takes the account from the user's Google identity.
        val email = "google.user@example.com"
        val user = users.getOrPut(email) { User(newId(), null, email) }
        bind(user, deviceKey(body))
        return userJson(user)
    }

    /** (code, message) when the nickname is not acceptable for [self]; checks length, characters, then taken. */
    private fun nicknameProblem(nick: String, self: User?): Pair<Int, String>? = when {
        nick.length !in 3..20 -> 5074 to "Nickname must be 3 to 20 characters long"
        !Regex("[A-Za-z0-9._]+").matches(nick) ->
            5072 to "Nickname can contain only letters, digits, '.' and '_'"
        users.values.any { it !== self && it.nickname.equals(nick, ignoreCase = true) } ->
            5073 to "Nickname is already taken"
        else -> null
    }

    private fun checkBirthday(text: String): LocalDate {
        val invalid = Fail(400, 5075, "Enter a valid date of birth")
        val date = try { LocalDate.parse(text) } catch (e: Exception) { throw invalid }
        val today = LocalDate.now()
        if (date.isAfter(today) || date.year < 1900) throw invalid
        if (Period.between(date, today).years < 13) throw Fail(400, 5076, "You must be at least 13 years old")
        return date
    }

    private fun bind(user: User, deviceKey: String) {
        if (deviceKey.isEmpty()) return
        devices[deviceKey] = user
        user.deviceUuid = deviceKey
    }

    private fun deviceUser(ex: HttpExchange): User? {
        val token = ex.requestHeaders.getFirst("X-Device-Token")?.takeIf { it.isNotEmpty() } ?: return null
        val key = try { BGCipher.decrypt(secret, token) } catch (e: Exception) { return null }
        return devices[key]
    }

    private fun deviceKey(body: JsonObject): String =
        body.str("encrypted_device_id")?.takeIf { it.isNotEmpty() }?.let { decrypt(it, 400) } ?: ""

    private fun userJson(user: User) = buildJsonObject {
        put("userId", user.userId)
        put("nickname", user.nickname)
        put("birthday", user.birthday)
        put("phone", user.phone)
        user.email?.let { put("email", it) }
        put("deviceUuid", user.deviceUuid)
        put("isUserSignedup", user.nickname != null && user.birthday != null)
        put("userProfiles", JsonArray(emptyList()))
    }

    /** The request's JSON object; an encrypted `{"payload": ...}` body is decrypted first. */
    private fun body(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.readBytes().decodeToString()
        if (text.isBlank()) return JsonObject(emptyMap())
        val json = Json.parseToJsonElement(text).jsonObject
        val payload = json.str("payload") ?: return json
        return Json.parseToJsonElement(decrypt(payload, 400)).jsonObject
    }

    private fun decrypt(text: String, failCode: Int): String =
        try { BGCipher.decrypt(secret, text) } catch (e: Exception) { throw Fail(400, failCode, "Cannot decrypt request") }

    private fun destKey(destination: String) = destination.trim().let { if ('@' in it) it.lowercase() else it }

    private fun newId() = UUID.randomUUID().toString()

    private fun enc(s: String) = URLEncoder.encode(s, Charsets.UTF_8)

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val parts = it.split('=', limit = 2)
            URLDecoder.decode(parts[0], Charsets.UTF_8) to URLDecoder.decode(parts.getOrElse(1) { "" }, Charsets.UTF_8)
        }

    private fun error(code: Int, message: String) = buildJsonObject {
        put("code", code)
        put("message", message)
    }

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
}
