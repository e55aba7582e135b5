package extensions

import androidx.fragment.app.Fragment
import com.quaderel.app.QuaderelApp

/** Fills the fragment's fields from the application's object graph. */
fun Fragment.inject() = (requireContext().applicationContext as QuaderelApp).inject(this)
