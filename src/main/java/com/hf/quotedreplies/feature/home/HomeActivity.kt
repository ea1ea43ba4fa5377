/*
 * Home screen with three feature cards. Clicks and shared text go to HomeViewModel, and the screen
 * acts on what it emits: viewState sets which cards are visible, and actionState triggers
 * navigation or an error toast. Text shared through ACTION_SEND is read both at creation and when
 * an existing instance receives a new intent.
 */
package com.hf.quotedreplies.feature.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.google.android.material.appbar.MaterialToolbar
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Extensions.exhaustive
import com.hf.quotedreplies.common.Extensions.putNonNullExtra
import com.hf.quotedreplies.common.resolve
import com.hf.quotedreplies.feature.downloadVideo.MediaDownloadActivity
import com.hf.quotedreplies.feature.home.HomeViewModel.ActionState
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity() {

	companion object {
		/**
		 * The same extra key carries the URL to both the media download and screenshot preview
		 * activities.
		 */
		private const val URL_KEY = "url"
	}

	private val vm: HomeViewModel by viewModels()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_home)

		setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))

		// Clicks only notify the ViewModel; any resulting navigation arrives later through
		// actionState.
		findViewById<CardView>(R.id.mediaDownloadCard).setOnClickListener { vm.onMediaDownloadClicked() }
		findViewById<CardView>(R.id.shareTweetCard).setOnClickListener { vm.onTweetToImageClicked() }
		findViewById<CardView>(R.id.quotedRepliesCard).setOnClickListener { vm.onQuotedRepliesClicked() }

		setUpObservers()

		intent?.let { handleIntent(it) }
	}

	private fun setUpObservers() {
		// NavigateToQuotedResults brings a ready-built intent, while the other two navigation
		// states bring only a URL that is wrapped into an intent here.
		vm.actionState.observe(this) { state ->

			when (state) {
				is ActionState.NavigateToMediaDownload -> navigateToMediaDownload(state)
				is ActionState.NavigateToTweetToImage -> navigateToTweetToImage(state)
				is ActionState.NavigateToQuotedResults -> startActivity(state.intent)
				is ActionState.ShowError -> Toast.makeText(this,
					state.message.resolve(this), Toast.LENGTH_SHORT).show()
			}.exhaustive

		}

		vm.viewState.observe(this) { state ->
			state?.let {
				findViewById<CardView>(R.id.mediaDownloadCard)
					.visibility = if (it.mediaDownloadCard) View.VISIBLE else View.GONE

				findViewById<CardView>(R.id.shareTweetCard)
					.visibility = if (it.tweetToImageCard) View.VISIBLE else View.GONE

				findViewById<CardView>(R.id.quotedRepliesCard)
					.visibility = if (it.quotedRepliesCard) View.VISIBLE else View.GONE
			}
		}
	}

	private fun navigateToTweetToImage(state: ActionState.NavigateToTweetToImage) {
		val intent = Intent(this, ScreenShotPreviewActivity::class.java)

		intent.putNonNullExtra(URL_KEY, state.url)

		startActivity(intent)
	}

	private fun navigateToMediaDownload(state: ActionState.NavigateToMediaDownload) {
		val intent = Intent(this, MediaDownloadActivity::class.java)

		intent.putNonNullExtra(URL_KEY, state.url)

		startActivity(intent)
	}

	/**
	 * getIntent() still returns the launching intent, because setIntent is not called; only
	 * handleIntent sees the new one.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		handleIntent(intent)
	}

	private fun handleIntent(intent: Intent?) {
		intent?.let { data ->
			val action = data.action
			val type = data.type

			// Only plain-text shares are forwarded. Other actions, other MIME types and a missing
			// EXTRA_TEXT are all ignored without feedback.
			if (action == Intent.ACTION_SEND && type == "text/plain") {
				data.getStringExtra(Intent.EXTRA_TEXT)?.let { vm.onUrlShared(it) }
			}
		}
	}
}
