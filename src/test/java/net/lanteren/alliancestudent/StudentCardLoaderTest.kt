/*
 * Unit tests for the card loader and the photo URL helper, run against an in-process JDK
 * HttpServer on a free loopback port. Each load sets the status and body the server returns,
 * points the stored server URL at that server, then runs loadStudentCard to the end and checks the
 * four Compose states it writes.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import net.lanteren.alliancestudent.data.TokenManager
import net.lanteren.alliancestudent.network.RetrofitClient
import net.lanteren.alliancestudent.network.StudentAttributes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The rules under the student card: the photo's match and url, and the messages of a failed load. */
@RunWith(RobolectricTestRunner::class)
class StudentCardLoaderTest {
    private var status = 200
    private var body = ""
    /**
     * Port 0 picks a free port; the handler answers every request under the student path with the
     * current status and body, whatever the query.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/jsonapi/node/student") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val tokens = TokenManager(ApplicationProvider.getApplicationContext())
    private val student = mutableStateOf<StudentAttributes?>(null)
    private val error = mutableStateOf<String?>(null)
    private val photo = mutableStateOf<String?>(null)
    /**
     * loading starts as true, so the check after each load shows that the loader set it to false.
     */
    private val loading = mutableStateOf(true)

    @After fun stop() = server.stop(0)

    /** Loads the card from a server that answers status with body. */
    private fun load(status: Int, body: String) {
        this.status = status
        this.body = body
        tokens.saveServerUrl("http://127.0.0.1:${server.address.port}/")
        RetrofitClient.refreshBaseUrl()
        // runBlocking waits for the suspending loader, so the states are final when the checks
        // run.
        runBlocking { loadStudentCard("AN1", "1", tokens, student, error, photo, loading) }
        assertFalse(loading.value)
    }

    @Test fun photoIsTheIncludedFileOfTheSameTypeAndId() {
        val file = { type: String, id: String, url: String -> """{"type":"$type","id":"$id","attributes":{"uri":{"url":"$url"}}}""" }
        // The included list holds decoys, one with the same id but another type and one with the
        // same type but another id; only the entry that matches both is taken.
        load(200, """{"data":[{"type":"node--student","id":"s1","attributes":{"title":"A B"},
            "relationships":{"field_photo":{"data":{"type":"file--file","id":"f1"}}}}],
            "included":[${file("media--image", "f1", "/wrong-type.png")},${file("file--file", "f2", "/wrong-id.png")},
            ${file("file--file", "f1", "/files/a.png")}]}""")
        assertEquals("A B", student.value?.title)
        // The relative uri is joined to the server URL to give the full address.
        assertEquals("http://127.0.0.1:${server.address.port}/files/a.png", photo.value)
        assertNull(error.value)
    }

    @Test fun noRecordAndFailedRequestGiveMessages() {
        load(200, """{"data":[]}""")
        assertEquals("Student record not found", error.value)
        // A failed status replaces the earlier message with the HTTP code and its reason.
        load(500, "")
        assertEquals("HTTP 500 Internal Server Error", error.value)
    }

    @Test fun photoUrlKeepsAbsoluteUrlsAndJoinsRelativeOnesWithOneSlash() {
        assertEquals("https://cdn.example/p.jpg", resolvePhotoUrl("https://portal.example/", "https://cdn.example/p.jpg"))
        // The doubled slash at the end of the base and the path's leading slash become a single
        // slash.
        assertEquals("https://portal.example/sites/p.jpg", resolvePhotoUrl("https://portal.example//", "/sites/p.jpg"))
    }
}
