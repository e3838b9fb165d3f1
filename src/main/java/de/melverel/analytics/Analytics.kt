/*
 * Groups the string constants that the analytics layer uses as event names, parameter keys and
 * parameter values. It also holds the Type enum, which selects the backends that AnalyticsManager
 * builds.
 */
package de.melverel.analytics

object Analytics {
    object Constants {
        /**
         * Default serverMethod for AnalyticsManager.logLogin and logSignUp.
         */
        const val SERVER_METHOD_IDA = "IDA"
    }
    object Param {
        /**
         * VERSION_CODE, VERSION_NAME and BUILD_TYPE are the Bundle keys that
         * AnalyticsManager.testLogEvent fills.
         */
        const val VERSION_CODE = "version_code"
        const val VERSION_NAME = "version_name"
        const val BUILD_TYPE = "build_type"
        const val BUILD_GIT_REVISION = "build_git_revision"

        const val EVENT_NAME = "event_name"
        const val EVENT_RESULT = "event_result"
        const val ITEM_NAME = "item_name"
        const val QUERY_VALUE = "query_value"
    }
    object ParamValue {
        const val STRING_UNKNOWN = "unknown"
        const val STRING_SUCCESS = "success"
        const val STRING_FAILURE = "failure"
    }
    object Event {
        const val USER_TAP_DRAWER = "user_tap_drawer"
        const val TEST_INTEGRATION = "test_integration"
        const val USER_CLICK_NAV_DRAWER_ITEM = "user_click_nav_drawer_item"
        const val USER_LOGIN = "user_login"
        const val USER_SIGNUP = "user_signup"
        const val USER_SEARCH_QUERY = "user_search_query"
        const val USER_SEARCH_QUERY_CANCEL = "user_search_query_cancel"
        const val USER_SEARCH_QUERY_SUCCESS = "user_search_query_success"
        const val USER_TAP_BUTTON = "user_tap_button"
        const val APP_BACKGROUND = "app_background"
        const val APP_FOREGROUND = "app_foreground"
        const val APP_LAUNCH = "app_launch"
        const val APP_CLOSE = "app_closed"
        const val SCREEN_VIEW = "screen_view_"
        const val INTERACT_CONNECTIVITY_CHANGE = "interact_connectivity_change"
        const val CONNECTIVITY_CHANGE = "connectivity_change"
    }
    /**
     * Each constant maps to one impl in AnalyticsManager's init: FIREBASE to FirebaseImpl, LOG to
     * LogImpl, SENTRY to SentryImpl and INTERACT to InteractImpl. INTERACT is the only one given
     * the database.
     */
    enum class Type {
        FIREBASE,
        LOG,
        SENTRY,
        INTERACT
    }
}
