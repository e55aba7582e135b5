/*
 * Stateless coupon event, posted when the first error detail denies authorization to scan the
 * coupon.
 */
package app.qrreader.checkin;

public final class CouponNotAuthorized extends QrReaderUiEvent {
    public static final CouponNotAuthorized INSTANCE = new CouponNotAuthorized();
}
