/*
 * UI event carrying a printer error message. It has value equality on that message.
 */
package app.qrreader.checkin;

import kotlin.jvm.internal.Intrinsics;

public final class PrinterError extends QrReaderUiEvent {

    public final String message;

    public PrinterError(String str) {
        // The message is stored without a null check, unlike the ticket-bearing results.
        this.message = str;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrinterError)) {
            return false;
        }
        final PrinterError printerError = (PrinterError) other;
        // Intrinsics.areEqual is null-safe, so two errors whose messages are both null compare
        // equal.
        if (!Intrinsics.areEqual(this.message, printerError.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public String toString() {
        // A null message shows as the text null, because StringBuilder appends null that way.
        return new StringBuilder("PrinterError(message=").append(this.message).append(')').toString();
    }
}
