package app.qrreader.checkin;

/**
 * Has no state and no equals override, so compare events against the shared instance.
 */
public final class Idle extends QrReaderUiEvent {

    public static final Idle instance = new Idle();
}
