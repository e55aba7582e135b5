package common

import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import loading.LoadingScreen
import network.NetworkLiveData
import network.NetworkState

fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, observer: (T) -> Unit) = observe(owner) { observer(it) }

/** Shows the loading screen while the LiveData says a request is loading. */
class LoadingScreenObserver(owner: LifecycleOwner, loadingScreen: LoadingScreen, liveData: NetworkLiveData) {
    init {
        liveData.observe(owner) { if (it == NetworkState.Loading) loadingScreen.show() else loadingScreen.hide() }
    }
}

/** A dialog button that closes its dialog. */
class ActionDialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

/** Records which view the user is on, for analytics. */
fun android.app.Activity.trackViewTag(viewTag: com.quaderel.app.firebase.analytics.ViewTag, viewTagAction: String? = null) =
    analytics.FirebaseAnalyticsHolder._firebaseAnalytics.logEvent("view_tag", android.os.Bundle().apply {
        putString("tag", viewTag.tag)
        putString("action", viewTagAction)
    })
