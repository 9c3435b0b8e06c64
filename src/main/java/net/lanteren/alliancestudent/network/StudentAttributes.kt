package net.lanteren.alliancestudent.network

// ── Individual resource ────────────────────────────────────────────────────

data class StudentAttributes(
    val title: String,
    val field_roll_number: String?,
    val field_student_status: String?,
    val field_session: String?,
    val field_qr_code: String?
)
