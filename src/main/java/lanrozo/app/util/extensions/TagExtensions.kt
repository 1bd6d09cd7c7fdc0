package lanrozo.app.util.extensions

/** "#Travel " becomes "travel": no '#', no outer spaces, lower case. */
fun String.toPlainTag(): String = trim().removePrefix("#").lowercase()

/** The plain tag with only letters, digits and '_' kept, as the API takes it. */
fun String.cleanTag(): String = toPlainTag().filter { it.isLetterOrDigit() || it == '_' }

/** The text that is copied: "#travel". */
fun String.toTagText(): String = "#" + toPlainTag()

/** The form shown on screen: '#' and the tag's own case, "#Travel". */
fun String.toDisplayTag(): String = "#" + trim().removePrefix("#")
