package com.daltedex.smartdialer.retrofit.service;

/**
 * The backend's answer for a user's public info.
 */
public class UserInfo {
}
