// Stand-in for the QREader camera library (a device, not served here). While started, it "sees" the QR codes that a
// person shows it: the lines of the text file named by the system property qreader.codes, one code per line, read
// from a background thread and handed to the listener as the library does; lines added to the file later are seen too.
package github.nisrulz.qreader

import android.content.Context
import android.view.SurfaceView
import java.io.File

fun interface QRDataListener {
    fun onDetected(data: String)
}

class QREader private constructor(private val listener: QRDataListener) {
    @Volatile var isCameraRunning = false
        private set
    private var seen = 0
    private var camera: Thread? = null

    fun initAndStart(surfaceView: SurfaceView) = start()

    fun start() {
        if (isCameraRunning) return
        isCameraRunning = true
        camera = Thread {
            while (isCameraRunning) {
                val codes = System.getProperty("qreader.codes")?.let(::File)?.takeIf { it.exists() }?.readLines().orEmpty()
                while (isCameraRunning && seen < codes.size) codes[seen++].trim().takeIf { it.isNotEmpty() }?.let(listener::onDetected)
                Thread.sleep(50)
            }
        }.apply { isDaemon = true; start() }
    }

    fun stop() {
        isCameraRunning = false
        camera?.join(1000)
    }

    fun releaseAndCleanup() = stop()

    class Builder(context: Context, surfaceView: SurfaceView, private val listener: QRDataListener) {
        fun facing(facing: Int) = this
        fun enableAutofocus(enabled: Boolean) = this
        fun height(height: Int) = this
        fun width(width: Int) = this
        fun build() = QREader(listener)
    }

    companion object {
        const val BACK_CAM = 0
    }
}
