package lanrozo.app.callables.input

import androidx.annotation.Keep

/** What every API request carries besides its own fields. */
@Keep
open class BaseInput(
    val language: String? = null,
    val country: String? = null
)
