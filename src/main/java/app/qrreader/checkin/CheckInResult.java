/*
 * Abstract base for check-in outcomes; it declares no members of its own.
 */
package app.qrreader.checkin;

public abstract class CheckInResult extends QrReaderUiEvent {
}
