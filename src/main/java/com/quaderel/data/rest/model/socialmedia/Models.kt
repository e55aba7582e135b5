package com.quaderel.data.rest.model.socialmedia

// Gson models of MeetingApi; fields only where a job reads them.

class SocialMediaChannelResponse
class SocialMediaResponse
