/*
 * Fetches featured photo collections, and the photos of one collection, from the Pexels REST API
 * and hands them to coroutine callers as ResultOf values. Each suspend method moves to the IO
 * dispatcher, builds a GET request with an Authorization header, adds it to the shared lazy Volley
 * queue, and suspends until Volley's success or error listener resumes it. Gson maps successful
 * bodies onto the nested data classes, and every Volley error becomes a Failure with one fixed
 * message. The two methods share only the queue and Gson, so they can be called in any order.
 */
package com.hf.quotedreplies.data

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hf.quotedreplies.common.ResultOf
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

class PexelsRepository @Inject constructor(@ApplicationContext val context: Context) {
    val gson = Gson()

    /** The Pexels API's address: the system property pexels.api.url, by default the real one. */
    private val apiUrl = System.getProperty("pexels.api.url", "https://api.pexels.com/v1")

    /** One queue, and one set of dispatcher threads, serves every request of this repository. */
    private val queue: RequestQueue by lazy { Volley.newRequestQueue(context) }

    /**
     * Gson fills these classes by matching JSON keys to property names, so renaming a property
     * stops that key from being read.
     */
    data class PexelMedia(val url: String, val src: PexelSource)
    data class PexelSource(val small: String, val medium: String, val large: String)
    data class PexelsResult(val page: Int, val media: List<PexelMedia>)

    /**
     * Asks for up to 20 photo entries of the given collection. The result comes only from the
     * listener callbacks, which resume the coroutine with Success or Failure.
     */
    suspend fun getImages(collectionId: String): ResultOf<PexelsResult> {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { cont ->
            VolleyLog.DEBUG = true
            // collectionId goes into the path as given, so "abc" yields apiUrl +
            // "/collections/abc?per_page=20&type=photos".
            val url = "$apiUrl/collections/$collectionId" + "?per_page=20&type=photos"

            val networkRequest =
                object : JsonObjectRequest(
                    Request.Method.GET, url,
                    null, Response.Listener {
                        // The JSONObject is turned back into text so Gson can map it onto
                        // PexelsResult, and only the "page" and "media" keys are read.
                        val result = gson.fromJson(JsonParser.parseString(it.toString()), PexelsResult::class.java)
                        Timber.tag("response").d(it.toString())
                        cont.resume(ResultOf.Success(result))
                    },
                    Response.ErrorListener {
                        // The error's details are dropped, so callers cannot tell a network fault
                        // from an HTTP error status.
                        cont.resume(ResultOf.Failure("an error occurred"))
                    }
                ) {
                    // Volley calls this when it sends the request, and each call builds a fresh
                    // map holding only the Authorization header.
                    override fun getHeaders(): MutableMap<String, String> {
                        val headers = mutableMapOf<String, String>()
                        headers["Authorization"] = "YOUR_PEXELS_API_KEY"
                        return headers
                    }
                }
            // add returns at once, and the coroutine stays suspended until one of the two
            // listeners resumes it.
            queue.add(networkRequest)
        }}
    }

    /**
     * photos_count keeps the snake_case JSON key as its name because Gson matches properties to
     * keys by name.
     */
    data class PexelCollection(val title: String, val id: String, val photos_count: Int)
    data class PexelsCollectionResult(val page: Int, val collections: List<PexelCollection>)

    /**
     * Follows the same flow as getImages, but for featured collections, and asks only for the
     * first page of up to 50.
     */
    suspend fun getCollections(): ResultOf<PexelsCollectionResult> {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { cont ->
            VolleyLog.DEBUG = true
            val url = "$apiUrl/collections/featured" + "?per_page=50"

            val networkRequest =
                object : JsonObjectRequest(
                    Request.Method.GET, url,
                    null, Response.Listener {
                        // Keys in the response other than page and collections are ignored.
                        val result = gson.fromJson(JsonParser.parseString(it.toString()), PexelsCollectionResult::class.java)
                        Timber.tag("response").d(it.toString())
                        cont.resume(ResultOf.Success(result))
                    },
                    Response.ErrorListener {
                        cont.resume(ResultOf.Failure("an error occurred"))
                    }
                ) {
                    override fun getHeaders(): MutableMap<String, String> {
                        val headers = mutableMapOf<String, String>()
                        headers["Authorization"] = "YOUR_PEXELS_API_KEY"
                        return headers
                    }
                }
            queue.add(networkRequest)
        }}
    }
}
