package listener

import android.view.View
import com.quaderel.app.ui.qrreader.QrReaderActivity
import coupons.CouponScanResponse

/** Redeems the shown coupon for the exhibitor. */
class EventCouponRedeemClickListener(private val activity: QrReaderActivity, val coupon: CouponScanResponse, private val exhibitorId: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.scannedCode?.let { activity.viewModel.redeemEventCoupon(it, exhibitorId) }
    }
}
