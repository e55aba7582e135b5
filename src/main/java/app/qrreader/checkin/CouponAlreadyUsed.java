/*
 * Stateless coupon event, posted when the first error detail reports the coupon as already used.
 */
package app.qrreader.checkin;

public final class CouponAlreadyUsed extends QrReaderUiEvent {
    public static final CouponAlreadyUsed INSTANCE = new CouponAlreadyUsed();
}
