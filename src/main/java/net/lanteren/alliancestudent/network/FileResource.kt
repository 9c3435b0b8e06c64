/*
 * Models one entry of the response's included list of files.
 */
package net.lanteren.alliancestudent.network

data class FileResource(
    val type: String,
    val id: String,
    val attributes: FileAttributes
)
