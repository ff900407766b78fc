package com.solritix.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The README's start command: starts the server stand-in and launches MainActivity under
 * Robolectric (this machine has no device), then prints the texts that the first screen shows.
 * Not a test of its own: surefire's default includes leave it out of `mvn test`.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule
    val app = AppRule()

    @Test
    fun start() {
        app.launch()
        app.compose.waitForIdle()
        val texts = app.compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node ->
                (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it) }.orEmpty() +
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty()).map { it.text }
            }
        println("SolriTix is running against ${app.server.server.baseUrl}; the screen shows:")
        texts.filter { it.isNotBlank() }.forEach { println("  $it") }
    }
}
