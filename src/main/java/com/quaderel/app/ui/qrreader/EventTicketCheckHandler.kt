/*
 * Sends an event ticket to the view model, checking it in by id and uuid when isCheckIn is true or
 * checking it out otherwise. It then hides the ticket list.
 */
package com.quaderel.app.ui.qrreader

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel

class EventTicketCheckHandler(private val activity: QrReaderActivity) : (CheckInEventTicketDomainModel, Boolean) -> Unit {
  
  override fun invoke(eventTicket: CheckInEventTicketDomainModel, isCheckIn: Boolean) {
    if (isCheckIn) {
      activity.viewModel.checkInEventUserByTicket(eventTicket.id, eventTicket.uuid)
    } else {
      activity.viewModel.checkOutEventTicket(eventTicket)
    }
    
    activity.hideEventTickets()
  }
  
}
