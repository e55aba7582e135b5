package qrreader

import android.view.View
import app.qrreader.checkin.Cancelled
import app.qrreader.checkin.Dismissed
import app.qrreader.checkin.Empty
import app.qrreader.checkin.QrReaderUiEvent
import app.qrreader.checkin.TreasureHuntQrCodeError
import app.qrreader.checkin.TreasureHuntQrNotFound
import app.qrreader.checkin.TreasureHuntQrValid

// The scanner states QrReaderActivity handles, as the view model posts them.
typealias QrReaderState = QrReaderUiEvent
typealias ScanCompleted = TreasureHuntQrValid
typealias InvalidQrCode = TreasureHuntQrNotFound
typealias ScanError = TreasureHuntQrCodeError
typealias ResetScanner = Cancelled
typealias HideCheckInUserFrame = Dismissed
typealias HideEventCouponFrame = Empty

/** Keeps clicks on the check-in frame's background from reaching the scanner below. */
class CheckInBackgroundClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
