/*
 * Main screen: the user types a tag, and the open button starts the advanced tag screen in
 * GENERATE mode for it. The input object travels as a JSON string, which the advanced screen
 * parses back with the same shared Gson.
 */
package lanrozo.app.activities.homepage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import hashtagmanager.app.R
import lanrozo.app.activities.BaseActivity
import lanrozo.app.activities.tagview.AdvancedTagGenerateEditActivity
import lanrozo.app.activities.tagview.AdvancedTagGenerateEditInput
import lanrozo.app.activities.tagview.EAdvanceViewType
import lanrozo.app.enums.ToolbarMode
import lanrozo.app.util.GeneralKTUtil
import lanrozo.app.util.extensions.cleanTag

/** The main page: a typed tag opens the advanced tag screen. */
class HomePageActivity : BaseActivity() {
    override val toolbarMode: ToolbarMode
        get() = ToolbarMode.MAIN_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        val tagField = findViewById<EditText>(R.id.et_tag)
        findViewById<View>(R.id.btn_open).setOnClickListener {
            val tag = tagField.text.toString().cleanTag()
            // Text that cleans down to nothing is ignored, with no message to the user.
            if (tag.isNotEmpty()) {
                val input = AdvancedTagGenerateEditInput(tag, EAdvanceViewType.GENERATE)
                // The extra key must match the "input" key the advanced screen reads.
                startActivity(Intent(this, AdvancedTagGenerateEditActivity::class.java).putExtra("input", GeneralKTUtil.gson.toJson(input)))
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        title = getString(R.string.app_name)
    }
}
