/*
 * Wraps the nullable url string nested inside a file's uri.
 */
package net.lanteren.alliancestudent.network

data class FileUri(
    val url: String?
)
