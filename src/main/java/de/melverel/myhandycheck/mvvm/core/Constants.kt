/*
 * Shared compile-time constants grouped into nested objects: request codes, shared-preference
 * keys, intent extra keys and values, notification channel ids and names, and integer or string
 * codes for statuses, screens and offer states. Apart from the two enums, every member is a const
 * val that Kotlin inlines at each call site, so a changed value only reaches code that is
 * recompiled. Integer codes carry meaning only by agreement between the code that writes them and
 * the code that reads them, so a value should stay distinct within its own group.
 */
package de.melverel.myhandycheck.mvvm.core

object Constants {

    const val IMAGE_BASE_URL = "https://images.example"

    /**
     * Typed as Long so it can be passed directly where a Long duration is expected. The unit is
     * fixed by the caller.
     */
    const val TIMEOUT = 10000L

    const val CONTACT_US_ADDRESS = "contact@company.example"

    /**
     * Request codes sent with permission requests and matched again in the result callback. All of
     * them fit within 16 bits.
     */
    object PermissionRequest {
        const val READ_PHONE_STATE = 1903
        const val ACCESS_FINE_LOCATION = 1919
        const val CAMERA = 1920
        const val RECORD_AUDIO = 1923
        const val STORAGE = 1071
    }

    object ActivityForResult {
        /**
         * Request codes for activities started for a result. The result handler tells the screens
         * apart by these numbers.
         */
        const val PERSONAL_INFORMATION_ACTIVITY = 1000
        const val PAYMENT_INFORMATION_ACTIVITY = 1001
        const val TEMPLATE_ACTIVITY = 21
        const val PHONE_HINT_REQ_CODE = 1920
        const val SHARE_ACTIVITY = 1903
        const val SELLING_EXPOSE = 1071
        const val PERMISSION_ACTIVITY = 1453
    }

    /**
     * Keys under which values are stored in shared preferences. Renaming a key makes previously
     * saved values unreachable.
     */
    object PreferenceName {
        const val PRE_REQ_SCREEN_DONE = "has_seen_prereqs"
        const val LOGIN_FINISHED = "login_finished"
        const val SHOW_CHECKLIST = "show_checklist"
        const val SELL_LOGISTICS_NEXT = "sell_logistics_next"
        const val EBAY_PUBLISH = "publish_ad_ebay"
        const val MARKT_DE_PUBLISH = "publish_ad_markt_de"
        const val CAMERA_BACK_SAVE_FLASHLIGHT_SAMPLES = "camera_back_save_flashlight_samples_on_sdcard"
        const val KAPUTT_ENABLED = "kaputt_enabled"
        const val DATA_FAIL = "data_should_fail"
        const val WIFI_FAIL = "wifi_should_fail"
        const val GPS_FAIL = "gps_should_fail"
        const val DATA_PRIVACY_SWITCH = "data_privacy_switch"
    }

    object AndroidIntentName {
        const val SIM_STATE = "ss"
    }

    /**
     * Platform broadcast action names. They must match the system strings exactly, or a receiver
     * registered with them never fires.
     */
    object IntentFilter {
        const val SIM_STATE_FILTER = "android.intent.action.SIM_STATE_CHANGED"
        const val GPS_STATE_FILTER = "android.location.PROVIDERS_CHANGED"
        const val AIRPLANE_MODE_FILTER = "android.intent.action.AIRPLANE_MODE"
    }

    /**
     * Strings that a SIM state read from an intent is compared against.
     */
    object SimStatus {
        const val UNKNOWN = "UNKNOWN"
        const val ABSENT = "ABSENT"
        const val READY = "READY"
        const val PIN_REQUIRED = "PIN_REQUIRED"
        const val PUK_REQUIRED = "PUK_REQUIRED"
        const val NETWORK_LOCKED = "NETWORK_LOCKED"
        const val IMSI = "IMSI"
        const val LOADED = "LOADED"
    }

