/*
 * Holds a student's photo relationship, which may be null or empty.
 */
package net.lanteren.alliancestudent.network

data class StudentRelationships(
    val field_photo: RelationshipToOne? = null
)
