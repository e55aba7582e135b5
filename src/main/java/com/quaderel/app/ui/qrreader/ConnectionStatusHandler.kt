/*
 * Maps a nullable connectivity flag to the activity's online or offline handling; a null value is
 * ignored entirely.
 */
package com.quaderel.app.ui.qrreader

import com.quaderel.app.extension.handleOffline
import com.quaderel.app.extension.handleOnline

class ConnectionStatusHandler(private val receiver: QrReaderActivity) : (Boolean?) -> Unit {
  
  override fun invoke(it: Boolean?) {
    it?.let {
      if (it) {
        receiver.handleOnline()
      } else {
        receiver.handleOffline()
      }
    }
  }
  
}
