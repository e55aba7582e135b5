/*
 * Fixed analytics names for screens, one singleton per screen. Serializable so a tag can travel in
 * a Bundle or a navigation argument.
 */
package com.quaderel.app.firebase.analytics

/** The screens as analytics names them. */
sealed class ViewTag(val tag: String) : java.io.Serializable {
    object QrCodeScannerViewTag : ViewTag("qr_code_scanner")
    object JoinEventViewTag : ViewTag("join_event")
    object MyFriendsViewTag : ViewTag("my_friends")
    object InboxViewTag : ViewTag("inbox")
    object NotificationsViewTag : ViewTag("notifications")
    object PartnerDetailsViewTag : ViewTag("partner_details")
}
