package com.quaderel.data.rest.model.feedwall

// Gson models of MeetingApi; fields only where a job reads them.

class FeedWallChannelResponse
class FeedWallCommentResponse
class FeedWallCommentsWithMetaResponse
class FeedWallDeleteCommentResponse
class FeedWallDeletePostResponse
class FeedWallThreadLikeResponse
class FeedWallThreadResponse
class FeedWallThreadsWithMetaResponse
