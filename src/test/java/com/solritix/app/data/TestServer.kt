/*
 * Runs a JDK HttpServer on a free loopback port that answers each request from a table of set
 * replies, keyed by method and path, and builds a Retrofit HertzApi pointed at it. Tests call
 * reply to set an answer and then drive the API. Each request is added to calls before its reply
 * is looked up, so a test can inspect what was sent even when the route answered 404. close stops
 * the server without waiting.
 */
package com.solritix.app.data

import com.solritix.app.data.remote.api.HertzApi
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** A test HTTP server: answers "METHOD /api/path" with the reply a test sets, and records each call. */
class TestServer : AutoCloseable {
    class Reply(val code: Int, val body: String?, val headers: Map<String, String>)
    class Call(val route: String, val query: String?, val headers: Headers, val body: String)

    private val replies = HashMap<String, Reply>()
    val calls = CopyOnWriteArrayList<Call>()
    val moshi: Moshi = Moshi.Builder().build()

    /**
     * Port 0 lets the system pick a free port, and baseUrl reads the chosen port back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val route = "${ex.requestMethod} ${ex.requestURI.path}"
            calls += Call(route, ex.requestURI.query, ex.requestHeaders, ex.requestBody.readBytes().decodeToString())
            // The handler thread reads replies while the test thread writes it in reply(), so both
            // sides lock the same plain HashMap.
            val reply = synchronized(replies) { replies[route] } ?: Reply(404, """{"message":"Not found"}""", emptyMap())
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            val bytes = reply.body?.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 tells HttpServer there is no response body, which is the case when
            // the reply's body is null; otherwise the exact byte count is sent.
            ex.sendResponseHeaders(reply.code, bytes?.size?.toLong() ?: -1)
            bytes?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }

    val baseUrl = "http://127.0.0.1:${server.address.port}/api/"

    fun reply(route: String, code: Int, body: String? = "{}", headers: Map<String, String> = emptyMap()) {
        synchronized(replies) { replies[route] = Reply(code, body, headers) }
    }

    fun api(vararg interceptors: Interceptor): HertzApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(HertzApi::class.java)

    override fun close() = server.stop(0)
}
