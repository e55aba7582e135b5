package com.quaderel.data.rest.model.qrcode

// Gson models of MeetingApi; fields only where a job reads them.

class QrCodeResponse
