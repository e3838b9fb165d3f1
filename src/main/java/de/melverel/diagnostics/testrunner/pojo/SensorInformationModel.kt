/*
 * One sensor reading: only x is required, and y and z default to null.
 */
package de.melverel.diagnostics.testrunner.pojo

data class SensorInformationModel(
        var x: Float, var y: Float? = null, var z: Float? = null) {
}
