/*
 * UI event that shows a scanned event coupon. It compares and hashes by the coupon response.
 */
package app.qrreader.checkin;

import coupons.CouponScanResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ShowEventCoupon extends QrReaderUiEvent {

    public final CouponScanResponse eventCoupon;

    public ShowEventCoupon(CouponScanResponse couponScanResponse) {
        // A null coupon response throws here, with the name "eventCoupon".
        Intrinsics.checkNotNullParameter(couponScanResponse, "eventCoupon");
        this.eventCoupon = couponScanResponse;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowEventCoupon)) {
            return false;
        }
        final ShowEventCoupon showEventCoupon = (ShowEventCoupon) other;
        // Two events are equal when their coupon responses are equal under a null-safe equals.
        if (!Intrinsics.areEqual(this.eventCoupon, showEventCoupon.eventCoupon)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the coupon's own hash, which keeps hashCode consistent with equals.
        return this.eventCoupon.hashCode();
    }

    @Override
    public String toString() {
        return "ShowEventCoupon(eventCoupon=" + this.eventCoupon + ")";
    }
}