    /**
     * Intent extra keys. The sender and the receiver must use the same constant for a value to
     * arrive.
     */
    object IntentName {
        const val TEST_RESULT = "test_result"
        const val PRECONDITION_MODEL = "precondition_model"
        const val PRECONDITION_ENTITY = "precondition_entity"
        const val PERMISSION_MODEL = "permission_model"
        const val INTENT_TYPE = "intent_type"
        const val INITIAL_REQUEST = "initial_request"
        const val AUCTION_PRICE = "auction_price"
        const val PERMISSION_TYPE = "permission_type"
        const val LOGIN_REFERENCE = "login_reference"
        const val TEMPLATE_TYPE = "template_type"
        const val COUNTRY_CODE = "country_code"
        const val LINK = "link"
        const val EMAIL = "email"
        const val OFFER_ID = "offer_id"
        const val RETEST_IDS = "retest_ids"
        const val FROM_LAST_SCREEN = "from_last_screen"
        const val FROM_NOTIFICATION = "from_notification"
        const val SKIP_LOGIN = "skip_login"
        const val TEST_CONTINUE = "test_continue"
        const val WELCOME_TYPE = "welcome_type"
        const val PHONE_NUMBER = "phone_number"
        const val SHOW_WELCOME = "show_welcome"
    }

    object IntentType {
        const val ONBOARDING = "onboarding"
        const val RETEST = "retest"
        const val NOTIFICATION_OFFER = "notification_offer"
        const val FEEDBACK = "feedback"
    }

    /**
     * Notification channel ids. Android keeps a channel's user settings under its id, so changing
     * an id creates a new channel rather than renaming the old one. ChannelName holds the labels
     * shown to the user.
     */
    object ChannelID {
        const val DEFAULT_CHANNEL = "default_channel"
        const val MAIN_CHANNEL = "main_channel"
        const val OFFER_CHANNEL = "offer_channel"
        const val RETEST_CHANNEL = "retest_channel"
    }

    object ChannelName {
        const val DEFAULT_CHANNEL = "Default Channel"
        const val MAIN_CHANNEL = "Main Channel"
        const val OFFER_CHANNEL = "Offer Channel"
        const val RETEST_CHANNEL = "Test Again Channel"
    }

    object PreconditionStatus {
        /**
         * -1 marks a check that has not run, so any value of 0 or above means it was attempted.
         */
        const val NOT_STARTED: Int = -1
        const val FAILED: Int = 0
        const val SUCCEED: Int = 1
        const val SKIPPED: Int = 2
    }

    object PreconditionPage {
        /**
         * -1 means the precondition page is not shown at all.
         */
        const val DONT_SHOW = -1
        const val ONE = 1
        const val TWO = 2
    }

    /**
     * Typed as Long so they compare directly with Long ids without conversion. They run from 0 to
     * 9 with no gaps.
     */
    object PreconditionId {
        const val SIM: Long = 0
        const val MOBILE_NETWORK: Long = 1
        const val WIFI: Long = 2
        const val GPS: Long = 3
        const val QUIET_ROOM: Long = 4
        const val MIRROR: Long = 5
        const val CHARGER: Long = 6
        const val HEADSET: Long = 7
        const val BATTERY: Long = 8
        const val BLUETOOTH: Long = 9
    }

    object DeviceConditionLook {
        /**
         * Ordered from best (0) to worst (3), so a higher number means more visible damage.
         */
        const val NEW = 0
        const val MINOR = 1
        const val DEEP = 2
        const val CRACKED = 3
    }

    object SimLockedStatus {
        /**
         * Here YES is 0, while in FakePartsStatus NO is 0, so each answer must be decoded with the
         * object of its own question.
         */
        const val YES = 0
        const val NO = 1
        const val NO_CLUE = 2
    }

    object FakePartsStatus {
        const val NO = 0
        const val YES = 1
        const val NO_CLUE = 2
    }

    object TestResultStatus {
        /**
         * Ordered from best (PERFECT, 0) to worst (DEFECT, 4).
         */
        const val PERFECT = 0
        const val GOOD = 1
        const val ACCEPTABLE = 2
        const val BAD = 3
        const val DEFECT = 4
    }

    object DefaultValues {
        /**
         * BATTERY_MINIMUM (20) is below BATTERY_MAXIMUM (30). Their units are set by the code that
         * uses them.
         */
        const val BATTERY_MINIMUM = 20
        const val BATTERY_MAXIMUM = 30
        const val BATTERY_DEPLETION_TIME = 10000
        const val BATTERY_DEPLETION = 10
    }

