/*
 * Screen-view event whose name is read from the bridge again on each access.
 */
package de.melverel.analytics.interfaces

class ScreenInterface(analyticsBridge: AnalyticsBridge) : AnalyticsInterface(analyticsBridge) {
    override val eventName get() = analyticsBridge.analyticsEventName
    override val eventType = "screen_view_"
}
