package scanner

import com.quaderel.app.ui.qrreader.QrReaderActivity
import github.nisrulz.qreader.QRDataListener

/**
 * Receives the camera's reads (once per frame while a code is in view) and hands each new code, on the UI thread,
 * to what the screen's request code asks for. A code held in view (read again within [REPEAT_MILLIS]) is ignored.
 */
class ScanResultListener(private val activity: QrReaderActivity, val kind: Int) : QRDataListener {
    private var lastCode: String? = null
    private var lastRead = 0L

    override fun onDetected(data: String) = activity.runOnUiThread {
        val now = System.currentTimeMillis()
        val repeated = data == lastCode && now - lastRead < REPEAT_MILLIS
        lastCode = data
        lastRead = now
        if (repeated || activity.isFinishing) return@runOnUiThread
        activity.scannedCode = data
        val viewModel = activity.viewModel
        when (activity.requestCode) {
            24419, 24420, 24421 -> viewModel.validateTreasureHuntQrCode(data)
            24424 -> activity.getCheckInSource()?.let { viewModel.checkInUser(data, it) }
            24426 -> viewModel.validateEventCoupon(data)
            else -> activity.returnScannedResult(data)
        }
    }

    private companion object {
        const val REPEAT_MILLIS = 3000L
    }
}
