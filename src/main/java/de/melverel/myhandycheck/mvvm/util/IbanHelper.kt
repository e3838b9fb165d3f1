package de.melverel.myhandycheck.mvvm.util

import android.content.Context
import de.melverel.myhandycheck.R
import timber.log.Timber
import java.util.NoSuchElementException

/**
 * Helper-Class for IBAN checks
 */
class IbanHelper(private val context: Context) {

    /**
     * Lazy loaded array with allowed countries for IBAN
     */
    private val ALLOWED_IBAN_COUNTRIES by lazy {
        // Lazy, so the resources are read on first use rather than when the helper is built.
        context.resources.getStringArray(R.array.iban_allowed_countries)
    }

    /**
     * Lazy loaded array with config for IBAN
     */
    private val IBAN_CONFIG_MAP by lazy {
        context.resources.getStringArray(R.array.iban_config_map)
    }

    /**
     * DEFAULT_CONFIGURATION is one shared mutable instance, so changing its fields changes the
     * default for every caller.
     */
    companion object {

        /**
         * Index for name in config entry
         */
        private const val INDEX_NAME = 0

        /**
         * Index for length in config entry
         */
        private const val INDEX_LENGTH = 1

        /**
         * Index for SEPA in config entry
         */
        private const val INDEX_SEPA = 2

        /**
         * Default configuration
         */
        val DEFAULT_CONFIGURATION = Configuration()
    }

    /**
     * Class for config of IBAN checks
     */
    class Configuration {

        /**
         * Check for is IBAN allowed country?
         */
        var checkCountry = true

        /**
         * Check for is IBAN correct length?
         */
        var checkLength = true

        /**
         * Check for is IBAN allowed SEPA?
         */
        var checkSEPA = false
    }

    /**
     * Check country code from iBAN
     * @param ibanString IBAN
     * @return String Country code (first two characters from string)
     */
    fun getCountryFromIban(ibanString: String): String {
        // Takes the first two characters as they stand, with no trimming or case change. Throws
        // StringIndexOutOfBoundsException for input shorter than two characters, so callers must
        // check the length first.
        return ibanString.substring(0..1)
    }

    /**
     * Get (valid) length for iBAN for given country
     * @param ibanString IBAN
     * @return Int Length for given country (Int.MIN_VALUE on exception)
     */
    fun getLengthForCountry(ibanString: String): Int {
        val countryCode = getCountryFromIban(ibanString)
        IBAN_CONFIG_MAP.forEach { configEntry ->
            when {
                // This is a substring match on the whole entry, not a compare against the name
                // field. The first entry containing the code wins, so entry order in the array
                // matters.
                configEntry.contains(countryCode) -> {
                    try {
                        // Entries are colon-separated as name:length:sepa. For example, "DE : 22 :
                        // true" yields 22. A missing field or non-numeric length gives the
                        // Int.MIN_VALUE sentinel.
                        return configEntry.split(":")[INDEX_LENGTH].trim().toInt()
                    } catch (exception: Exception) {
                        Timber.e(exception, "Could not get length config")
                        return Int.MIN_VALUE
                    }
                }
            }
        }
        // An unknown country throws instead of returning the sentinel. isLengthValid does not
        // catch this, so a length check without the country check can throw from
        // isIbanAllowedWithReason.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    /**
     * Is country allowed?
     * @param ibanString IBAN string
     * @return Boolean Is IBAN allowed?
     */
    fun isCountryAllowed(ibanString: String): Boolean {
        val countryCode = getCountryFromIban(ibanString)
        val result = ALLOWED_IBAN_COUNTRIES.contains(countryCode)
        Timber.i("Checked if '${ALLOWED_IBAN_COUNTRIES.contentToString()}' contains '$countryCode' -> $result")
        return result
    }

    /**
     * Is IBAN allowed?
     * @param ibanString IBAN string
     * @param configuration Config which check shall processed
     * @return Boolean Is IBAN allowed?
     */
    fun isIbanAllowed(ibanString: String?, configuration: Configuration = DEFAULT_CONFIGURATION): Boolean {
        return isIbanAllowedWithReason(ibanString, configuration).first
    }

    /**
     * Is IBAN allowed and why?
     * @param ibanString IBAN string
     * @param configuration Config which check shall processed
     * @return Pair<Boolean, String> Is IBAN allowed?, reason if not allowed
     */
    fun isIbanAllowedWithReason(ibanString: String?, configuration: Configuration = DEFAULT_CONFIGURATION): Pair<Boolean, String> {
        val string = ibanString.orEmpty()
        // Rejects null, blank and one-character input before any substring call. The reason string
        // is empty in this case.
        if (string.isBlank() || string.length < 2) {
            Timber.w("IBAN is invalid, rejected")
            return Pair(first = false, second = "")
        }
        when {
            // Checks run in this order and the first failure returns, so a country error hides any
            // length or SEPA error.
            configuration.checkCountry && !isCountryAllowed(string) ->
                return Pair(first = false, second = context.getString(R.string.iban_error_country))
            configuration.checkLength && !isLengthValid(string) ->
                return Pair(first = false, second = context.getString(R.string.iban_error_length, getCountryFromIban(string), getLengthForCountry(string)))
            configuration.checkSEPA && !isSepaAllowed(string) ->
                return Pair(first = false, second = context.getString(R.string.iban_error_sepa))
        }
        return Pair(first = true, second = "")
    }

    /**
     * Check IBAN for valid length for country
     * @param ibanString IBAN
     * @return Boolean Is IBAN length correct?
     */
    fun isLengthValid(ibanString: String): Boolean {
        val ibanLength = getLengthForCountry(ibanString)
        // A config entry that cannot be parsed counts as an invalid length.
        if (ibanLength == Int.MIN_VALUE) return false
        // Spaces are stripped before counting, so "AB12 3456" counts as 8. The logged length is of
        // the raw string, spaces included.
        val result = ibanString.trim().replace(" ", "").length == ibanLength
        Timber.i("Checked if '$ibanString' with length of " +
                "'${ibanString.length}' is equal to '$ibanLength' -> $result")
        return result
    }

    /**
     * Is SEPA enabled for country
     * @param ibanString IBAN
     * @return Boolean Is SEPA enabled?
     */
    fun isSepaAllowed(ibanString: String): Boolean {
        val countryCode = getCountryFromIban(ibanString)
        IBAN_CONFIG_MAP.forEach { configEntry ->
            when {
                configEntry.contains(countryCode) -> {
                    val result: Boolean
                    try {
                        // toBoolean() gives true only for "true" in any case. Any other text gives
                        // false without an exception, so only a missing third field lands in the
                        // catch.
                        result = configEntry.split(":")[INDEX_SEPA].trim().toBoolean()
                    } catch (exception: Exception) {
                        Timber.e(exception, "Could not get SEPA config")
                        return false
                    }
                    Timber.i("Checked if country '$countryCode' is SEPA enabled -> $result")
                    return result
                }
            }
        }
        // As in getLengthForCountry, a country with no config entry throws.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }
}
