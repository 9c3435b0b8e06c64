/*
 * Declares the single Retrofit call that fetches student nodes matching a roll number and PIN.
 */
package net.lanteren.alliancestudent.network

import retrofit2.http.GET
import retrofit2.http.Query

interface DrupalApi {

    /**
     * Defaults limit results to active students and sideload the photo file.
     */
    @GET("jsonapi/node/student")
    suspend fun findStudent(
        @Query("filter[field_roll_number]")   rollNumber: String,
        @Query("filter[field_pin]")           pin: String,
        @Query("filter[field_student_status]") status: String = "active",
        @Query("include")                     include: String = "field_photo"
    ): JsonApiListResponse
}
