/*
 * End-to-end Robolectric tests that drive MainActivity through its Compose semantics tree, while a
 * TokenManager writes the same SharedPreferences the app reads. Each test launches the activity
 * through start, which stores the server URL and the optional login before launch so that the app
 * sees them. ActivityScenario.use closes the activity at the end of each block. Steps that wait on
 * the network use waitFor, because the requests run in coroutines.
 */
package net.lanteren.alliancestudent

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.width
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import net.lanteren.alliancestudent.data.TokenManager
import net.lanteren.alliancestudent.network.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One test a job of the app, run through MainActivity against the Drupal stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty compose rule, because each test launches the activity itself through
     * ActivityScenario instead of through the rule.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Uses the app's own preferences, so the tests can both seed and inspect the stored login and
     * URL.
     */
    private val tokens = TokenManager(context)

    /** Launches the app as its launcher does, with the given server URL and stored login. */
    private fun start(login: Pair<String, String>? = null, serverUrl: String = DrupalStub.url): ActivityScenario<MainActivity> {
        tokens.saveServerUrl(serverUrl)
        // refreshBaseUrl runs after the URL is saved and before launch, the same order that
        // StartApp and StudentCardLoaderTest follow.
        RetrofitClient.refreshBaseUrl()
        // With no login nothing is written, so credentials left by an earlier start in the same
        // test stay stored.
        login?.let { tokens.saveCredentials(it.first, it.second) }
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls the whole tree for up to 10 seconds until some node shows exactly this text, and
     * throws if it never does.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Goes through the bottom bar's ID Card item, then waits for name to appear.
     */
    private fun openCard(name: String) {
        rule.onNodeWithText("ID Card").performClick()
        waitFor(name)
    }

    /** The card's long side over its short side: 1.41 while it keeps its shape. */
    private fun cardShape() = rule.onNodeWithText("ALLIANCE").onParent().getBoundsInRoot()
        .let { maxOf(it.width, it.height) / minOf(it.width, it.height) }

    @Test fun startShowsLoginLoggedOutAndDashboardLoggedIn() {
        assertTrue(context is AllianceStudentApp)
        start().use {
            rule.onNodeWithText("Student Login").assertExists()
            rule.onNodeWithText("Home").assertDoesNotExist()
        }
        start(ASHA).use {
            rule.onNodeWithText("My Student Card").assertExists()
            rule.onNodeWithText("Home").assertExists()
        }
    }

    @Test fun logInNeedsBothFieldsAndAnActiveStudent() {
        start().use {
            // Only the roll number is typed, so the blank-field check fires and no request is
            // sent.
            rule.onNodeWithText("Roll number").performTextInput(GRADUATED.first)
            rule.onNodeWithText("Log in").performClick()
            rule.onNodeWithText("Enter your roll number and PIN").assertExists()
            rule.onNodeWithText("PIN").performTextInput(GRADUATED.second)
            rule.onNodeWithText("Log in").performClick()
            waitFor("Student not found: check your roll number and PIN")
            // A not-found answer must leave no credentials behind.
            assertFalse(tokens.isLoggedIn())
            // Fields are found by the values typed into them, because the placeholders disappear
            // once a field has text.
            rule.onNodeWithText(GRADUATED.first).performTextReplacement(ASHA.first)
            rule.onNodeWithText(GRADUATED.second).performTextReplacement(ASHA.second)
            rule.onNodeWithText("Log in").performClick()
            waitFor("My Student Card")
            assertEquals(ASHA.first, tokens.getRollNumber())
            assertEquals(ASHA.second, tokens.getPin())
        }
    }

    @Test fun logInShowsAFailedRequestsMessage() {
        // CLOSED_PORT makes the connection fail, and the test expects the exception's message to
        // be shown word for word.
        start(serverUrl = CLOSED_PORT).use {
            rule.onNodeWithText("Roll number").performTextInput(ASHA.first)
            rule.onNodeWithText("PIN").performTextInput(ASHA.second)
            rule.onNodeWithText("Log in").performClick()
            waitFor("Failed to connect to /127.0.0.1:1")
        }
    }

    @Test fun dashboardOpensTheCardAndLogsOut() {
        start(ASHA).use {
            rule.onNodeWithText("My Student Card").performClick()
            waitFor("Asha Kurian")
            rule.onNodeWithText("Home").performClick()
            rule.onNodeWithText("Log out").performClick()
            rule.onNodeWithText("Student Login").assertExists()
            rule.onNodeWithText("Home").assertDoesNotExist()
            assertFalse(tokens.isLoggedIn())
        }
    }

    @Config(qualifiers = "w360dp-h780dp") // a phone twice as tall as wide
    @Test fun cardShowsTheStudentOrWhatIsMissing() {
        start(ASHA).use {
            openCard("Asha Kurian")
            assertEquals(1.41f, cardShape(), 0.01f)
            listOf("2024-2027", ASHA.first, "ACTIVE").forEach { rule.onNodeWithText(it).assertExists() }
            rule.onNodeWithContentDescription("Student photo").assertExists()
            rule.onNodeWithContentDescription("Student verification QR code").assertExists()
        }
        start(RAVI).use {
            openCard("Ravi Menon")
            listOf("Nursing Student", "RM").forEach { rule.onNodeWithText(it).assertExists() }
            rule.onNodeWithContentDescription("Student photo").assertDoesNotExist()
            rule.onNodeWithContentDescription("QR code not available").assertExists()
        }
        start(ASHA).use {
            // The credentials are cleared after launch, so the card screen, reached through the
            // bottom bar that is still shown, has to report the missing login itself.
            tokens.clearCredentials()
            openCard("Not logged in — please log in again")
        }
    }

    @Test fun qrOpensFullScreenAndTapOrCloseDismissesIt() {
        start(ASHA).use {
            openCard("Asha Kurian")
            // The loop opens the overlay twice: once it is dismissed by tapping its roll-number
            // text, and once with Close.
            listOf("Roll No.  ${ASHA.first}", "Close").forEach { dismiss ->
                rule.onNodeWithContentDescription("Student verification QR code").performClick()
                rule.onNodeWithText("Roll No.  ${ASHA.first}").assertExists()
                rule.onNodeWithText(dismiss).performClick()
                rule.onNodeWithText("Roll No.  ${ASHA.first}").assertDoesNotExist()
            }
        }
    }

    @Test fun cardTurnsAgainstThePhoneSideways() {
        // The sensor must exist before launch, because rememberDeviceTilt looks it up only when
        // its effect starts.
        val accelerometer = Accelerometer(context)
        start(ASHA).use {
            openCard("Asha Kurian")
            // Where the school name (the card's top left) lies from the roll number label (its bottom left)
            fun schoolFromRoll(): Offset {
                val center = { text: String -> rule.onNodeWithText(text).getBoundsInRoot().let { Offset((it.left + it.right).value, (it.top + it.bottom).value) / 2f } }
                return center("ALLIANCE") - center("ROLL NO.")
            }
            // Upright, the school name lies above the roll label, which gives a negative y.
            assertTrue(schoolFromRoll().y < 0)
            // Right edge up: the card turns clockwise, its top to the screen's right.
            accelerometer.gravity(9.8f, 0f)
            assertTrue(schoolFromRoll().x > 0)
            assertEquals(1.41f, cardShape(), 0.01f)
            // With the left edge up, the card turns the other way, so its top points to the
            // screen's left.
            accelerometer.gravity(-9.8f, 0f)
            assertTrue(schoolFromRoll().x < 0)
            accelerometer.gravity(0f, 9.8f)
            assertTrue(schoolFromRoll().y < 0)
        }
    }

    @Test fun settingsSavesTheServerUrlAndLogsOut() {
        start(ASHA, serverUrl = CLOSED_PORT).use {
            rule.onNodeWithText("Settings").performClick()
            rule.onNodeWithText(CLOSED_PORT).performTextReplacement(DrupalStub.url.trimEnd('/'))
            rule.onNodeWithText("Save").performClick()
            rule.onNodeWithText("Saved.").assertExists()
            // Saving a URL without a trailing slash stores it with one slash added.
            assertEquals(DrupalStub.url, tokens.getServerUrl())
            // The field still shows the text as typed, without the slash.
            rule.onNodeWithText(DrupalStub.url.trimEnd('/')).performTextReplacement(DrupalStub.url)
            rule.onNodeWithText("Save").performClick()
            // A URL that already ends in a slash is stored unchanged, not with a second slash.
            assertEquals(DrupalStub.url, tokens.getServerUrl())
            openCard("Asha Kurian")
            rule.onNodeWithText("Settings").performClick()
            rule.onNodeWithText("Log out").performClick()
            rule.onNodeWithText("Student Login").assertExists()
            assertFalse(tokens.isLoggedIn())
            assertEquals(DrupalStub.url, tokens.getServerUrl())
        }
    }

    @Test fun bottomBarSwitchesScreens() {
        start(ASHA).use {
            openCard("Asha Kurian")
            rule.onNodeWithText("Settings").performClick()
            rule.onNodeWithText("Server URL").assertExists()
            rule.onNodeWithText("Home").performClick()
            rule.onNodeWithText("My Student Card").assertExists()
        }
    }

    /**
     * Pairs of roll number and PIN; login is expected to refuse GRADUATED.
     */
    private companion object {
        // students of stubs/students.json
        val ASHA = "AN2024-017" to "4821"
        val RAVI = "AN2024-023" to "1357"
        val GRADUATED = "AN2021-004" to "2468"
        /**
         * Port 1 on the loopback address, where the login test expects the connection to fail.
         */
        const val CLOSED_PORT = "http://127.0.0.1:1/"
    }
}
