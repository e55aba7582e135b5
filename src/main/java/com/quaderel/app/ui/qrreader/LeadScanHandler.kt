package com.quaderel.app.ui.qrreader

/**
 * Every event is ignored, so lead scans cause no UI change through this handler.
 */
class LeadScanHandler(private val receiver: QrReaderActivity) : (QrReaderUIModel) -> Unit {
  
  override fun invoke(event: QrReaderUIModel) {
    return Unit
  }
  
}
