/*
 * Wraps each tag in a record so that a tag list travels between screens as JSON.
 */
package lanrozo.app.appdata.room.tables

import androidx.annotation.Keep

/** A set of tags. */
@Keep
data class TagEntity(val tagRecords: List<TagRecord>) {
    @Keep
    data class TagRecord(val tag: String)
}
