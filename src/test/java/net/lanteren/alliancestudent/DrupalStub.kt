/*
 * Starts the Python stub server in a child process only once per JVM, on the first read of url,
 * and destroys the process when the JVM shuts down.
 */
package net.lanteren.alliancestudent

/** The Drupal stand-in (stubs/drupal_stub.py with its default students), started once, on a free port. */
object DrupalStub {
    val url: String by lazy {
        val process = ProcessBuilder("python3", "stubs/drupal_stub.py", "--port", "0")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // "Drupal stand-in on http://127.0.0.1:<port>/", printed once it listens
        process.inputStream.bufferedReader().readLine().substringAfter(" on ")
    }
}
