package com.belsavel.auth.presentation.component.bgPhoneTextField

/**
 * Single source of truth for the phone component's combined value: `"<dialCode>|<digits>"`.
 */
object PhoneNumberValue {

    /** Goes between the dial code and the digits in the combined value string. */
    private const val SEPARATOR = "|"

    /** Combines a dial code (e.g. `"+1"`) and digit-only [number] into `"+1|1234567890"`. */
    fun combine(dialCode: String, number: String): String = "$dialCode$SEPARATOR$number"

    /** The dial code and digit-only number parsed out of a combined value. */
    data class Parts(val dialCode: String, val number: String)

    /**
     * Splits a combined value back into its dial code and digits. A value with no
     * [SEPARATOR] yields an empty [Parts.number] and the whole string as the dial code.
     */
    fun split(combined: String): Parts {
        /**
         * Only the first separator splits the value, so any later "|" stays inside the number
         * part.
         */
        val index = combined.indexOf(SEPARATOR)
        /**
         * With no separator, "+1" gives Parts("+1", ""). A value such as "|123" gives an empty
         * dial code.
         */
        return if (index < 0) Parts(combined, "") else Parts(
            dialCode = combined.substring(0, index),
            number = combined.substring(index + SEPARATOR.length)
        )
    }
}
