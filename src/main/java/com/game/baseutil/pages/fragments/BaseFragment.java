package com.game.baseutil.pages.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; TAG names the page in logs and stats.
 */
public class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
}
