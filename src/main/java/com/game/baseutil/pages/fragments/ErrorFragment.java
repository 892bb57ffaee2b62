/*
 * Shows a network-error layout as a fragment and turns a tap anywhere on its root view into a
 * retry request, forwarded to whichever RetryCallback was last set; with none set, taps do
 * nothing.
 */
package com.game.baseutil.pages.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.callback.RetryCallback;

public class ErrorFragment extends Fragment {

    private RetryCallback retryCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baseutil_layout_net_error, null);

        View rootView = view.findViewById(R.id.root);
        rootView.setOnClickListener(this::onRootClick);

        return view;
    }

    private void onRootClick(View v) {
        // The field is copied to a local so that the null check and the call use the same
        // reference.
        RetryCallback callback = retryCallback;
        if (callback != null) {
            callback.retry();
        }
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

}
