// Stand-in for the app's REST server, for runs and tests: not part of the app.
// Serves under /api/ the endpoints the app calls, from the state in StubStore.
package com.solritix.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * In-process use (tests): `val server = StubServer().start()` listens on a free port; point the
 * app at [baseUrl]; read what the server saw in [store]; [stop] when done. Uploaded files go under
 * [dataDir] (a temporary folder, removed on stop, unless one is given).
 */
class StubServer(dataDir: File? = null) {
    private val ownsDataDir = dataDir == null
    val dataDir: File = dataDir ?: Files.createTempDirectory("solritix-stubs").toFile()
    val store: StubStore = StubStore.seeded()
    private val routes = accountRoutes() + catalogueRoutes() + coupleRoutes()
    private val pictures = ConcurrentHashMap<String, ByteArray>()
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = http?.address?.port ?: error("StubServer is not started")
    val baseUrl: String get() = "http://${InetAddress.getLoopbackAddress().hostAddress.let { if (':' in it) "[$it]" else it }}:$port/api/"

    /** Listens on the loopback interface; port 0 picks a free one. */
    fun start(port: Int = 0): StubServer {
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            this.executor = pool
            start()
        }
        executor = pool
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
        if (ownsDataDir) dataDir.deleteRecursively()
    }

    /** The PNG of a seed image key, drawn once. */
    internal fun picture(key: String): ByteArray? =
        store.images[key]?.let { picture -> pictures.getOrPut(key) { Png.draw(picture) } }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes()
            val path = exchange.requestURI.rawPath
            if (!path.startsWith("/api/")) throw HttpError(404, "Not found")
            val segments = path.removePrefix("/api/").trimEnd('/').split('/')
                .map { URLDecoder.decode(it, Charsets.UTF_8) }
            val matching = routes.mapNotNull { r -> r.match(segments)?.let { r to it } }
            val (route, params) = matching.firstOrNull { it.first.method == exchange.requestMethod }
                ?: throw HttpError(if (matching.isEmpty()) 404 else 405, if (matching.isEmpty()) "Not found" else "Method not allowed")
            val call = Call(exchange, params, this, body)
            synchronized(store) { route.handle(call) }
        } catch (e: HttpError) {
            Reply(e.status, mapOf("message" to e.message, "error" to e.message))
        } catch (e: Exception) {
            Reply(500, mapOf("message" to "Server error: $e", "error" to "Server error"))
        }
        val bytes = reply.bytes ?: json.toJson(reply.body ?: emptyMap<String, Any?>()).toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        try {
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } catch (e: IOException) {
            exchange.close() // the caller went away
        }
    }
}

/** `--port N` (or -Dstub.port, default 8080) and `--data DIR` (or -Dstub.data, default a temporary folder). */
fun main(args: Array<String>) {
    fun arg(name: String) = args.toList().zipWithNext().firstOrNull { it.first == "--$name" }?.second?.takeIf { it.isNotBlank() }
    val port = (arg("port") ?: System.getProperty("stub.port") ?: "8080").toInt()
    val data = (arg("data") ?: System.getProperty("stub.data")?.takeIf { it.isNotBlank() })?.let { File(it).apply { mkdirs() } }
    val server = StubServer(data).start(port)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Server stand-in (not the app's real server) at ${server.baseUrl}, uploads in ${server.dataDir}")
    Thread.currentThread().join()
}
