package couponrequest

/** Redeem coupon [uuid] of event [id] for exhibitor [exhibitorId]. */
data class RedeemCouponRequest(val id: Int, val exhibitorId: Int, val uuid: String)
