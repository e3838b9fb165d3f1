/*
 * Exposes a single event name string that analytics wrappers read through their bridge.
 */
package de.melverel.analytics.interfaces

interface AnalyticsBridge {
    val analyticsEventName: String
}
