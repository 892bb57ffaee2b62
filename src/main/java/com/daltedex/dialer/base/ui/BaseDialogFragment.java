/*
 * Base dialog fragment that keeps a Context and makes the dialog non-cancelable with a full-screen
 * style. Once the activity is created, it dims the background and sizes the window to full width
 * with wrapped height. Subclasses can override setLayout to change the sizing, or
 * setDialogAttribute to replace both steps. show commits while allowing state loss, and both show
 * and onDismiss log exceptions instead of rethrowing them.
 */
package com.daltedex.dialer.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltedex.dialer.base.baseutil.LazyLog;
import com.daltedex.dialer.base.baseutil.R;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach, or taken from the view in onViewCreated if still null; it is null before
     * attach.
     */
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * This deprecated overload also assigns mContext, so the field is set whichever attach path
     * the framework calls.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; it must be dismissed in code.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null) {
            mContext = view.getContext();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point in the lifecycle; setDialogAttribute still returns early
        // if the dialog or its window is null.
        setDialogAttribute();
    }

    protected void setDialogAttribute() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        // Dim amount runs from 0 (no dimming) to 1 (black), so 0.79 darkens the content behind
        // heavily.
        window.setDimAmount(0.79f);
        setLayout(window);
    }

    protected void setLayout(@NonNull Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            // super.show is bypassed so the add can use commitAllowingStateLoss, which lets the
            // dialog be shown after the host has saved its state.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LazyLog.print(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            LazyLog.print(e);
            e.printStackTrace();
        }
    }
}
