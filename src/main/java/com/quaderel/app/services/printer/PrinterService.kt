/*
 * Draws an attendee's badge as a bitmap and sends it to the label printer, returning the result as
 * an RxJava Single. Every public call goes through print, which waits for the first badge
 * configuration for the event, lays this device's saved printer preferences over it, renders the
 * label and prints it. A printer error message makes the Single fail; otherwise it succeeds with
 * true. Nothing runs until subscription, and the blocking work runs on the subscriber's thread, so
 * callers choose the scheduler.
 */
package com.quaderel.app.services.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.brother.ptouch.sdk.Printer
import com.brother.ptouch.sdk.PrinterInfo
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.quaderel.data.storage.eventbadges.EventBadgesRepository
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel
import com.quaderel.domain.user.UserDomainModel
import eventbadge.EventBadgeConfig
import eventbadgerequest.EventBadgeConfigRequest
import io.reactivex.Single
import storage.StorageRepositoryImpl

/**
 * Prints attendees' badges on the label printer: the event's badge configuration with this device's printer settings
 * over it decides which of the user's details show, their font sizes, the QR code's size and the number of copies.
 * A print that fails (no printer) is an IllegalStateException with the printer's message.
 */
class PrinterService(private val context: Context, private val badges: EventBadgesRepository, private val storage: StorageRepositoryImpl) {

    /**
     * A fixed sample user, so a test label shows every enabled field and a QR code without a real
     * attendee.
     */
    fun printTestBadge(eventId: Int): Single<Boolean> =
        print(eventId, UserDomainModel("test", "First name", "Last name", "Company", "Position", null))

    fun printEventTicket(eventId: Int, ticket: CheckInEventTicketDomainModel): Single<Boolean> = print(eventId, ticket.user)

    fun printAgendaTicket(eventId: Int, ticket: CheckInAgendaTicketDomainModel): Single<Boolean> = print(eventId, ticket.user)

    /**
     * blockingFirst blocks until the repository emits, and RxJava makes it throw if the stream
     * completes empty.
     */
    private fun print(eventId: Int, user: UserDomainModel?): Single<Boolean> = Single.fromCallable {
        val config = withDeviceSettings(badges.observeEventBadgeConfig(EventBadgeConfigRequest(eventId)).blockingFirst())
        val status = Printer(context).printImage(label(config, user),
            PrinterInfo(config.printerIpAddress, config.bluetoothChannel, config.numberOfCopies, config.labelSize))
        status.errorMessage?.let { throw IllegalStateException(it) }
        true
    }

    /** The device's printer settings, where set, over the event's configuration. */
    private fun withDeviceSettings(config: EventBadgeConfig): EventBadgeConfig = with(storage.preferences) {
        // Font sizes are stored as floats and truncated, so 14.7 gives 14; contains keeps an
        // absent key from reading as 0 and overriding the event's size.
        fun font(key: String, default: Int) = if (contains(key)) getFloat(key, 0f).toInt() else default
        fun number(key: String, default: Int) = if (contains(key)) getInt(key, 0) else default
        // The Bluetooth channel and IP address come only from this device's preferences and are
        // null when unset; a null visibility flag from storage keeps the event's setting.
        config.copy(
            userNameFontSize = font("_printer_user_name_font_size_key", config.userNameFontSize),
            userPositionFontSize = font("_printer_user_position_font_size_key", config.userPositionFontSize),
            userCompanyFontSize = font("_printer_user_company_font_size_key", config.userCompanyFontSize),
            qrCodeSize = number("_printer_qr_code_size_key", config.qrCodeSize),
            numberOfCopies = number("_printer_number_of_copies_key", config.numberOfCopies),
            bluetoothChannel = getString("_printer_bluetooth_channel_key", null),
            printerIpAddress = getString("_printer_ip_address_key", null),
            userFirstNameVisible = storage.isUserFirstNameVisible() ?: config.userFirstNameVisible,
            userLastNameVisible = storage.isUserLastNameVisible() ?: config.userLastNameVisible,
            userCompanyVisible = storage.isUserCompanyVisible() ?: config.userCompanyVisible,
            userPositionVisible = storage.isUserPositionVisible() ?: config.userPositionVisible,
        )
    }

    /** The label: the name, position and company lines the configuration shows, then the user's QR code. */
    private fun label(config: EventBadgeConfig, user: UserDomainModel?): Bitmap {
        // Visible first and last names are joined with a space; when both are hidden the name is
        // empty and is dropped below.
        val name = listOfNotNull(user?.firstName?.takeIf { config.userFirstNameVisible }, user?.lastName?.takeIf { config.userLastNameVisible })
            .joinToString(" ")
        // Lines keep the order name, position, company, and blank ones are removed, so hidden
        // fields take no space.
        val lines = listOf(name to config.userNameFontSize, (user?.position?.takeIf { config.userPositionVisible } ?: "") to config.userPositionFontSize,
            (user?.company?.takeIf { config.userCompanyVisible } ?: "") to config.userCompanyFontSize).filter { it.first.isNotBlank() }
        // At least one pixel, so the QR encoder always gets a positive size.
        val qrSize = config.qrCodeSize.coerceAtLeast(1)
        // Text width is estimated as 0.6 of the font size per character. For example, "Jane Doe"
        // at size 30 gives 144, which a QR size of 200 beats, so the width is 200 + 16 = 216.
        val width = maxOf(qrSize, lines.maxOfOrNull { (text, size) -> (text.length * size * 0.6f).toInt() } ?: 0) + 2 * MARGIN
        // Each line takes its font size plus a margin. For example, lines of size 30 and 20 with a
        // QR size of 200 give 38 + 28 + 200 + 16 = 282.
        val height = lines.sumOf { it.second + MARGIN } + qrSize + 2 * MARGIN
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        var y = MARGIN
        for ((text, size) in lines) {
            // drawText places the baseline at y, so the font size is added before drawing and the
            // gap after.
            y += size
            canvas.drawText(text, MARGIN.toFloat(), y.toFloat(), paint.apply { textSize = size.toFloat() })
            y += MARGIN
        }
        val qr = QRCodeWriter().encode(user?.id ?: "", BarcodeFormat.QR_CODE, qrSize, qrSize)
        // The loop uses the matrix's own dimensions and sets only dark modules, because the canvas
        // is already white.
        for (x in 0 until qr.width) for (row in 0 until qr.height) if (qr[x, row]) bitmap.setPixel(MARGIN + x, y + row, Color.BLACK)
        return bitmap
    }

    private companion object {
        /**
         * Gap in pixels on every side and between lines.
         */
        const val MARGIN = 8
    }
}
