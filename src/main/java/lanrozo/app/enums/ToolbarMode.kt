/*
 * Maps each screen mode to the view id of its toolbar. Screens find that toolbar by calling
 * getToolbarId.
 */
package lanrozo.app.enums

import hashtagmanager.app.R

/** Each mode names the toolbar that a screen's layout holds for it; NONE has none. */
enum class ToolbarMode(private val toolbarId: Int) {
    NONE(0),
    WEB_VIEW(R.id.toolbar_web_view),
    TITLE(R.id.toolbar_title),
    TITLE_CENTERED(R.id.toolbar_title_centered),
    MAIN_PAGE(R.id.toolbar_main_page);

    fun getToolbarId(): Int = toolbarId
}
