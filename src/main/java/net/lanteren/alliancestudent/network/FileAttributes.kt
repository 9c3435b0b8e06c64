/*
 * Holds a file's nullable uri, whose url may also be absent.
 */
package net.lanteren.alliancestudent.network

data class FileAttributes(
    val uri: FileUri?
)
