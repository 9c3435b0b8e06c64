/*
 * Identifies a related resource by its type and id strings.
 */
package net.lanteren.alliancestudent.network

data class ResourceRef(
    val type: String,
    val id: String
)
