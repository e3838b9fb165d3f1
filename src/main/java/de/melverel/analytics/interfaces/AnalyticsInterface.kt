/*
 * Base for analytics events: subclasses supply name and type, and every instance holds its bridge.
 */
package de.melverel.analytics.interfaces

abstract class AnalyticsInterface(val analyticsBridge: AnalyticsBridge) {
    abstract val eventName: String
    abstract val eventType: String
}
