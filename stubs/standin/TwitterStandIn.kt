// Stand-in for Twitter's REST API, on this machine: answers twitter4j's application-only token
// request and statuses/show for the tweets in twitter/tweets.json, and serves the media files they
// name from twitter/media. twitter4j is pointed at it through its own twitter4j.* system properties:
// where twitter4j.restBaseURL is set, the stand-in listens at its port, else at a free one that it
// sets there.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

object TwitterStandIn {
    private var server: HttpServer? = null
    private val tokens = mutableSetOf<String>()

    /** How fast media is sent, in bytes a second; 0 sends it as fast as it can. */
    @Volatile
    var bytesPerSecond = 0L

    val baseUrl: String
        get() = server!!.address.let { "http://${it.hostString}:${it.port}" }

    private val tweets: JsonArray by lazy {
        javaClass.getResourceAsStream("twitter/tweets.json")!!.reader().use { JsonParser.parseReader(it).asJsonArray }
    }

    @Synchronized
    fun start(): String {
        if (server == null) {
            server = loopbackServer("twitter4j.restBaseURL", "/oauth2/token" to ::token,
                "/1.1/statuses/show/" to ::showStatus, "/media/" to ::media)
        }
        System.setProperty("twitter4j.restBaseURL", "$baseUrl/1.1/")
        System.setProperty("twitter4j.oauth2.tokenURL", "$baseUrl/oauth2/token")
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun token(exchange: HttpExchange) {
        val body = exchange.requestBody.reader().readText()
        // Any Basic credentials pass, while Twitter checks the consumer key and secret.
        if (exchange.requestMethod != "POST" || "grant_type=client_credentials" !in body ||
            exchange.requestHeaders.getFirst("Authorization")?.startsWith("Basic ") != true
        ) {
            return exchange.send(403, error(99, "Unable to verify your credentials"))
        }
        // A new token on each call, while Twitter keeps giving an application the same token until
        // it is invalidated.
        val token = UUID.randomUUID().toString()
        synchronized(tokens) { tokens.add(token) }
        exchange.send(200, JsonObject().apply {
            addProperty("token_type", "bearer")
            addProperty("access_token", token)
        }.toString())
    }

    private fun showStatus(exchange: HttpExchange) {
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        // Only bearer tokens from this server pass, while Twitter also accepts user-context OAuth
        // signatures.
        if (bearer == null || synchronized(tokens) { bearer !in tokens }) {
            return exchange.send(401, error(89, "Invalid or expired token."))
        }
        val id = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".json")
        val tweet = tweets.map { it.asJsonObject }.firstOrNull { it.get("id_str").asString == id }
            ?: return exchange.send(404, error(144, "No status found with that ID."))
        // Query parameters such as tweet_mode are ignored: the stored tweet is sent as it is, with
        // its {{base}} marks replaced by this server's address.
        exchange.send(200, tweet.toString().replace("{{base}}", baseUrl))
    }

    private fun media(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val bytes = javaClass.getResourceAsStream("twitter/media/$name")?.use { it.readBytes() }
            ?: return exchange.send(404, "")
        exchange.responseHeaders.add("Content-Type", mimeType(name))
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { out ->
            bytes.asList().chunked(8 * 1024).forEach { chunk ->
                out.write(chunk.toByteArray())
                out.flush()
                if (bytesPerSecond > 0) Thread.sleep(chunk.size * 1000 / bytesPerSecond)
            }
        }
    }

    private fun mimeType(name: String) = when (name.substringAfterLast('.')) {
        "mp4" -> "video/mp4"
        "png" -> "image/png"
        "jpg" -> "image/jpeg"
        else -> "application/octet-stream"
    }

    private fun error(code: Int, message: String) =
        """{"errors":[{"code":$code,"message":"$message"}]}"""

    /**
     * A server on this machine's loopback address, answering each path with its handler: at the
     * port of the URL in the system property where that is set, else at a free one.
     */
    internal fun loopbackServer(urlProperty: String, vararg handlers: Pair<String, (HttpExchange) -> Unit>): HttpServer {
        val port = System.getProperty(urlProperty)?.let { URL(it).port } ?: 0
        return HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            handlers.forEach { (path, handler) -> createContext(path, handler) }
            executor = Executors.newCachedThreadPool()
            start()
        }
    }

    internal fun HttpExchange.send(status: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
