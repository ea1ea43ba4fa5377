/*
 * Turns text containing a link into a Twitter search URL for that link's path. autolink extracts
 * URL spans, the last twitter.com link is kept, its query string is cut off, and the path is
 * placed into a search for both the https and bare host forms. A missing link or path yields
 * Failure.
 */
package com.hf.quotedreplies.common

import java.net.URI
import java.util.EnumSet
import javax.inject.Inject
import org.nibor.autolink.LinkExtractor
import org.nibor.autolink.LinkSpan
import org.nibor.autolink.LinkType

class ResolveTwitterLinkForQuoted @Inject constructor() {

    sealed class ResolvedTweetResult {
        data class Success(val query: String) : ResolvedTweetResult()
        object Failure : ResolvedTweetResult()
    }

    operator fun invoke(url: String): ResolvedTweetResult {
        val parser = LinkExtractor
            .builder()
            .linkTypes(EnumSet.of(LinkType.URL))
            .build()

        val tweets = parser.extractSpans(url)
            .mapNotNull {
                if (it is LinkSpan) {
                    return@mapNotNull url.substring(it.beginIndex, it.endIndex)
                } else {
                    return@mapNotNull null
                }
            }
            .asReversed()

        val last = tweets
            .firstOrNull { it.contains("https://twitter.com") }
            ?: ""

        return if (last.isNotEmpty()) {
            val trimmed = if (last.indexOf("?") >= 0) {
                last.substring(0, last.indexOf("?"))
            } else {
                last
            }

            val path = getPath(trimmed)

            if (path != null) {
                val query = "https://twitter.com$path OR twitter.com$path"

                ResolvedTweetResult.Success("https://twitter.com/search?q=$query")
            } else {
                ResolvedTweetResult.Failure
            }
        } else {
            ResolvedTweetResult.Failure
        }
    }

    private fun getPath(url: String): String? {
        val buffer = buildString {
            if (url.startsWith("www.")) {
                append("https://")
            }
            append(url)
        }

        // URI's constructor throws URISyntaxException on malformed text, and the path is null for
        // an opaque URI, which leads to Failure.
        return URI(buffer).path
    }
}
