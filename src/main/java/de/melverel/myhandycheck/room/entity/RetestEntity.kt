package de.melverel.myhandycheck.room.entity

/**
 * testResultId defaults to -1L; id defaults to 0, so the insert numbers each row (nullif(id, 0)).
 */
data class RetestEntity(
    var testReportId: Long,
    var idaId: Int,
    var testResultId: Long = -1L,
    var status: Int = 0,
    var id: Long = 0
)
