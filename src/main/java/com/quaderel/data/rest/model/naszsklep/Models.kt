package com.quaderel.data.rest.model.naszsklep

// Gson models of MeetingApi; fields only where a job reads them.

class NaszSklepLeaderBoardEntryResponse
