package de.melverel.myhandycheck.mvvm.util

import android.app.Application
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.PreconditionType
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreconditionHelperTest {

    /** The seeded rows put SIM, operator, Wi-Fi, GPS and Bluetooth on page 2, the checklist on page 1. */
    @Test
    fun seededRowsLandOnTheirPages() {
        val db = DatabaseModule().getDatabase(RuntimeEnvironment.getApplication())
        try {
            db.preconditionDao().insertPreconditionList(PreconditionHelper.getPreconditionEntityList())
            val rows = db.preconditionDao().getPreconditionsSync()

            assertEquals(listOf(0L, 1L, 2L, 3L, 9L), rows.filter { it.page == 2 }.map { it.id })
            assertEquals(listOf(5L, 6L, 7L), rows.filter { it.page == 1 }.map { it.id })
            assertEquals(setOf(-1), rows.map { it.status }.toSet())
        } finally {
            db.close()
        }
    }

    /** The description page of a row gets its type and texts; Wi-Fi and GPS get their own types. */
    @Test
    fun descriptionModelFollowsTheId() {
        assertEquals(PreconditionType.WIFI, PreconditionHelper.getPreconditionFromId(2L).type)
        assertEquals(PreconditionType.GPS, PreconditionHelper.getPreconditionFromId(3L).type)
        assertEquals(PreconditionType.STANDART, PreconditionHelper.getPreconditionFromId(5L).type)
        assertEquals(R.string.prereqs_wifi_title, PreconditionHelper.getPreconditionFromId(2L).title)
    }
}
