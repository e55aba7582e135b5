package app.qrreader.checkin;

/**
 * Has no state and no equals override; use the shared instance so comparisons match.
 */
public final class Loading extends QrReaderUiEvent {

    public static final Loading instance = new Loading();
}
