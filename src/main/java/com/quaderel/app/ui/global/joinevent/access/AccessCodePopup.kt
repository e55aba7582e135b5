/*
 * A popup that asks for an event access code. It fills the width and is focusable, so its text
 * field can take input, and on submit it passes the event id and the trimmed code to the callback.
 */
package com.quaderel.app.ui.global.joinevent.access

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import accesscode.AccessCodeCallback
import com.quaderel.app.R
import views.show

/** Asks for an event's access code. */
class AccessCodePopup(context: Context, private val callback: AccessCodeCallback, private val eventId: Int, view: View) :
    PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        view.findViewById<View>(R.id.access_code_submit_button).setOnClickListener {
            callback.onAccessCodeSubmitted(eventId, view.findViewById<EditText>(R.id.access_code_edit_text).text.toString().trim())
        }
    }

    /**
     * Reveals the error text and leaves the popup open for another try.
     */
    fun showError() = contentView.findViewById<View>(R.id.access_code_error_text_view).show()
}
