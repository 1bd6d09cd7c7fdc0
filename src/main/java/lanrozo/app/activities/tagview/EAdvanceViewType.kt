/*
 * Picked by the caller and carried inside the screen's JSON input.
 */
package lanrozo.app.activities.tagview

/** GENERATE starts from one tag; EDIT also starts with the given entity's tags selected. */
enum class EAdvanceViewType {
    GENERATE,
    EDIT
}
