package printerpreferences

/** The badge printer settings kept on this device; null where the event's configuration applies. */
interface PrinterSharedPreferencesRepository {
    fun isUserFirstNameVisible(): Boolean?
    fun isUserLastNameVisible(): Boolean?
    fun isUserCompanyVisible(): Boolean?
    fun isUserPositionVisible(): Boolean?
    fun resetPrinterSettings()
}
