package scancoupon

/** Look up coupon [uuid] of event [id]. */
data class ScanCouponRequest(val id: Int, val quantity: Int, val uuid: String)
