/*
 * Request body naming one tag, with language and country kept at BaseInput's null defaults.
 */
package lanrozo.app.callables.input

import androidx.annotation.Keep

@Keep
class RelatedCollectionsInput(val tag: String) : BaseInput()
