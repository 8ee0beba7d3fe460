/*
 * Shows a document data search fragment under its own toolbar title and passes the launching
 * intent's extras to it as arguments.
 */
package com.ixtadex.inspect4all.editor.draft.documentdata

import android.os.Bundle
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity
import app.document.DocumentDataFragment

class DocumentDataActivity: ThemedActivity() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setToolbarTitle(R.string.search_document_data)
        // On recreation the restored fragment is kept, so no second one is added.
        if(savedState != null) return
        val fragment = DocumentDataFragment()
        val params = intent.extras
        fragment.setArguments(params)
        showFragment(fragment, null, false, false)
    }
}
