package com.belsavel.auth.presentation.component.bgPhoneTextField

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Formats a digit-only string as the user would expect to read it for [regionCode].
 *
 * Driven by libphonenumber's [com.google.i18n.phonenumbers.AsYouTypeFormatter], so the grouping
 * follows the region's formatting rules. Digits are fed one at a time because the formatter is
 * stateful; the final returned string is the formatted value.
 */
object PhoneNumberFormatter {

    /** Formats [digits] (national-significant-number digits only, no dial code) for [regionCode]. */
    fun format(digits: String, regionCode: String): String {
        // An empty input skips the formatter entirely, so no region lookup happens for it.
        if (digits.isEmpty()) return ""
        val formatter = PhoneNumberUtil.getInstance()
            .getAsYouTypeFormatter(regionCode.uppercase())
        // The formatter is stateful; clearing it first means the result reflects only these
        // digits.
        formatter.clear()
        var formatted = ""
        for (digit in digits) {
            // Each call returns the whole formatted text so far, so only the last result is kept.
            formatted = formatter.inputDigit(digit)
        }
        return formatted
    }

    /**
     * The caret offset within the [formatted] string that sits right after [digitsBeforeCaret]
     * digits have been consumed. Used to keep the caret in a sensible place after formatting.
     */
    fun caretOffsetForDigitCount(formatted: String, digitsBeforeCaret: Int): Int {
        if (digitsBeforeCaret <= 0) return 0
        var consumed = 0
        for (i in formatted.indices) {
            // Only digits count toward the caret position, so spaces, dashes and brackets added by
            // formatting are stepped over. For "(123) 456" and 4 digits, the offset is 7.
            if (formatted[i].isDigit()) {
                consumed++
                if (consumed == digitsBeforeCaret) return i + 1
            }
        }
        // Asking for more digits than the text holds puts the caret at the end.
        return formatted.length
    }
}
