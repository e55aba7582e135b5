/*
 * Stateless coupon event, posted when the first error detail rejects exhibitor scanning.
 */
package app.qrreader.checkin;

public final class ExhibitorNotAuthorized extends QrReaderUiEvent {
    public static final ExhibitorNotAuthorized INSTANCE = new ExhibitorNotAuthorized();
}
