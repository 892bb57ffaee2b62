package com.daltedex.smartdialer.retrofit.service;

/**
 * The backend's answer for the next user on the honour journey.
 */
public class HonorJourneyNextUserInfo {
}
