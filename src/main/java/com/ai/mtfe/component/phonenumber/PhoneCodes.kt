/*
 * Holds a fixed table of countries with their dial codes and finds the dial code a phone number
 * begins with. getPhoneCode keeps only the digits and compares them with every code minus its
 * first character. Of the codes that prefix the digits, it returns the longest.
 */
package com.ai.mtfe.component.phonenumber

/**
 * Countries by dial code, used to tell the dial code of a typed number.
 */
val countryList = listOf(
    CountryData("us", "+1", "United States"),
    CountryData("ru", "+7", "Russia"),
    CountryData("eg", "+20", "Egypt"),
    CountryData("za", "+27", "South Africa"),
    CountryData("nl", "+31", "Netherlands"),
    CountryData("fr", "+33", "France"),
    CountryData("es", "+34", "Spain"),
    CountryData("it", "+39", "Italy"),
    CountryData("gb", "+44", "United Kingdom"),
    CountryData("de", "+49", "Germany"),
    CountryData("br", "+55", "Brazil"),
    CountryData("my", "+60", "Malaysia"),
    CountryData("au", "+61", "Australia"),
    CountryData("id", "+62", "Indonesia"),
    CountryData("ph", "+63", "Philippines"),
    CountryData("sg", "+65", "Singapore"),
    CountryData("th", "+66", "Thailand"),
    CountryData("jp", "+81", "Japan"),
    CountryData("kr", "+82", "South Korea"),
    CountryData("vn", "+84", "Vietnam"),
    CountryData("cn", "+86", "China"),
    CountryData("tr", "+90", "Turkey"),
    CountryData("in", "+91", "India"),
    CountryData("pk", "+92", "Pakistan"),
    CountryData("ng", "+234", "Nigeria"),
    CountryData("ke", "+254", "Kenya"),
    CountryData("hk", "+852", "Hong Kong"),
    CountryData("tw", "+886", "Taiwan"),
    CountryData("ae", "+971", "United Arab Emirates"),
    CountryData("sa", "+966", "Saudi Arabia"),
)

/**
 * The dial code that the number starts with ("+90" for "+905321234567" or "905321234567"), the
 * longest one that fits; "" when none does.
 */
fun getPhoneCode(phoneNumber: String): String {
    // Dropping spaces, dashes and the plus sign makes "+90 532 123" and "90532123" compare alike.
    val digits = phoneNumber.filter { it.isDigit() }
    // For digits "8521234", only "+852" has "852" as a prefix, so "+852" is returned; with equally
    // long matches, maxByOrNull keeps the first in list order.
    return countryList
        .filter { digits.startsWith(it.countryPhoneCode.drop(1)) }
        .maxByOrNull { it.countryPhoneCode.length }
        ?.countryPhoneCode ?: ""
}
