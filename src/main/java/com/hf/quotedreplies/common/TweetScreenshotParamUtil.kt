/*
 * Maps screenshot options to request parameter values. False gives words such as "hidden" or
 * "none" rather than "false".
 */
package com.hf.quotedreplies.common

object TweetScreenshotParamUtil {

    fun asTweetThemeParam(isLightTheme: Boolean): String = if (isLightTheme) "light" else "dark"

    fun asTweetMediaParam(mediaPresent: Boolean): String = if (mediaPresent) "true" else "hidden"

    fun asTweetConvoParam(isConversationThread: Boolean): String =
        if (isConversationThread) "true" else "none"

    /**
     * Grayscale true maps to "white", otherwise "black".
     */
    fun asTweetColorParam(isGrayscale: Boolean): String = if (isGrayscale) "white" else "black"

}
