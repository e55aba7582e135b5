package com.quaderel.data.rest.model.leadscan

// Gson models of MeetingApi; fields only where a job reads them.

class EditLeadRequestBody
class GetEventUserRequestBody
class LeadScanFormRequestBody
class LeadScanFormResponse
class LeadScanResponse
class SaveLeadRequestBody
