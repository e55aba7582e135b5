package app.qrreader.checkin;

/**
 * Has no state; equality is by identity, so always use the shared instance.
 */
public final class Completed extends QrReaderUiEvent {

    public static final Completed instance = new Completed();
}
