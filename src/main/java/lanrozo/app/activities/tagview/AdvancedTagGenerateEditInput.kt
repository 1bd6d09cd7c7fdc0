/*
 * Carries a tag, its view type, and an optional tag entity and current place for the advanced tag
 * view.
 */
package lanrozo.app.activities.tagview

import androidx.annotation.Keep

import lanrozo.app.appdata.room.tables.ETagPlace
import lanrozo.app.appdata.room.tables.TagEntity

@Keep
data class AdvancedTagGenerateEditInput(
    val tag : String,
    val type : EAdvanceViewType,
    val tagEntity: TagEntity? = null,
    val currentPlace : ETagPlace? = null
)
