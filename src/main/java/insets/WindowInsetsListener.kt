package insets

import android.view.View
import android.view.WindowInsets
import com.quaderel.app.ui.qrreader.QrReaderActivity

/** Keeps the window insets that the sliding frames add to their margins. */
class WindowInsetsListener(private val activity: QrReaderActivity, val kind: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        activity._insets = insets
        return insets
    }
}
