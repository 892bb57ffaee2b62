package com.daltedex.smartdialer.thirdgame.view;

import android.content.Context;

import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;

import rx.subscriptions.CompositeSubscription;

/**
 * The touch listener of a reward claim on the float: the gesture goes through the anti-fraud
 * capture before the claim.
 */
public class GameFloatChildrenOnTouch4Coupon {

    public static OnStatTouchListener newInstance(int source, Context context, CouponStatCallback callback,
                                                  CompositeSubscription subscription) {
        return OnStatTouchListener.newInstance(source, context, callback, subscription);
    }
}
