/*
 * Adds a centred ProgressBar over the activity's content view and removes it again, reusing one
 * lazily made view. The callback below ignores success.
 */
package loading

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.quaderel.app.base.networkobserver.NetworkObserver
import com.quaderel.app.base.networkobserver.NetworkObserverMode
import network.NetworkLiveData

/** A progress indicator over the activity's content. */
class LoadingScreen(private val activity: Activity) {
    /**
     * Created on the first show or hide and then kept, so the same ProgressBar goes in and out.
     */
    private val view by lazy {
        ProgressBar(activity).apply { layoutParams = FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER) }
    }

    fun show() {
        // Adding a view that already has a parent throws, so a second show while it is visible
        // does nothing.
        if (view.parent == null) activity.findViewById<ViewGroup>(android.R.id.content).addView(view)
    }

    /**
     * Does nothing when the view was never shown or has already been removed.
     */
    fun hide() {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private companion object { const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT }
}

/** An observer for requests whose result needs no handling beyond loading and errors. */
class LoadingCallback(networkLiveData: NetworkLiveData, loadingLiveData: NetworkLiveData, mode: NetworkObserverMode, val kind: Int) :
    NetworkObserver<Any>(networkLiveData, loadingLiveData, mode) {
    override fun onSuccess(result: Any) {}
}
