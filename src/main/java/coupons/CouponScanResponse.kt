package coupons

/** A scanned coupon as the coupon frame shows it. */
class CouponScanResponse(val title: String?, val description: String?, val image: Image?) {
    class Image(val url: String?)
}
