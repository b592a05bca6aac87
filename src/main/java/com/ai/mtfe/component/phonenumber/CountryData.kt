/*
 * Holds one country's code, name, flag and dialing prefix, defaulting to +90.
 */
package com.ai.mtfe.component.phonenumber

data class CountryData(
    var countryCode: String = "",
    val countryPhoneCode: String = "+90",
    var name: String = "",
    var flag: String = ""
)
