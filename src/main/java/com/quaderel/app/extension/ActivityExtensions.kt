/*
 * Helpers shared by the app's screens: a per-activity offline snackbar, navigation through the
 * main nav host, Picasso loading with one placeholder for both loading and error, network-state
 * messages, a QR code dialog and opening an address in another app. handleOffline and handleOnline
 * share the offlineBars map, so a bar that one shows is the bar the other dismisses on the same
 * activity. networkMessage turns a network state into text, which handleNetworkState and other
 * screens show in a snackbar.
 */
@file:JvmName("ActivityExtensions")

package com.quaderel.app.extension

import android.app.Activity
import android.widget.ImageView
import com.google.android.material.snackbar.Snackbar
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import androidx.navigation.NavDirections
import androidx.navigation.Navigation.findNavController

/**
 * Keys are held weakly, so an entry does not keep its activity as a key; there is at most one bar
 * per activity.
 */
private val offlineBars = java.util.WeakHashMap<Activity, Snackbar>()

/** Shows that the device is offline until [handleOnline]. */
fun Activity.handleOffline() {
    // A bar already on screen is kept, so repeated offline events do not stack bars; a bar no
    // longer shown is replaced.
    if (offlineBars[this]?.isShown == true) return
    offlineBars[this] = Snackbar.make(findViewById(android.R.id.content), R.string.connection_offline_text, Snackbar.LENGTH_INDEFINITE)
        .also { it.show() }
}

fun Activity.handleOnline() {
    // remove returns the stored bar, so this is a no-op when nothing was shown.
    offlineBars.remove(this)?.dismiss()
}

fun Activity.navigate(directions: NavDirections) = findNavController(this, R.id.main_nav_host_fragment).navigate(directions)

/** Records the view the user goes to, then goes there. */
fun Activity.withViewTag(tag: String, action: () -> Unit) {
    // Logs a "view_tag" event with the tag under the key "tag" before running the action.
    analytics.FirebaseAnalyticsHolder._firebaseAnalytics.logEvent("view_tag", android.os.Bundle().apply { putString("tag", tag) })
    action()
}

/**
 * Empty or blank paths become null, because Picasso rejects an empty path; with null it just shows
 * the placeholder.
 */
fun loadImage(placeholder: Int, imageView: ImageView, picasso: Picasso, path: String?, callback: Callback?) =
    picasso.load(path?.takeIf { it.isNotBlank() }).placeholder(placeholder).error(placeholder).into(imageView, callback)

fun Picasso.loadImage(url: String?, imageView: ImageView, placeholder: Int) =
    load(url?.takeIf { it.isNotBlank() }).placeholder(placeholder).error(placeholder).into(imageView)

fun Activity.showSnackBar(message: String, color: Int, view: android.view.View) =
    Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply { this.view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this@showSnackBar, color)) }.show()

fun androidx.fragment.app.Fragment.navigate(directions: NavDirections) = androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(directions)

fun androidx.fragment.app.Fragment.setToolbarTitle(title: String) {
    activity?.title = title
}

/** What to tell the user about a network state; null for the states that need no message. */
fun android.content.Context.networkMessage(state: network.NetworkState): String? = when (state) {
    is network.Offline -> getString(R.string.connection_offline_text)
    is network.ServerUnavailable -> getString(R.string.error_server_unavailable)
    is network.RequestFailed -> state.message
    is network.ResponseError -> state.message
    else -> null
}

fun androidx.fragment.app.Fragment.handleNetworkState(state: network.NetworkState) {
    // States with no message, such as null from networkMessage, show nothing; without a view,
    // nothing is shown either.
    val message = requireContext().networkMessage(state) ?: return
    view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
}

/** Shows a user's code as a QR code, to be scanned at check-in or by a new friend. */
fun android.content.Context.showQrCode(code: String) {
    val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(code, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240)
    val bitmap = android.graphics.Bitmap.createBitmap(240, 240, android.graphics.Bitmap.Config.RGB_565)
    // Each dark module becomes a black pixel and every other pixel white; RGB_565 has no alpha, so
    // every pixel must be set.
    for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
    androidx.appcompat.app.AlertDialog.Builder(this).setView(ImageView(this).apply { setImageBitmap(bitmap); contentDescription = code })
        .setPositiveButton(R.string.ok, null).show()
}

/** Opens a web address, an e-mail address or a phone number, adding the scheme it lacks. */
fun openUrl(fragment: androidx.fragment.app.Fragment, value: String?) {
    // Null, empty or all-whitespace input opens nothing.
    val address = value?.trim()?.takeIf { it.isNotEmpty() } ?: return
    val uri = when {
        address.contains("://") || address.startsWith("mailto:") || address.startsWith("tel:") -> address
        address.contains('@') && !address.contains('/') -> "mailto:$address"
        // With no letters at all, for example "+44 20 7946", it is taken as a phone number.
        address.none { it.isLetter() } -> "tel:$address"
        else -> "https://$address"
    }
    fragment.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri)))
}

/** Fills the activity's fields from the application's object graph. */
fun Activity.inject() = (application as QuaderelApp).inject(this)
