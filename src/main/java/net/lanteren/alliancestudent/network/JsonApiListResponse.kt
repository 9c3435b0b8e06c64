package net.lanteren.alliancestudent.network

// ── Top-level list response ─────────────────────────────────────────────────

data class JsonApiListResponse(
    val data: List<StudentResource>,
    val included: List<FileResource>? = null
)
