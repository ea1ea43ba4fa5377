/*
 * Drives the home screen: it stores the last shared link, publishes which cards are visible
 * through viewState, and emits one-off navigation or error actions through actionState when a card
 * is clicked. The media and image cards pass the stored link on, even if it is null. The
 * quoted-replies card needs onUrlShared to have run first; otherwise it only shows an error.
 */
package com.hf.quotedreplies.feature.home

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hf.quotedreplies.R
import com.hf.quotedreplies.SingleLiveEvent
import com.hf.quotedreplies.common.IsTwitterInstalled
import com.hf.quotedreplies.common.ResolveTwitterLinkForQuoted
import com.hf.quotedreplies.common.Text
import com.hf.quotedreplies.common.Tracking
import com.hf.quotedreplies.common.TwitterApp
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    private val tracking: Tracking,
    private val resolveTwitterLinkForQuoted: ResolveTwitterLinkForQuoted,
    private val isTwitterInstalled: IsTwitterInstalled
) : ViewModel() {

    private var urlShared: String? = null
    val viewState = MutableLiveData<ViewState>()
    val actionState = SingleLiveEvent<ActionState>()

    /**
     * The !! cannot fail after construction, because init assigns viewState before any handler
     * runs.
     */
    private val currentViewState: ViewState
        get() = viewState.value!!

    init {
        // All three cards start visible, and currentViewState depends on this initial value.
        viewState.value = ViewState(true, true, true)
    }

    fun onMediaDownloadClicked() {
        tracking.onMediaDownloadCardClicked(urlShared)
        // The destination receives urlShared unchanged, so it may be null if nothing was shared.
        actionState.value = ActionState.NavigateToMediaDownload(urlShared)
    }

    fun onTweetToImageClicked() {
        tracking.onTweetToImageCardClicked(urlShared)
        actionState.value = ActionState.NavigateToTweetToImage(urlShared)
    }

    fun onQuotedRepliesClicked() {
        val url = urlShared
        if (url == null) {
            actionState.value = ActionState.ShowError(Text.StringRes(R.string.share_tweet_to_use_quoted))
            return
        }
        // Only Success and Failure are handled; any other result emits no action and logs nothing.
        val result = resolveTwitterLinkForQuoted.invoke(url)
        if (result is ResolveTwitterLinkForQuoted.ResolvedTweetResult.Success) {
            tracking.logQuoted(result.query, true)
            // If the main Twitter app is installed, the view intent gets FLAG_ACTIVITY_NEW_TASK;
            // otherwise a plain view intent is sent.
            val intent = if (isTwitterInstalled().contains(TwitterApp.TWITTER_MAIN)) {
                Intent(Intent.ACTION_VIEW, Uri.parse(result.query))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(result.query))
            }
            actionState.value = ActionState.NavigateToQuotedResults(intent)
        } else if (result == ResolveTwitterLinkForQuoted.ResolvedTweetResult.Failure) {
            actionState.value = ActionState.ShowError(Text.StringRes(R.string.enter_a_valid_twitter_url))
            // On failure the raw shared url is logged, not a resolved query.
            tracking.logQuoted(url, false)
        }
    }

    fun onUrlShared(url: String) {
        urlShared = url
        // copy keeps the media and image card flags unchanged.
        viewState.value = currentViewState.copy(
            quotedRepliesCard = true
        )
    }

    data class ViewState(
        val quotedRepliesCard: Boolean,
        val mediaDownloadCard: Boolean,
        val tweetToImageCard: Boolean
    )

    sealed class ActionState {
        data class NavigateToMediaDownload(val url: String?) : ActionState()
        data class NavigateToTweetToImage(val url: String?) : ActionState()
        data class NavigateToQuotedResults(val intent: Intent) : ActionState()
        data class ShowError(val message: Text) : ActionState()
    }
}
