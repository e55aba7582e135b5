package app.qrreader.checkin

/** Base of what the QR reader's view model posts to its screen. */
abstract class QrReaderUiEvent

object TreasureHuntQrValid : QrReaderUiEvent()
object TreasureHuntQrNotFound : QrReaderUiEvent()
