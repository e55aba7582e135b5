package textextensions

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView

fun TextView.textChanges() = RxTextView.textChanges(this)
