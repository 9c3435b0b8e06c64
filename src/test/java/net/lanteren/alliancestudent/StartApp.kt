/*
 * Runs the app from the command line as a single Robolectric test, replaying the requested steps.
 * The launch and each step are followed by show, which waits until no progress indicator is left
 * before it dumps the semantics tree, so the results of a network request are printed rather than
 * missed.
 */
package net.lanteren.alliancestudent

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import net.lanteren.alliancestudent.data.TokenManager
import net.lanteren.alliancestudent.network.RetrofitClient
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README), not a test: runs the app in Robolectric, its host here, as the launcher
 * does, and prints what the screen shows (texts, fields, content descriptions, what can be tapped,
 * and where: x,y in pixels from the top left).
 * -Dserver.url sets the app's server-URL setting first. -Dsteps gives what the user does, each
 * followed by the screen, separated by ';': "tap <text>", "type <field's text>=<new text>",
 * "tilt <x> <y>" (the accelerometer's gravity, upright 0 9.8).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        System.getProperty("server.url")?.let {
            TokenManager(context).saveServerUrl(it)
            RetrofitClient.refreshBaseUrl()
        }
        // Added before launch, so tilt steps reach the listener that the card screen registers.
        val accelerometer = Accelerometer(context)
        ActivityScenario.launch(MainActivity::class.java).use {
            show()
            // Empty pieces, from a missing property or a doubled or trailing ';', are dropped.
            System.getProperty("steps", "").split(';').map(String::trim).filter(String::isNotEmpty).forEach { step ->
                println("> $step")
                // The verb is split off at the first space only: "type PIN=4821" gives the verb
                // type and the rest "PIN=4821"; a step with no argument gets an empty rest.
                val (verb, rest) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                // tap picks the first clickable node whose text or description equals rest; type
                // splits at the first '=' only, so the new text may contain '=', and it needs
                // exactly one editable field that shows the given text; tilt reads the first two
                // numbers.
                when (verb) {
                    "tap" -> rule.onAllNodes((hasText(rest) or hasContentDescription(rest)) and hasClickAction()).onFirst().performClick()
                    "type" -> rest.split('=', limit = 2).let { (field, text) ->
                        rule.onNode(hasText(field) and hasSetTextAction()).performTextReplacement(text)
                    }
                    "tilt" -> rest.split(' ').map(String::toFloat).let { (x, y) -> accelerometer.gravity(x, y) }
                    else -> error("unknown step: $step")
                }
                show()
            }
        }
    }

    /** Prints the screen once nothing shows progress (a request under way). */
    private fun show() {
        // useUnmergedTree finds a spinner even inside a Button, whose children are merged into it;
        // after 15 seconds waitUntil throws.
        rule.waitUntil(15_000) {
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo), useUnmergedTree = true)
                .fetchSemanticsNodes().isEmpty()
        }
        println("---- screen ----")
        // Walks every root, so popups and dialogs that have their own root are printed too.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { print(it, 0) }
    }

    private fun print(node: SemanticsNode, depth: Int) {
        val parts = listOfNotNull(
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[field: $it]" },
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let { "\"$it\"" },
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "(image: $it)" },
            if (SemanticsActions.OnClick in node.config) "[tap]" else null
        )
        // The position is the top-left corner of the node's bounds in its root, cut to whole
        // pixels.
        val at = node.boundsInRoot.let { " at ${it.left.toInt()},${it.top.toInt()}" }
        if (parts.isNotEmpty()) println("  ".repeat(depth) + parts.joinToString(" ") + at)
        // Nodes that print nothing add no indentation, so a line is indented only by its printed
        // ancestors.
        node.children.forEach { print(it, if (parts.isEmpty()) depth else depth + 1) }
    }
}
