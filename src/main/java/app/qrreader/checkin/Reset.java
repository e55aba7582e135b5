/*
 * A field-free QR reader UI event for reset, reused through one instance.
 */
package app.qrreader.checkin;

public final class Reset extends QrReaderUiEvent {

    public static final Reset instance = new Reset();
}
