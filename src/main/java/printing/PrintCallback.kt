/*
 * Reports a badge print's result to the QR reader view model's check-in LiveData, choosing event
 * or agenda outcome types by kind. The ticket is stored untyped and cast only when the result
 * arrives.
 */
package printing

import app.qrreader.checkin.EventPrintSuccess
import app.qrreader.checkin.PrintedSuccessfully
import app.qrreader.checkin.PrinterNotFound
import app.qrreader.checkin.EventPrinterNotFound
import com.quaderel.app.base.networkobserver.NetworkObserver
import com.quaderel.app.ui.qrreader.QrReaderViewModel
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel
import network.NetworkLiveData

/** Posts a badge print's outcome: kind 13 for an event ticket, 12 for an agenda ticket. */
class PrintCallback(
    private val viewModel: QrReaderViewModel,
    private val ticket: Any,
    networkLiveData: NetworkLiveData,
    loadingLiveData: NetworkLiveData,
    private val kind: Int,
) : NetworkObserver<Any>(networkLiveData, loadingLiveData) {

    /**
     * Any kind other than 13 is treated as an agenda ticket; a ticket of the other type fails the
     * cast with ClassCastException.
     */
    override fun onSuccess(result: Any) = viewModel.checkInUserLiveData.postValue(
        if (kind == 13) EventPrintSuccess(ticket as CheckInEventTicketDomainModel) else PrintedSuccessfully(ticket as CheckInAgendaTicketDomainModel)
    )

    /**
     * error.message may be null and is passed on as it is.
     */
    override fun onError(error: Throwable) = viewModel.checkInUserLiveData.postValue(
        if (kind == 13) EventPrinterNotFound(ticket as CheckInEventTicketDomainModel, error.message)
        else PrinterNotFound(ticket as CheckInAgendaTicketDomainModel, error.message)
    )
}
