/*
 * Asks the view model to print the chosen agenda ticket, then hides the activity's event ticket
 * list.
 */
package com.quaderel.app.ui.qrreader

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel

class AgendaTicketPrintHandler(private val activity: QrReaderActivity) : (CheckInAgendaTicketDomainModel) -> Unit {
  
  override fun invoke(agendaTicket: CheckInAgendaTicketDomainModel) {
    activity.viewModel.printAgendaTicket(agendaTicket)
    activity.hideEventTickets()
  }
  
}
