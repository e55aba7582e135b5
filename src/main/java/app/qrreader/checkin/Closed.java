package app.qrreader.checkin;

/**
 * Has no state; equality is by identity, so reuse the shared instance.
 */
public final class Closed extends QrReaderUiEvent {

    public static final Closed instance = new Closed();
}
