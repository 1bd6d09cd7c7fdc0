/*
 * Lists the origins a tag set can have, each paired with a fixed lowercase string that getType
 * returns.
 */
package lanrozo.app.appdata.room.tables;

import org.jetbrains.annotations.NotNull;

public enum ETagSetSource{
    APP_CREATED("app_created"),
    USER_CREATED("user_created"),
    PRESET("preset"),
    ADVANCE_CREATED("advance_created"),
    /**
     * The three collection sources carry a _source suffix in their string that their constant
     * names lack, so the string cannot be derived from name().
     */
    TOP_COLLECTIONS("top_collections_source"),
    TRENDING_COLLECTIONS("trending_collections_source"),
    NEW_COLLECTIONS("new_collections_source"),
    RELATED_SEARCH("related_search"),
    RELATED_CREATE("related_create"),
    TAG_POOL("tag_pool"),
    BAN_CHECKER("ban_checker");

    @NotNull
    private final String type;

    ETagSetSource(String type) {
        this.type = type;
    }
    @NotNull
    public final String getType() {
        return type;
    }
}
