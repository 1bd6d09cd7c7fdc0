/*
 * Actions that can be limited for unpaid users; both copy actions are marked not free.
 */
package lanrozo.app.enums

enum class EUserActions(val isFree: Boolean, val type: EUserActionType) {
    COPY_TAGS(false, EUserActionType.COPY),
    COPY_COLLECTION(false, EUserActionType.COPY)
}
