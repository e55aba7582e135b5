package com.quaderel.data.rest.model.targispecjal

// Gson models of MeetingApi; fields only where a job reads them.

class TargiSpecjalLeaderBoardEntryResponse
