package ca

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** One answer of a lead's form: the question and the answer. */
class LeadResponseView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setField(field: Pair<String, String?>) {
        removeAllViews()
        addView(TextView(context).apply { text = field.first })
        addView(TextView(context).apply { text = field.second ?: "" })
    }
}
