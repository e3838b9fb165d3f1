package de.melverel.myhandycheck.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Datentabelle für den Zustand des Endgeräts
 */
@Entity(tableName = "device_condition")
data class DeviceConditionEntity(
    /**
     * Verweis auf den Test
     */
    var testId: Long = -1,
    /**
     * Gerät mit Wasserschaden
     */
    var waterDamage: Boolean = false,
    /**
     * SIM locked
     */
    var simLocked: Int = -1,
    /**
     * mit Verpackung
     */
    var packaging: Boolean = false,
    /**
     * mit Ladekabel
     */
    var charger: Boolean = false,
    /**
     * mit Headset
     */
    var headset: Boolean = false,
    /**
     * Freifeldkommentar
     */
    var comment: String = "",
    /**
     * Fake Parts Check
     */
    var fakeParts: Int = -1,
    /**
     * Display Check
     */
    var display: Int = -1,
    /**
     * Housing Check
     */
    var housing: Int = -1,
    /**
     * Edge Check
     */
    var edge: Int = -1,

    /**
     * Fortlaufende ID
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    var color: String = "",

    /**
     * Garantie
     */
    var warranty: Int = -1,
)