    enum class QuestionType {
        YES_NO,
        YES_NO_CLUE,
        LOOKS_LIKE
    }

    enum class SellMyPhoneScreen {
        NO_OFFER,
        TEST_FINISHED,
        OFFER,
        OFFER_EXPIRED,
        OFFER_DECLINED,
        OFFER_ACCEPTED,
        SUBMITTED
    }

    object NotificationType {
        const val UNKNOWN = -1
        const val STANDART = 0
        const val OFFER = 1
        const val RETEST = 2
    }

    object ScreenID {
        const val MAIN = 0
        const val OFFER = 1
        const val FEEDBACK = 2
    }

    object LoginReference {
        const val MAIN = 0
        const val TEST_REPORT = 1
        const val SHARE_REPORT = 2
        const val CHANGE_NUMBER = 3
        const val SELLING_EXPOSE = 4
    }

    object PermissionActivityType {
        const val PHONE = 0
        const val AUDIO = 1
        const val CAMERA = 2
        const val LOCATION = 3
    }

    object OfferStatus {
        /**
         * The codes run 0 to 6 and then jump to 10 for REJECTED, so a status check must not assume
         * a contiguous range.
         */
        const val PENDING = 0
        const val SENT = 1
        const val RECEIVED = 2
        const val FOLLOWED = 3
        const val DECLINED = 4
        const val ACCEPTED = 5
        const val SUBMITTED = 6
        const val REJECTED = 10
    }

    object StolenCheckType {
        const val START = 0
        const val LOADING = 1
        const val OK = 2
        const val ERROR = 3
    }

    object WelcomeStatus {
        const val TEST = 0
        const val SELL = 1
        const val OLD_TEST = 2
        const val RETEST = 3
    }

    object ButtonType {
        const val ACCEPT = 0
        const val DECLINE = 1
    }

    object PaymentScreenType {
        const val WIRED_TRANSFER = 0
        const val PAYPAL = 1
    }

    object TemplateScreenType {
        const val NORMAL = 0
        const val MARKT_DE = 1
        const val EBAY = 2
    }

    object AdTarget {
        /**
         * Each live target has a dev twin with the same base name plus ".dev".
         */
        const val DEFAULT = "default"
        const val EBAY_LIVE = "ebay"
        const val MARKT_DE_LIVE = "markt"
        const val EBAY_DEV = "ebay.dev"
        const val MARKT_DE_DEV = "markt.dev"
    }

    object PriceType {
        /**
         * The constant names are the app's own labels, and the string values are what is stored or
         * sent, for example HIGHEST_BID is "bestoffer".
         */
        const val FIXED_PRICE = "exact"
        const val NEGOTIABLE = "negotiable"
        const val HIGHEST_BID = "bestoffer"
        const val SWAP = "exchange"
        const val GIVE_AWAY = "gift"
    }

    object RemoteConfig {
        /**
         * Parameter keys that must be spelled exactly as here for a lookup to match.
         */
        const val EBAY = "ebay"
        const val MARKT_DE = "markt_de"
        const val KAPUTT_DE = "kaputt_de"
        const val MELVEREL_OFFER = "melverel_offer"
        const val IS_GERMAN = "is_german"
    }

    object URL {
        const val TERMS_AND_CONDITIONS = "https://www.app.example/termsandconditions"
    }

    object ConnectionStatus {
        const val ONLINE = 0
        const val OFFLINE = 1
    }

    object ImageContext {
        /**
         * UNKNOWN is a plain label rather than a hyphenated one like the others. ACCESSORY is the
         * only value that ends in a hyphen.
         */
        const val UNKNOWN = "camera image"

        const val FRONT_GREEN = "front-green"
        const val FRONT_RED = "front-red"
        const val FRONT_WHITE = "front-white"
        const val FRONT_BLACK = "front-black"
        const val FRONT_BLUE = "front-blue"
        const val FRONT_COLOR = "front-color"
        const val FRONT_LOGO = "front-logo"

        const val BACK_MACRO = "back-macro"
        const val BACK_FULL = "back-full"

        const val FLASH_ON = "flash-on"
        const val FLASH_OFF = "flash-off"

        const val ACCESSORY = "optional-"
    }

    object OfferType {
        const val SELL = 0
        const val BUY = 1
        const val HOME = 2
    }
}
