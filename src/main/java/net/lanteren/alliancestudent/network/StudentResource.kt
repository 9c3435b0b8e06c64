/*
 * Models one student node from the response's data list.
 */
package net.lanteren.alliancestudent.network

data class StudentResource(
    val type: String,
    val id: String,
    val attributes: StudentAttributes,
    val relationships: StudentRelationships? = null
)
