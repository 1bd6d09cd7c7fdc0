/*
 * The two directions a list can be ordered in: first to last, or reversed.
 */
package lanrozo.app.enums

enum class SortOrder {
    TOP_BOTTOM,
    BOTTOM_TOP
}
