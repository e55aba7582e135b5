package com.quaderel.data.rest.model.taxi

// Gson models of MeetingApi; fields only where a job reads them.

class GeocodingResponse
class TaxiDestinationResponse
class TaxiOrderRequestBody
class TaxiOrderResponse
