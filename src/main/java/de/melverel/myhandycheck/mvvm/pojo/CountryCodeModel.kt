/*
 * Mutable pair linking a country code to its display name.
 */
package de.melverel.myhandycheck.mvvm.pojo

data class CountryCodeModel (
    var countryCode : String,
    var countryName : String
)
