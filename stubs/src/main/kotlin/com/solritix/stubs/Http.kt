// Stand-in for the app's REST server, for runs and tests: not part of the app.
// Plumbing: routes, one request (Call), its answer (Reply), JSON and multipart bodies.
package com.solritix.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

internal val json = Moshi.Builder().build().adapter(Any::class.java)

/** Answered as {"message": ..., "error": ...}: the app reads message, the uploader reads error. */
internal class HttpError(val status: Int, message: String) : RuntimeException(message)

internal class Reply(
    val status: Int,
    val body: Any? = null,
    val bytes: ByteArray? = null,
    val contentType: String = "application/json; charset=utf-8",
    val headers: Map<String, String> = emptyMap(),
)

internal fun ok(body: Any?) = Reply(200, body)
internal fun created(body: Any?) = Reply(201, body)
internal fun message(text: String) = Reply(200, mapOf("message" to text))

/** [pattern] like "couple/{coupleId}/wallpapers": a {name} segment matches any one segment. */
internal class Route(val method: String, pattern: String, val handle: Call.() -> Reply) {
    private val parts = pattern.split('/')

    fun match(segments: List<String>): Map<String, String>? {
        if (segments.size != parts.size) return null
        val params = mutableMapOf<String, String>()
        for ((part, seg) in parts.zip(segments)) {
            if (part.startsWith("{")) params[part.trim('{', '}')] = seg else if (part != seg) return null
        }
        return params
    }
}

internal class Call(
    val exchange: HttpExchange,
    private val params: Map<String, String>,
    val server: StubServer,
    val rawBody: ByteArray,
) {
    val store get() = server.store

    /** Absolute base of this server as the caller reached it, e.g. http://127.0.0.1:8080/api/ */
    val base: String get() = exchange.requestHeaders.getFirst("Host")?.let { "http://$it/api/" } ?: server.baseUrl

    val query: Map<String, String> = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
        .associate { kv -> decode(kv.substringBefore('=')) to decode(kv.substringAfter('=', "")) }

    fun param(name: String) = params.getValue(name)

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun intQuery(name: String, default: Int, range: IntRange = 1..100): Int {
        val raw = query[name] ?: return default
        val n = raw.toIntOrNull() ?: throw HttpError(422, "$name must be a number")
        return n.coerceIn(range)
    }

    fun boolQuery(name: String): Boolean? = when (query[name]) {
        null -> null
        "true" -> true
        "false" -> false
        else -> throw HttpError(422, "$name must be true or false")
    }

    @Suppress("UNCHECKED_CAST")
    val body: Map<String, Any?> by lazy {
        if (rawBody.isEmpty()) emptyMap()
        else try {
            json.fromJson(String(rawBody, Charsets.UTF_8)) as? Map<String, Any?> ?: throw HttpError(422, "Body must be a JSON object")
        } catch (e: java.io.IOException) {
            throw HttpError(422, "Body is not valid JSON")
        }
    }

    /** The hz_session token from the Cookie header, if any. */
    val sessionToken: String?
        get() = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("hz_session=") }?.substringAfter('=')

    /** The signed-in user, or null for a guest or a session the server does not know. */
    val userOrNull: User? get() = sessionToken?.let { store.sessions[it] }?.let { store.user(it) }

    fun user(): User = userOrNull ?: throw HttpError(401, "Please sign in to continue")

    fun str(key: String): String? = when (val v = body[key]) {
        null -> null
        is String -> v
        else -> throw HttpError(422, "$key must be a string")
    }

    fun required(key: String, label: String = key): String =
        str(key)?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "$label is required")

    fun bool(key: String): Boolean? = when (val v = body[key]) {
        null -> null
        is Boolean -> v
        else -> throw HttpError(422, "$key must be true or false")
    }

    fun int(key: String): Int? = when (val v = body[key]) {
        null -> null
        is Number -> if (v.toDouble() % 1.0 == 0.0) v.toInt() else throw HttpError(422, "$key must be a whole number")
        else -> throw HttpError(422, "$key must be a number")
    }

    fun double(key: String): Double? = when (val v = body[key]) {
        null -> null
        is Number -> v.toDouble()
        else -> throw HttpError(422, "$key must be a number")
    }

    fun strings(key: String): List<String>? = when (val v = body[key]) {
        null -> null
        is List<*> -> v.map { it as? String ?: throw HttpError(422, "$key must be a list of strings") }
        else -> throw HttpError(422, "$key must be a list of strings")
    }

    /** The parts of a multipart/form-data body: (field name, file name, content type, bytes). */
    fun multipart(): List<Part> {
        val type = header("Content-Type") ?: ""
        val boundary = type.split(';').map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
            ?.substringAfter('=')?.trim('"')
        if (!type.startsWith("multipart/form-data") || boundary == null) {
            throw HttpError(400, "Expected a multipart/form-data body")
        }
        val delimiter = "--$boundary".toByteArray()
        val parts = mutableListOf<Part>()
        var at = indexOf(rawBody, delimiter, 0)
        while (at >= 0) {
            var start = at + delimiter.size
            if (start + 1 < rawBody.size && rawBody[start] == '-'.code.toByte() && rawBody[start + 1] == '-'.code.toByte()) break
            start += 2 // CRLF after the delimiter
            val headerEnd = indexOf(rawBody, "\r\n\r\n".toByteArray(), start)
            val next = indexOf(rawBody, "\r\n".toByteArray() + delimiter, start)
            if (headerEnd < 0 || next < 0) throw HttpError(400, "Malformed multipart body")
            val headers = String(rawBody, start, headerEnd - start, Charsets.UTF_8).split("\r\n")
            fun headerValue(name: String) = headers.firstOrNull { it.startsWith("$name:", ignoreCase = true) }?.substringAfter(':')?.trim()
            val disposition = headerValue("Content-Disposition") ?: ""
            fun attr(name: String) = Regex("""$name="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            parts += Part(attr("name") ?: "", attr("filename"), headerValue("Content-Type"), rawBody.copyOfRange(headerEnd + 4, next))
            at = next + 2
        }
        return parts
    }

    class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray)

    private companion object {
        fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

        fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - pattern.size) {
                for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
                return i
            }
            return -1
        }
    }
}

/** page of [all] as the app's lists expect, with the PaginationMeta keys */
internal fun <T> Call.page(all: List<T>, pageSizeKey: String = "limit", defaultSize: Int = 20): Pair<List<T>, Map<String, Any?>> {
    val page = intQuery("page", 1, 1..1_000_000)
    val size = intQuery(pageSizeKey, defaultSize)
    val totalPages = maxOf(1, (all.size + size - 1) / size)
    val items = all.drop((page - 1) * size).take(size)
    val more = page * size < all.size
    return items to mapOf(
        "page" to page, "pageSize" to size, "limit" to size, "total" to all.size, "totalPages" to totalPages,
        "hasMore" to more, "hasNext" to more, "hasPrevious" to (page > 1),
    )
}
