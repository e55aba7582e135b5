// Stand-in for the Brother label printer and its SDK (a device, not served here): it "prints" a label by writing it
// as a PNG file, once per copy, into the folder named by the system property printer.dir (default: the app's files
// folder, printed/), and fails with "Printer not found" when neither a printer IP address nor a Bluetooth channel is set.
package com.brother.ptouch.sdk

import android.content.Context
import android.graphics.Bitmap
import java.io.File

class PrinterInfo(val ipAddress: String?, val bluetoothChannel: String?, val numberOfCopies: Int, val labelSize: String?)

class PrinterStatus(val errorMessage: String?)

class Printer(private val context: Context) {

    fun printImage(label: Bitmap, info: PrinterInfo): PrinterStatus {
        if (info.ipAddress.isNullOrBlank() && info.bluetoothChannel.isNullOrBlank()) return PrinterStatus("Printer not found")
        val folder = File(System.getProperty("printer.dir") ?: File(context.filesDir, "printed").path).apply { mkdirs() }
        val job = System.currentTimeMillis()
        repeat(info.numberOfCopies.coerceAtLeast(1)) { copy ->
            File(folder, "label-$job-${copy + 1}.png").outputStream().use { label.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        return PrinterStatus(null)
    }
}
