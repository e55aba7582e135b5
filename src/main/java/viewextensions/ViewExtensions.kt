package viewextensions

import android.widget.CompoundButton
import com.jakewharton.rxbinding2.widget.RxCompoundButton

fun CompoundButton.checkedChanges() = RxCompoundButton.checkedChanges(this)
