package app.qrreader.checkin;

/**
 * Has no state and no equals override; compare against the shared instance.
 */
public final class Empty extends QrReaderUiEvent {

    public static final Empty instance = new Empty();
}
