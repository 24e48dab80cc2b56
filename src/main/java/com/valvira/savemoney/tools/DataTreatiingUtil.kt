/*
 * Formats counts for display: values below 10000, negatives included, stay plain digits, and
 * larger ones are divided by 10000 and given a unit suffix.
 */
package com.valvira.savemoney.tools

import java.math.BigDecimal
import java.math.RoundingMode

object DataTreatiingUtil {
    fun intToW(number: Int, newScale: Int): String {
        var bigNumber: BigDecimal? = null
        return if (number < 10000) {
            number.toString()
        } else {
            bigNumber = BigDecimal(number.toLong())
            // For example, 12345 with newScale 1 gives 1.2345, which rounds half up to 1.2 and is
            // shown as "1.2万".
            bigNumber.divide(BigDecimal(10000), newScale, BigDecimal.ROUND_HALF_UP).toDouble()
                .toString() + "万"
        }
    }

    fun intToW(number: Int, newScale: Int, unit: String): String {
        return if (number < 10000) number.toString() else {
            var bigNumber = BigDecimal(number.toLong())
            if (newScale > 0) {
                bigNumber = bigNumber.divide(BigDecimal(10000), newScale, BigDecimal.ROUND_HALF_UP)
                bigNumber.toDouble().toString() + unit
            } else {
                // With no scale given, the quotient keeps scale 0, so 15000 and 25000 both round
                // half-even to 2.
                bigNumber = bigNumber.divide(BigDecimal(10000), RoundingMode.HALF_EVEN)
                bigNumber.toString() + unit
            }
        }
    }
}
