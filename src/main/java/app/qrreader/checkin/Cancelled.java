/*
 * A single shared QR reader UI event for cancellation, carrying no data.
 */
package app.qrreader.checkin;

public final class Cancelled extends QrReaderUiEvent {

    public static final Cancelled instance = new Cancelled();
}
