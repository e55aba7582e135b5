package listener

import android.view.View
import com.quaderel.app.ui.qrreader.QrReaderActivity
import coupons.CouponScanResponse

/** Redeems the shown coupon, by the code it was shown for, for the exhibitor. */
class EventCouponRedeemClickListener(private val activity: QrReaderActivity, val coupon: CouponScanResponse, private val exhibitorId: Int, private val code: String?) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        code?.let { activity.viewModel.redeemEventCoupon(it, exhibitorId) }
    }
}
