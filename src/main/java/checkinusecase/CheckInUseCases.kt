/*
 * Declares the admin check-in use-case types, each binding one repository to the UseCase base with
 * no members of its own. The check-in and check-out types wrap the check-in repository. The user
 * and ticket lookups wrap the REST repository, and the printing types wrap the printer service.
 */
package checkinusecase

import com.quaderel.app.services.printer.PrinterService
import com.quaderel.data.rest.RestRepository
import com.quaderel.data.storage.checkin.CheckInRepository
import com.quaderel.domain.usecase.UseCase

// The admin check-in use cases: the view model builds each request from the use case's repository.
class CheckInEventTicketUseCase(repository: CheckInRepository) : UseCase<CheckInRepository>(repository)
class CheckOutEventTicketUseCase(repository: CheckInRepository) : UseCase<CheckInRepository>(repository)
class CheckInAgendaSessionTicketUseCase(repository: CheckInRepository) : UseCase<CheckInRepository>(repository)
class CheckOutAgendaSessionTicketUseCase(repository: CheckInRepository) : UseCase<CheckInRepository>(repository)
class GetCheckInUserTicketsUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
class GetUserForCheckInByTicketUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
class GetAgendaCheckInUserTicketsUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
class GetUserForAgendaCheckInUseCase(repository: RestRepository) : UseCase<RestRepository>(repository)
/**
 * When the app object builds them, all three printing types share one PrinterService instance.
 */
class PrintTestBadgeUseCase(repository: PrinterService) : UseCase<PrinterService>(repository)
class PrintEventTicketReservationUseCase(repository: PrinterService) : UseCase<PrinterService>(repository)
class PrintAgendaTicketReservationUseCase(repository: PrinterService) : UseCase<PrinterService>(repository)
