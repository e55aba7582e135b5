package eventbadge

/** How badges of an event are printed: the event's configuration, merged with the device's printer settings. */
data class EventBadgeConfig(
    val eventId: Int,
    val printingEnabled: Boolean,
    val automaticPrinting: Boolean,
    val labelSize: String?,
    val userNameFontSize: Int,
    val userPositionFontSize: Int,
    val userCompanyFontSize: Int,
    val qrCodeSize: Int,
    val bluetoothChannel: String?,
    val printerIpAddress: String?,
    val userFirstNameVisible: Boolean,
    val userLastNameVisible: Boolean,
    val userCompanyVisible: Boolean,
    val userPositionVisible: Boolean,
    val numberOfCopies: Int,
)
