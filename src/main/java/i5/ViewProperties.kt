package i5

import android.view.View
import views.dpToPx
import views.hide
import views.show

val Int.dpToPx: Int get() = dpToPx()
val View.gone: Unit get() = hide()
val View.visible: Unit get() = show()
