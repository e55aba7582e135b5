/*
 * A stateless QR reader UI event exposed as the shared INSTANCE.
 */
package app.qrreader.checkin;

public final class CheckInIdle extends QrReaderUiEvent {
    public static final CheckInIdle INSTANCE = new CheckInIdle();
}
