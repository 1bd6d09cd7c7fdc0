/*
 * A one-screen walkthrough whose text comes from PreferenceUtils. The result tells the launching
 * screen that the user finished it.
 */
package lanrozo.app.activities.walkthrough

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import hashtagmanager.app.R
import lanrozo.app.activities.BaseActivity
import lanrozo.app.util.PreferenceUtils

/** Shows the configured walkthrough pages; Done finishes with RESULT_OK. */
class WalkthroughActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walkthrough)
        // Pages are separated by a blank line, and with no stored info the text is empty.
        findViewById<TextView>(R.id.tv_1).text = PreferenceUtils.getWalkthroughInfo()?.pages.orEmpty().joinToString("\n\n")
        findViewById<View>(R.id.btn_done).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
