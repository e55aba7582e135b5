/*
 * UI event for a treasure hunt QR code error. It holds an optional message and has value equality
 * on it.
 */
package app.qrreader.checkin;

import kotlin.jvm.internal.Intrinsics;

public final class TreasureHuntQrCodeError extends QrReaderUiEvent {

    public final String message;

    public TreasureHuntQrCodeError(String str) {
        // The message may be null, and every member accepts that.
        this.message = str;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TreasureHuntQrCodeError)) {
            return false;
        }
        final TreasureHuntQrCodeError treasureHuntQrCodeError = (TreasureHuntQrCodeError) other;
        // The comparison is null-safe, so two errors with null messages compare equal.
        if (!Intrinsics.areEqual(this.message, treasureHuntQrCodeError.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.message;
        // A null message hashes to 0, otherwise to the string's hash. For example, the message "a"
        // hashes to 97.
        return str == null ? 0 : str.hashCode();
    }

    @Override
    public String toString() {
        // A null message prints as "TreasureHuntQrCodeError(message=null)".
        return new StringBuilder("TreasureHuntQrCodeError(message=").append(this.message).append(')').toString();
    }
}
