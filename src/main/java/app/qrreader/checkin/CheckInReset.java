/*
 * A stateless QR reader UI event exposed as the shared INSTANCE.
 */
package app.qrreader.checkin;

public final class CheckInReset extends QrReaderUiEvent {
    public static final CheckInReset INSTANCE = new CheckInReset();
}
