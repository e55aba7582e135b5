package com.quaderel.data.rest.model.treasurehunt

// Gson models of MeetingApi; fields only where a job reads them.

class TreasureHuntTreasureResponse(val id: Int, val name: String?)
class TreasureHuntUserWithPointsResponse
