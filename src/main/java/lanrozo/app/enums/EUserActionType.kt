/*
 * Groups user actions by kind. COPY is the only kind here.
 */
package lanrozo.app.enums

enum class EUserActionType {
    COPY
}
