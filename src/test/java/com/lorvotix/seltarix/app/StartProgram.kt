/*
 * Boots the app the way a user starts it, against a local BackendServer and, when a mosquitto
 * binary is found, a broker process on a free port. It then dumps what the first screen shows. run
 * writes the server and broker addresses into the app's settings and builds AppMainActivity from a
 * deep-link or launcher intent. It idles the main looper, and for a link waits for the login's
 * outcome. It then walks the view tree for texts and draws the window into a PNG. The finally
 * block always tears down the broker and the server.
 */
package com.lorvotix.seltarix.app

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvotix.seltarix.authorization.awaitTrue
import com.seltarix.seltarix.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import stubs.branch.BranchServer
import java.io.File

/**
 * The README's start command: boots SeltarixApp and AppMainActivity from the launcher intent with the
 * backend stand-in (and the MQTT broker, if `mosquitto` is on this machine) running, prints the texts
 * the screen shows and saves a screenshot to app/target/start-screen.png. With -Dstart.link it opens
 * the app with that link instead (a deep link).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun run() {
        // Port 8089 unless -Dstart.port is set; a value that is not a number makes toInt throw
        // before anything has started.
        val server = BackendServer.start(8089.takeIf { System.getProperty("start.port") == null } ?: System.getProperty("start.port").toInt())
        // Null when neither mosquitto path is executable; the broker URL then falls back to port
        // 1883.
        val broker = startBroker()
        try {
            // Written before the activity is built, so the app's first reads of these settings
            // already see the local addresses.
            StartSupport.pointAppAt(server, "tcp://127.0.0.1:${broker?.second ?: 1883}")
            // -Dstart.link=<link>: the app is opened with that link (Branch's server: the stand-in BranchServer).
            val link = System.getProperty("start.link")?.also { BranchServer.install(RuntimeEnvironment.getApplication()) }
            val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setClassName(RuntimeEnvironment.getApplication(), AppMainActivity::class.java.name) }
            // With no link the launcher intent is used; setup() takes the activity through create,
            // start and resume.
            val activity = Robolectric.buildActivity(AppMainActivity::class.java, intent ?: StartSupport.launcherIntent()).setup().get()
            ShadowLooper.idleMainLooper()
            // awaitTrue gives up after ten seconds; either the room views being shown or a
            // non-empty error text ends the wait.
            if (link != null) awaitTrue("the login's answer to the link") {
                activity.findViewById<View>(R.id.restViewViewGroup)?.isShown == true || activity.findViewById<TextView>(R.id.error_messages)?.text?.isNotEmpty() == true
            }
            val root = activity.window.decorView
            println("== Screen: ${activity.javaClass.simpleName}")
            visibleTexts(root).forEach { println("  $it") }
            // coerceAtLeast(1) keeps createBitmap from getting a zero size when the decor view was
            // never laid out.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            // The relative path resolves against the test's working directory.
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Screenshot: ${file.absolutePath}")
        } finally {
            // Runs even when a wait times out; with no broker found there is no process to
            // destroy.
            broker?.first?.destroy()
            server.stop()
        }
    }

    /**
     * Depth-first: an invisible or gone view drops its whole subtree, and a TextView with blank
     * text reports its hint, e.g. "" with hint "Token" gives ["Token"].
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull((view.text?.toString() ?: "").ifBlank { view.hint?.toString() }?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun startBroker(): Pair<Process, Int>? {
        val binary = listOf("/usr/sbin/mosquitto", "/usr/bin/mosquitto").firstOrNull { File(it).canExecute() } ?: return null
        // Binding port 0 and closing the socket yields a port free at that moment; the broker is
        // started on it without waiting for it to accept connections.
        val port = java.net.ServerSocket(0).use { it.localPort }
        return ProcessBuilder(binary, "-p", port.toString()).redirectErrorStream(true).start() to port
    }
}
