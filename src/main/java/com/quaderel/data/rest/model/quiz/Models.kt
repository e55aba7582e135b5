package com.quaderel.data.rest.model.quiz

// Gson models of MeetingApi; fields only where a job reads them.

class QuizResponse
class QuizResultResponse
class SubmitQuizRequestBody
