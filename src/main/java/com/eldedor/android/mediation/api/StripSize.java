package com.eldedor.android.mediation.api;

/**
 * The size a strip (feed) ad is asked for in; a platform that sizes its own strips takes none.
 */
public interface StripSize {
}
