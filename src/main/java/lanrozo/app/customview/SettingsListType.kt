/*
 * Names the kinds of settings list. MAIN is the only kind defined.
 */
package lanrozo.app.customview

enum class SettingsListType {
    MAIN
}
