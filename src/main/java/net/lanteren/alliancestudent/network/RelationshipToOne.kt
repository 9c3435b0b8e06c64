/*
 * Wraps one relationship's data, a nullable type-and-id reference.
 */
package net.lanteren.alliancestudent.network

data class RelationshipToOne(
    val data: ResourceRef?
)
