/*
 * Keeps one shared ToastAspect, built in the static initializer, whose toastShow is called with a
 * join point targeting a Toast. On API 25 and below it uses reflection to reach the toast's mTN
 * object and replace its mHandler with a HandlerProxy. The proxy forwards each message to the
 * original handler and drops WindowManager.BadTokenException. Any reflection failure is swallowed,
 * and the toast is then shown without the hook.
 */
package com.daltedex.dialer.base.aspect;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;

public class ToastAspect {
    public static ToastAspect ajc$perSingletonInstance = null;

    /**
     * Holds the error from building the singleton so that aspectOf can pass it as the cause of
     * NoAspectBoundException.
     */
    private static Throwable initFailureCause;

    static {
        // The error is caught so that class loading still succeeds; the singleton then stays null
        // and hasAspect returns false.
        try {
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new ToastAspect();
    }

    public static ToastAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.daltedex.dialer.base.aspect.ToastAspect", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    public void toastShow(JoinPoint joinPoint) {
        // The cast below runs only when getTarget() yields a Toast; any other value is ignored.
        if(joinPoint.getTarget() instanceof Toast) {
            tryHookToast((Toast) joinPoint.getTarget());
        }
    }

    // On API 25 and below, wrap the toast's internal handler so a BadTokenException doesn't crash the app
    private static void tryHookToast(Toast toast) {
        if(Build.VERSION.SDK_INT > 25) {
            return;
        }

        try {
            Field fieldTN = Toast.class.getDeclaredField("mTN");
            fieldTN.setAccessible(true);
            Object tn = fieldTN.get(toast);
            Field fieldHandler = tn.getClass().getDeclaredField("mHandler");
            fieldHandler.setAccessible(true);
            Handler handler = (Handler) fieldHandler.get(tn);
            // The original handler is kept inside the proxy, so message handling is unchanged
            // apart from the dropped exception.
            fieldHandler.set(tn, new HandlerProxy(handler));
        } catch (Throwable e) {
            // do nothing
        }
    }

    private static class HandlerProxy extends Handler {
        private Handler mHandler;
        public HandlerProxy(Handler handler) {
            // The no-argument Handler constructor binds to the calling thread's Looper and throws
            // on a thread without one; that throw lands in tryHookToast's catch, and the toast
            // goes unhooked.
            super();
            mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // do nothing
            }
        }
    }
}
