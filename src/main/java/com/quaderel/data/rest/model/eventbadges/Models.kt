package com.quaderel.data.rest.model.eventbadges

import com.google.gson.annotations.SerializedName

// Gson models of MeetingApi; fields only where a job reads them.

class EventBadgeConfigResponse(
    @SerializedName("printing_enabled") val printingEnabled: Boolean,
    @SerializedName("automatic_printing") val automaticPrinting: Boolean,
    @SerializedName("label_size") val labelSize: String?,
    @SerializedName("user_name_font_size") val userNameFontSize: Int,
    @SerializedName("user_position_font_size") val userPositionFontSize: Int,
    @SerializedName("user_company_font_size") val userCompanyFontSize: Int,
    @SerializedName("qr_code_size") val qrCodeSize: Int,
    @SerializedName("bluetooth_channel") val bluetoothChannel: String?,
    @SerializedName("printer_ip_address") val printerIpAddress: String?,
    @SerializedName("user_first_name_visible") val userFirstNameVisible: Boolean,
    @SerializedName("user_last_name_visible") val userLastNameVisible: Boolean,
    @SerializedName("user_company_visible") val userCompanyVisible: Boolean,
    @SerializedName("user_position_visible") val userPositionVisible: Boolean,
    @SerializedName("number_of_copies") val numberOfCopies: Int,
)
