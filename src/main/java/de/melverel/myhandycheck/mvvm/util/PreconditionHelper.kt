package de.melverel.myhandycheck.mvvm.util

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.PreconditionType
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.mvvm.pojo.PreconditionModel

/**
 * Helper-Object for precondition list
 *
 * Precondition IDs: 0 SIM, 1 mobile data, 2 and 9 WiFi, 3 location, 4 quiet room,
 * 5 mirror, 6 charger, 7 headset, 8 time
 */
object PreconditionHelper {

    /**
     * Get precondition entity from id
     * @param id Precondition ID
     * @return PreconditionEntity Precondition entity
     */
    private fun getPreconditionEntityFromId(id: Long): PreconditionEntity {
        // position is the page from getEntityPageFromId, either 1 or 2.
        return PreconditionEntity(
            id = id,
            title = getEntityTitleFromId(id),
            position = getEntityPageFromId(id)
        )
    }

    /**
     * Get type from id
     * @param id Precondition ID
     * @return PreconditionType Type
     */
    private fun getTypeFromId(id: Long): PreconditionType {
        // Only ids 0 to 3 get a specific type. Id 9 shares id 2's WiFi texts and images but gets
        // STANDART here.
        return when (id) {
            0L -> PreconditionType.SIM
            3L -> PreconditionType.GPS
            2L -> PreconditionType.WIFI
            1L -> PreconditionType.MOBILE
            else -> PreconditionType.STANDART
        }
    }

    /**
     * Get precondition entity list for database
     * @return List<PreconditionEntity> List of precondition entities
     */
    fun getPreconditionEntityList(): List<PreconditionEntity> {
        // The list keeps this order: 0, 1, 2, 3, 9, 5, 6, 7. Ids 4 and 8 have resources mapped but
        // are never added. Ids 2 and 9 both appear with the same checklist title.
        val list = mutableListOf<PreconditionEntity>()
        list.add(getPreconditionEntityFromId(0L))
        list.add(getPreconditionEntityFromId(1L))
        list.add(getPreconditionEntityFromId(2L))
        list.add(getPreconditionEntityFromId(3L))
        list.add(getPreconditionEntityFromId(9L))
        list.add(getPreconditionEntityFromId(5L))
        list.add(getPreconditionEntityFromId(6L))
        list.add(getPreconditionEntityFromId(7L))
        return list
    }

    /**
     * Get precondition model from id
     * @param id Precondition ID
     * @return PreconditionModel Precondition model
     */
    fun getPreconditionFromId(id: Long): PreconditionModel {
        // An unknown id does not fail here; it yields -1 for every resource field. Callers must
        // test for -1 before resolving a resource.
        return PreconditionModel(
            id = id,
            toolbar = getToolbarFromId(id),
            title = getTitleFromId(id),
            description = getDescriptionFromId(id),
            headerImageRes = getHeaderImageFromId(id),
            warning = getWarningFromId(id),
            type = getTypeFromId(id)
        )
    }

    /**
     * Get description from id
     * @param id Precondition ID
     * @return Int Description resource
     */
    private fun getDescriptionFromId(id: Long): Int {
        // -1 marks an unmapped id and is not a usable resource.
        return when (id) {
            0L -> R.string.prereqs_sim_desc
            1L -> R.string.prereqs_mobile_data_desc
            2L, 9L -> R.string.prereqs_wifi_desc
            3L -> R.string.prereqs_location_desc
            4L -> R.string.prereqs_quiet_place_desc
            5L -> R.string.prereqs_mirror_desc
            7L -> R.string.prereqs_headset_desc
            6L -> R.string.prereqs_charger_desc
            8L -> R.string.prereqs_time_desc
            else -> -1
        }
    }

    /**
     * Get header image from id
     * @param id Precondition ID
     * @return Int Image resource
     */
    private fun getHeaderImageFromId(id: Long): Int {
        return when (id) {
            0L -> R.drawable.ic_illus_pre_sim
            1L -> R.drawable.ic_illus_pre_network
            2L, 9L -> R.drawable.ic_illus_pre_wifi
            3L -> R.drawable.ic_illus_pre_location
            4L -> R.drawable.ic_illus_pre_room
            5L -> R.drawable.ic_illus_pre_mirror
            7L -> R.drawable.ic_illus_pre_headset
            6L -> R.drawable.ic_illus_pre_charger
            8L -> R.drawable.ic_illus_pre_time
            else -> -1
        }
    }

    /**
     * Get title from id
     * @param id Precondition ID
     * @return Int Title resource
     */
    private fun getTitleFromId(id: Long): Int {
        return when (id) {
            0L -> R.string.prereqs_sim_title
            1L -> R.string.prereqs_mobile_data_title
            2L, 9L -> R.string.prereqs_wifi_title
            3L -> R.string.prereqs_location_title
            4L -> R.string.prereqs_quiet_place_title
            5L -> R.string.prereqs_mirror_title
            7L -> R.string.prereqs_headset_title
            6L -> R.string.prereqs_charger_title
            8L -> R.string.prereqs_time_title
            else -> -1
        }
    }

    /**
     * Get toolbar title from id
     * @param id Precondition ID
     * @return Int Title resource
     */
    private fun getToolbarFromId(id: Long): Int {
        // Unlike the other lookups, id 9 has no toolbar entry and gets -1.
        return when (id) {
            0L -> R.string.prereqs_sim_toolbar
            1L -> R.string.prereqs_mobile_data_toolbar
            2L -> R.string.prereqs_wifi_toolbar
            3L -> R.string.prereqs_location_toolbar
            4L -> R.string.prereqs_quiet_place_toolbar
            5L -> R.string.prereqs_mirror_toolbar
            7L -> R.string.prereqs_headset_toolbar
            6L -> R.string.prereqs_charger_toolbar
            8L -> R.string.prereqs_time_toolbar
            else -> -1
        }
    }

    /**
     * Get warnings for special priorities
     * @return Int Warning resource
     */
    private fun getWarningFromId(id: Long): Int {
        // Only ids 0, 1 and 3 carry a warning. -1 means no warning.
        return when (id) {
            0L -> R.string.prereqs_sim_warning
            3L -> R.string.prereqs_location_warning
            1L -> R.string.prereqs_mobile_data_warning
            else -> -1
        }
    }

    /**
     * Get entity page from id
     * @param id Precondition id
     * @return Int Position of entity
     */
    fun getEntityPageFromId(id: Long): Int {
        // Ids 0 to 3 and 9 go on page 2. Every other id, unknown ones included, goes on page 1.
        return when (id) {
            0L, 3L, 2L, 1L,
            9L -> 2

            else -> 1
        }
    }

    /**
     * Get entity title from id
     * @param id Precondition ID
     * @return Int Title resource
     */
    fun getEntityTitleFromId(id: Long): Int {
        // Ids 2 and 9 share one checklist title. -1 marks an unmapped id.
        return when (id) {
            0L -> R.string.prereqs_checklist_sim
            1L -> R.string.prereqs_checklist_mobile_data
            2L, 9L -> R.string.prereqs_checklist_wifi
            3L -> R.string.prereqs_checklist_location
            4L -> R.string.prereqs_checklist_quiet_room
            5L -> R.string.prereqs_checklist_mirror
            7L -> R.string.prereqs_checklist_headset
            6L -> R.string.prereqs_checklist_charger
            8L -> R.string.prereqs_checklist_time
            else -> -1
        }
    }
}
