// Stand-in for the Pexels API, on this machine: answers the featured-collections and
// collection-media requests that PexelsRepository makes, in the API's JSON shape and only with an
// Authorization header, for the collections in pexels/collections.json, and serves their photos
// from pexels/photos in small, medium and large. PexelsRepository reaches it through its setting
// pexels.api.url: where that is set, the stand-in listens at its port, else at a free one that it
// sets there.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import standin.TwitterStandIn.loopbackServer
import standin.TwitterStandIn.send

object PexelsStandIn {
    private var server: HttpServer? = null

    val baseUrl: String
        get() = server!!.address.let { "http://${it.hostString}:${it.port}" }

    private val collections: List<JsonObject> by lazy {
        javaClass.getResourceAsStream("pexels/collections.json")!!.reader().use {
            JsonParser.parseReader(it).asJsonObject.getAsJsonArray("collections").map { c -> c.asJsonObject }
        }
    }

    @Synchronized
    fun start(): String {
        if (server == null) {
            server = loopbackServer("pexels.api.url", "/v1/collections/" to ::collection, "/photos/" to ::photo)
        }
        System.setProperty("pexels.api.url", "$baseUrl/v1")
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun collection(exchange: HttpExchange) {
        // Any nonempty key passes, while the API rejects keys it doesn't know.
        if (exchange.requestHeaders.getFirst("Authorization").isNullOrEmpty()) {
            return exchange.send(401, """{"error":"Unauthorized"}""")
        }
        val id = exchange.requestURI.path.substringAfterLast('/')
        val perPage = Regex("per_page=(\\d+)").find(exchange.requestURI.query ?: "")?.groupValues?.get(1)?.toInt() ?: 15
        // The page is always 1 and the page parameter is ignored, while the API pages through
        // results and gives total_results and next_page.
        val body = JsonObject().apply { addProperty("page", 1); addProperty("per_page", perPage) }
        if (id == "featured") {
            body.add("collections", JsonArray().apply {
                collections.take(perPage).forEach { c ->
                    add(JsonObject().apply {
                        addProperty("id", c.get("id").asString)
                        addProperty("title", c.get("title").asString)
                        addProperty("photos_count", c.getAsJsonArray("photos").size())
                    })
                }
            })
        } else {
            val found = collections.firstOrNull { it.get("id").asString == id }
                ?: return exchange.send(404, """{"error":"Not Found"}""")
            body.addProperty("id", id)
            body.add("media", JsonArray().apply {
                found.getAsJsonArray("photos").take(perPage).forEach { photo ->
                    val name = photo.asString
                    add(JsonObject().apply {
                        addProperty("type", "Photo")
                        addProperty("url", "$baseUrl/photos/$name")
                        add("src", JsonObject().apply {
                            // Only three sizes and no width, height or photographer fields, while
                            // the API's photos carry more sizes and those fields.
                            listOf("small", "medium", "large").forEach { size -> addProperty(size, "$baseUrl/photos/$name-$size.jpg") }
                        })
                    })
                }
            })
        }
        exchange.send(200, body.toString())
    }

    private fun photo(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val bytes = javaClass.getResourceAsStream("pexels/photos/$name")?.use { it.readBytes() }
            ?: return exchange.send(404, "")
        exchange.responseHeaders.add("Content-Type", "image/jpeg")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
