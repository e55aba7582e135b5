/*
 * Hands the selected event ticket to the view model for reservation printing, then closes the
 * activity's ticket list.
 */
package com.quaderel.app.ui.qrreader

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel

class EventTicketPrintHandler(private val activity: QrReaderActivity) : (CheckInEventTicketDomainModel) -> Unit {
  
  override fun invoke(eventTicket: CheckInEventTicketDomainModel) {
    activity.viewModel.printEventTicketReservation(eventTicket)
    activity.hideEventTickets()
  }
  
}
