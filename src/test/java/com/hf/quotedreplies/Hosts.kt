/*
 * Prepares each Robolectric run and lets tests observe the app from outside. start must run before
 * any activity is launched: it starts TwitterStandIn and PexelsStandIn, registers
 * MediaStoreStandIn under the MediaStore authority, creates the app's own providers and, by
 * default, grants storage access. waitFor drives the paused main looper while polling a condition,
 * tracked reads the analytics events queued on disk, and the ComposeView helpers find and click
 * nodes through their semantics.
 */
package com.hf.quotedreplies

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.provider.MediaStore
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.MediaStoreStandIn
import standin.PexelsStandIn
import standin.TwitterStandIn
import twitter4j.auth.OAuth2Authorization

/** What the phone and the network give the app in the tests: the stand-ins and the permissions. */
object Hosts {
    fun start(grantStorage: Boolean = true) {
        // Robolectric's native runtime looks up the java.nio classes it needs on its first buffer
        // access and aborts the JVM if that happens on a pool thread: make it happen here, on the
        // main thread, before the app's image loaders run.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        TwitterStandIn.start()
        PexelsStandIn.start()
        // Reset on every start so a rate set by one test does not carry into the next; tests that
        // need a slowed transfer set it after start.
        TwitterStandIn.bytesPerSecond = 0
        // Registered under MediaStore.AUTHORITY so the app's MediaStore queries and inserts reach
        // MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // As the phone does when the app's process starts, the providers its manifest declares are created.
        val app = RuntimeEnvironment.getApplication()
        // Each declared provider class is loaded by name and created with its own ProviderInfo, so
        // its authority comes from the manifest.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // With false, permissions are left for the test to deny or grant itself.
        if (grantStorage) {
            shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /** Twitter out of reach, from the app's next request for its token on. */
    fun stopTwitter() {
        (QuotedApp.twitter4j.authorization as OAuth2Authorization).setOAuth2Token(null)
        // With the token cleared, the app's next Twitter call must ask for a new token, and that
        // request finds the server stopped.
        TwitterStandIn.stop()
    }

    /** Runs the main looper until condition holds, as the phone's main thread would. */
    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        // The deadline is in milliseconds: the default 20 seconds gives 20000.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused looper's clock 20 ms on and runs every task due by then, so
            // delayed posts fire as time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // The real sleep gives background threads such as downloads and ffmpeg time to
            // progress between checks.
            Thread.sleep(20)
        }
        // App errors surface as toasts, so the latest one is put in the failure message.
        fail("timed out waiting for $what; last toast: ${ShadowToast.getTextOfLatestToast()}")
    }

    /** The events of one name that the app has handed to Mixpanel, as Mixpanel queues them. */
    fun tracked(event: String): List<String> {
        // A missing database means nothing has been tracked yet, and a read-only open of a missing
        // file would fail.
        val db = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel").takeIf { it.exists() } ?: return emptyList()
        // An event matches when its stored JSON contains the name in quotes anywhere, so the same
        // quoted text used as a property value also matches.
        return SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use { d ->
            d.rawQuery("SELECT data FROM events", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.filter { "\"$event\"" in it }.toList()
            }
        }
    }

    /** What a ComposeView shows, as its semantics tell a person's tools: every node, merged. */
    fun ComposeView.nodes(): List<SemanticsNode> {
        // single() fails when the ComposeView has no ViewRootForTest child, as before its
        // composition is attached, or has more than one.
        val root = (0 until childCount).map { getChildAt(it) }.filterIsInstance<ViewRootForTest>().single()
        // Depth first, each node before its children, starting at the merged root.
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return walk(root.semanticsOwner.rootSemanticsNode)
    }

    /**
     * Null when the node has no Text; several texts are joined with ", ".
     */
    fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    fun ComposeView.clickables() = nodes().filter { SemanticsActions.OnClick in it.config }

    fun ComposeView.click(text: String) {
        // first() throws when no clickable node has exactly this text, and the OnClick action is
        // invoked directly rather than through a touch.
        clickables().first { it.text() == text }.config[SemanticsActions.OnClick].action!!()
    }
}
