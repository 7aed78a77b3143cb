// Starts the example host under Robolectric against the auth server stand-in: the login sheet opens,
// the texts on screen are printed and a PNG of the sheet is written.
// Run: mvn -B test -Dtest=ExampleStart -Dsurefire.failIfNoSpecifiedTests=false
package com.belsavel.example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belsavel.stubs.server.AuthServerStub
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Robolectric runs the Android framework on the JVM, and NATIVE graphics mode makes drawing into a
 * Bitmap give real pixels, which the PNG written below relies on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleStart {
    /**
     * An empty compose rule launches no activity of its own; it finds the Compose content of the
     * activity that ActivityScenario starts below.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // The stub and the host are given the same secret, the host through EXTRA_SECRET.
        val server = AuthServerStub(secret = "example-secret").start()
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExampleHostActivity::class.java)
            .putExtra(ExampleHostActivity.EXTRA_BASE_URL, server.baseUrl)
            .putExtra(ExampleHostActivity.EXTRA_SECRET, "example-secret")
        // use closes the scenario when the block ends, even if a step throws.
        ActivityScenario.launch<ExampleHostActivity>(intent).use {
            // Waits until Compose is idle, so the login sheet is composed before its texts are
            // read.
            rule.waitForIdle()
            // A node's Text property holds a list of strings, so flatMap prints each string on its
            // own line.
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }
                .forEach { println("on screen: $it") }
            // The sheet is shown in a dialog window, so the latest dialog's decor view is drawn
            // rather than the activity's own view.
            val root = ShadowDialog.getLatestDialog().window!!.decorView
            // createBitmap throws if the view has not been laid out and its width or height is 0.
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            // The path is relative to the working directory, and mkdirs creates target/screenshots
            // when it is missing.
            val file = File("target/screenshots/login_sheet.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { out -> shot.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("screenshot: ${file.absolutePath}")
        }
        server.stop()
    }
}
