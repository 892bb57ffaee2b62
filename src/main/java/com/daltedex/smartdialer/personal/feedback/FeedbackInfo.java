package com.daltedex.smartdialer.personal.feedback;

/**
 * The backend's answer for a feedback submission.
 */
public class FeedbackInfo {
}
