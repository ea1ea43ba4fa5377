package com.hf.quotedreplies.common

import android.net.Uri
import java.util.EnumSet
import javax.inject.Inject
import org.nibor.autolink.LinkExtractor
import org.nibor.autolink.LinkSpan
import org.nibor.autolink.LinkType

class TweetIdExtractorFromIntent @Inject constructor() {

    operator fun invoke(url: String): String? {
        // Only URL links are extracted, so email addresses in the text are skipped.
        val extractor = LinkExtractor.builder()
            .linkTypes(EnumSet.of(LinkType.URL))
            .build()

        // The list is reversed so the last matching link wins: for ".../a/status/1 then
        // .../b/status/2" the result is "2".
        val links = extractor.extractSpans(url).mapNotNull { span ->
            if (span is LinkSpan) {
                url.substring(span.beginIndex, span.endIndex)
            } else null
        }.reversed()

        val twitterUrl = links.firstOrNull { it.contains("https://twitter.com") } ?: ""

        return if (twitterUrl.isNotEmpty()) {
            // This can also be null if the matched link has no path segment.
            Uri.parse(twitterUrl).lastPathSegment
        } else {
            null
        }
    }

}
