package com.eldedor.android.mediation.tracking;

/**
 * Reads a platform's ad markup, for tracking which app an ad advertises.
 */
public interface IAdmUtils {
}
