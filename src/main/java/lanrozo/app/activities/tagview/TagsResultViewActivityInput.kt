/*
 * Pairs a tag entity with its related collections, which the result view reads back from JSON.
 */
package lanrozo.app.activities.tagview

import androidx.annotation.Keep

import lanrozo.app.appdata.room.tables.TagEntity
import lanrozo.app.callables.output.RelatedCollectionsTagData

@Keep
data class TagsResultViewActivityInput(
        val tagEntity : TagEntity,
        var tagCollections : List<RelatedCollectionsTagData> = listOf()
)
