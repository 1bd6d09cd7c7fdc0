package lanrozo.app.appdata.room.tables

/** Where a tag being edited sits; no place is named yet. */
enum class ETagPlace
