package com.quaderel.data.rest.model.treasurehunt

// Gson models of MeetingApi; fields only where a job reads them.

class TreasureHuntTreasureResponse
class TreasureHuntUserWithPointsResponse
