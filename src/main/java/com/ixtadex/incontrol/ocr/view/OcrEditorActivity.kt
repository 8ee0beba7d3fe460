/*
 * Declares a Java-callable static newIntent factory on the companion object, taking a Context and
 * a Uri.
 */
package com.ixtadex.incontrol.ocr.view

import android.content.Context
import android.content.Intent
import android.net.Uri

class OcrEditorActivity {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, uri: Uri): Intent {
            TODO()
        }
    }
}
