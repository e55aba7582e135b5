/*
 * Routes an agenda ticket action to the activity's view model, either checking the ticket in by id
 * and uuid or checking it out with the whole ticket. It then hides the event ticket list.
 */
package com.quaderel.app.ui.qrreader

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel

class AgendaTicketCheckHandler(private val activity: QrReaderActivity) : (CheckInAgendaTicketDomainModel, Boolean) -> Unit {
  
  override fun invoke(agendaTicket: CheckInAgendaTicketDomainModel, isCheckIn: Boolean) {
    if (isCheckIn) {
      // The activity's checkInUserSource must be an AgendaSession at this point, or the cast
      // throws ClassCastException.
      activity.viewModel.agendaCheckInTicket((activity.checkInUserSource as CheckInUserSourceDomainModel.AgendaSession), agendaTicket.id, agendaTicket.uuid)
    } else {
      activity.viewModel.agendaCheckOut((activity.checkInUserSource as CheckInUserSourceDomainModel.AgendaSession), agendaTicket)
    }
    
    activity.hideEventTickets()
  }
  
}
