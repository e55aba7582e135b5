/*
 * Turns each coupon-scan UI event into changes on the activity's coupon frame. ShowEventCoupon
 * fills the frame from the coupon, hides the result message, icon and dismiss button, shows redeem
 * and cancel, and re-anchors the frame to the container top with an animated transition. The
 * result events Loading (success), Idle, CouponAlreadyUsed and CouponNotAuthorized each set a
 * tinted message and swap redeem and cancel for dismiss, so they act on the frame ShowEventCoupon
 * prepared. CheckInIdle, ExhibitorNotAuthorized and CheckInReset show a gamification error instead
 * of touching the frame.
 */
package com.quaderel.app.ui.qrreader

import app.qrreader.checkin.*
import app.qrreader.checkin.QrReaderUiEvent as QrReaderUIModel

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.borjabravo.readmoretextview.ReadMoreTextView
import com.google.android.material.button.MaterialButton
import com.quaderel.app.R
import com.quaderel.app.extension.loadImage
import com.squareup.picasso.Picasso
import listener.EventCouponRedeemClickListener
import views.dpToPx
import views.hide
import views.show

class EventCouponResultHandler(private val receiver: QrReaderActivity) : (QrReaderUIModel) -> Unit {
  
  override fun invoke(event: QrReaderUIModel) {
    when (event) {
      is CheckInIdle -> receiver.run { showGamificationError(getString(R.string.qr_code_invalid)) }
      is ShowEventCoupon -> receiver.run {
        val eventCoupon = event.eventCoupon
        // The exhibitor id is read once here, so the redeem listener keeps the value current when
        // the coupon was shown, not when it is tapped.
        val exhibitorId = exhibitorId.value
        
        Picasso.get()
          .loadImage(eventCoupon.image?.url, findViewById<ImageView>(R.id.event_coupon_frame_image_view), R.drawable.placeholder_photo_triangles)
        
        // Clips the image to the view's outline so the loaded picture follows the frame's shape.
        findViewById<ImageView>(R.id.event_coupon_frame_image_view).clipToOutline = true
        findViewById<TextView>(R.id.event_coupon_frame_title_text_view).text = eventCoupon.title
        findViewById<ReadMoreTextView>(R.id.event_coupon_frame_description_text_view).text = eventCoupon.description
        
        // Clears result views left over from a previous scan before the new coupon is offered.
        findViewById<TextView>(R.id.event_coupon_frame_message_text_view).hide()
        findViewById<ImageView>(R.id.event_coupon_frame_state_icon_image_view).hide()
        findViewById<MaterialButton>(R.id.event_coupon_frame_dismiss_button).hide()
        
        // The listener captures the coupon, the exhibitor id and the activity's current
        // scannedCode at this moment.
        findViewById<MaterialButton>(R.id.event_coupon_frame_redeem_button).also { it.show() }.setOnClickListener(EventCouponRedeemClickListener(receiver, eventCoupon, exhibitorId, scannedCode))
        findViewById<MaterialButton>(R.id.event_coupon_frame_cancel_button).show()
        
        // The transition must begin before the constraints change, so the frame's move is animated
        // rather than applied instantly.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
        val constraintSet = ConstraintSet()
        // Cloning copies the container's current constraints, so only the frame's vertical
        // anchoring changes below.
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
        // Clearing the bottom anchor leaves the frame positioned by its top alone.
        constraintSet.clear(findViewById<View>(R.id.qr_event_coupon_frame).id, ConstraintSet.BOTTOM)
        // Top margin is the system window inset plus 16dp. For example, a 24px inset and
        // 16.dpToPx() returning 32 give a 56px margin.
        constraintSet.connect(
          findViewById<View>(R.id.qr_event_coupon_frame).id,
          ConstraintSet.TOP,
          findViewById<ConstraintLayout>(R.id.qr_activity_container_constraint_layout).id,
          ConstraintSet.TOP,
          _insets.systemWindowInsetTop + 16.dpToPx()
        )
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.qr_activity_container_constraint_layout))
      }
      is Loading -> receiver.run {
        // Loading is where the successful redeem message is shown, tinted green.
        findViewById<TextView>(R.id.event_coupon_frame_message_text_view).also {
          it.text = getString(R.string.moderator_coupon_scan_success)
          it.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it.context, R.color.snackbar_green_background_color))
        }.show()
        
        findViewById<MaterialButton>(R.id.event_coupon_frame_dismiss_button).show()
        // Only this branch makes the state icon visible; ShowEventCoupon hides it again for the
        // next coupon.
        findViewById<ImageView>(R.id.event_coupon_frame_state_icon_image_view).show()
        
        // With redeem and cancel hidden, dismiss is the only action left in the frame.
        findViewById<MaterialButton>(R.id.event_coupon_frame_redeem_button).hide()
        findViewById<MaterialButton>(R.id.event_coupon_frame_cancel_button).hide()
      }
      is Idle -> receiver.run {
        // Coupon not found: red message, dismiss only.
        findViewById<TextView>(R.id.event_coupon_frame_message_text_view).also {
          it.text = getString(R.string.moderator_coupon_scan_error_not_found)
          it.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it.context, R.color.snackbar_red_background_color))
        }.show()
        
        findViewById<MaterialButton>(R.id.event_coupon_frame_dismiss_button).show()
        
        findViewById<MaterialButton>(R.id.event_coupon_frame_redeem_button).hide()
        findViewById<MaterialButton>(R.id.event_coupon_frame_cancel_button).hide()
      }
      is CouponAlreadyUsed -> receiver.run {
        // Coupon already redeemed: red message, dismiss only.
        findViewById<TextView>(R.id.event_coupon_frame_message_text_view).also {
          it.text = getString(R.string.moderator_coupon_scan_error_used)
          it.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it.context, R.color.snackbar_red_background_color))
        }.show()
        
        findViewById<MaterialButton>(R.id.event_coupon_frame_dismiss_button).show()
        
        findViewById<MaterialButton>(R.id.event_coupon_frame_redeem_button).hide()
        findViewById<MaterialButton>(R.id.event_coupon_frame_cancel_button).hide()
      }
      is CouponNotAuthorized -> receiver.run {
        // Coupon not authorized: red message, dismiss only.
        findViewById<TextView>(R.id.event_coupon_frame_message_text_view).also {
          it.text = getString(R.string.moderator_coupon_scan_error_not_authorized)
          it.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it.context, R.color.snackbar_red_background_color))
        }.show()
        
        findViewById<MaterialButton>(R.id.event_coupon_frame_dismiss_button).show()
        
        findViewById<MaterialButton>(R.id.event_coupon_frame_redeem_button).hide()
        findViewById<MaterialButton>(R.id.event_coupon_frame_cancel_button).hide()
      }
      is ExhibitorNotAuthorized -> receiver.run {
        // Schedules the scan error frame to hide after a delay, then shows the not-authorized
        // error.
        viewModel.hideScanErrorFrameWithDelay()
        showGamificationError(getString(R.string.moderator_coupon_scan_error_not_authorized))
      }
      is CheckInReset -> receiver.run {
        // The reset is also reported as an invalid QR code, with the error frame hidden after a
        // delay.
        viewModel.hideScanErrorFrameWithDelay()
        showGamificationError(getString(R.string.qr_code_invalid))
      }
    }
  }
  
}
