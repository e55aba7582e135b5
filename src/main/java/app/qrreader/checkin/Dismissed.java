package app.qrreader.checkin;

/**
 * Has no state; equality is by identity, so always pass the shared instance.
 */
public final class Dismissed extends QrReaderUiEvent {

    public static final Dismissed instance = new Dismissed();
}
