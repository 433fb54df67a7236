/*
 * Checks each side of the dot against its own range from format, delegating the test to
 * AppUtils.matchesRange; any parse error means failure.
 */
package app.ui.form.validation

import app.binding.AppUtils

// format is "min-max,min-max": the first range applies to the integer part, the second to the decimal part
class RangeValidator(errorMessage: String, private val format: String) : Validator(errorMessage) {

    override fun validate(charSequence: CharSequence, isEmpty: Boolean): Boolean {
        return try {
            // Empty input always fails here, whatever isEmpty says.
            if (charSequence.isEmpty()) false
            else {
                // A trailing dot after at least one character passes unchecked, e.g. "12."; a lone
                // "." is split into two empty parts and checked.
                if ((charSequence.length > 1 && charSequence.endsWith("."))) true
                else {
                    val rangeStrings = format.split(",")
                    val firstRange = rangeStrings[0].parseRange()
                    // A format without a comma or dash throws an index error here, which the catch
                    // below turns into a failure.
                    val secondRange = rangeStrings[1].parseRange()
                    val splitValue = charSequence.split(".")

                    if (splitValue.size == 1) {
                        AppUtils.matchesRange(splitValue[0], firstRange.min, firstRange.max)
                    } else {
                        val integerPart = AppUtils.matchesRange(splitValue[0], firstRange.min, firstRange.max)
                        val decimalPart = AppUtils.matchesRange(splitValue[1], secondRange.min, secondRange.max)
                        // Input with two dots, e.g. "1.2.3", splits into three parts and fails on
                        // the size check.
                        integerPart && decimalPart && splitValue.size == 2
                    }
                }

            }
        } catch (ex: Exception) {
            println("Error Validation $ex")
            false

        }


    }

    private data class Range(val min: Int, val max: Int)

    private fun String.parseRange(): Range {
        val rangeStrings = this.split("-")
        return Range(rangeStrings[0].toInt(), rangeStrings[1].toInt())
    }

}
