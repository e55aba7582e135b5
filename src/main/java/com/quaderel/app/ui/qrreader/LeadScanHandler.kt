/*
 * Receives a scanner UI event and returns without acting on it or touching the activity.
 */
package com.quaderel.app.ui.qrreader

import app.qrreader.checkin.*
import app.qrreader.checkin.QrReaderUiEvent as QrReaderUIModel

class LeadScanHandler(private val receiver: QrReaderActivity) : (QrReaderUIModel) -> Unit {
  
  override fun invoke(event: QrReaderUIModel) {
    return Unit
  }
  
}
