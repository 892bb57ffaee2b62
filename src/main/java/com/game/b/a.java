/*
 * Defines the host API as a binder interface whose transport is built by reflection rather than by
 * code written for each method. Both sides sort the methods declared in a by their generic
 * signature, and a method's place in that order plus FIRST_CALL_TRANSACTION is its transaction
 * code. In another process, asInterface gives a dynamic proxy that writes the arguments into a
 * parcel, transacts and reads the reply. The Stub's onTransact reads the same arguments back,
 * invokes the matching method on itself, and writes back the result or the exception. Only String,
 * int, long and boolean values are carried, and booleans travel as ints.
 */
package com.game.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The host's API for games that run in a process of their own: what they read and write of the
 * host, over a binder. The host hands out its Stub; a game gets it with Stub.asInterface(binder).
 */
public interface a extends IInterface {
    boolean hasWechatLogin() throws RemoteException;

    void recordJsonMapData(String json) throws RemoteException;

    void record(String data) throws RemoteException;

    String getEzValue(String app, String secKey, String key) throws RemoteException;

    boolean isAdOpen() throws RemoteException;

    String getKeyString(String key, String defValue) throws RemoteException;

    int getKeyInt(String key, int defValue) throws RemoteException;

    long getKeyLong(String key, long defValue) throws RemoteException;

    boolean getKeyBoolean(String key, boolean defValue) throws RemoteException;

    void setKeyString(String key, String value) throws RemoteException;

    void setKeyInt(String key, int value) throws RemoteException;

    void setKeyLong(String key, long value) throws RemoteException;

    void setKeyBoolean(String key, boolean value) throws RemoteException;

    String getUniqueId() throws RemoteException;

    String getToken() throws RemoteException;

    String getChannelCode() throws RemoteException;

    void onResume(String pageName) throws RemoteException;

    void onPause(String pageName, int startTime) throws RemoteException;

    void levelUp(int gameLevel, int userLevel) throws RemoteException;

    void passGame(int count) throws RemoteException;

    void showNativeAd(int type, int width, int height, int offsetX, int offsetY, String tag) throws RemoteException;

    void showBottomBannerAd(int tag, String loc) throws RemoteException;

    void hideNativeAd(String tu) throws RemoteException;

    void hideBottomBannerAd(String tu) throws RemoteException;

    /**
     * The binder side: a call's code is its method's place in the interface (sorted by signature),
     * its arguments and answer go as Strings, ints, longs and booleans.
     */
    abstract class Stub extends Binder implements a {
        /**
         * Each call writes this as its interface token and onTransact checks it with
         * enforceInterface, so a parcel made for another interface is refused.
         */
        static final String DESCRIPTOR = "com.game.b.a";
        /**
         * Holds only the methods declared in a itself, so asBinder, inherited from IInterface, has
         * no place and no code.
         */
        private static final Method[] METHODS = a.class.getDeclaredMethods();

        static {
            // getDeclaredMethods gives no fixed order, so sorting makes both processes agree on
            // the codes. toGenericString begins with "public abstract" and the return type, so
            // boolean methods sort first: getKeyBoolean gets code FIRST_CALL_TRANSACTION,
            // hasWechatLogin the next code and isAdOpen the one after. Adding or renaming a method
            // shifts the codes of every method sorted after it, so host and game must be built
            // from the same interface.
            Arrays.sort(METHODS, Comparator.comparing(Method::toGenericString));
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and calls skip the parcel entirely.
            attachInterface(this, DESCRIPTOR);
        }

        /** The host's API behind the binder: the object itself in its own process, else a proxy. */
        public static a asInterface(IBinder binder) {
            // A null binder gives a null API rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a) {
                return (a) local;
            }
            // The proxy sends every call of a across the binder, so each call can throw
            // RemoteException as declared.
            return (a) Proxy.newProxyInstance(a.class.getClassLoader(), new Class<?>[]{a.class}, (proxy, method, args) -> {
                // asBinder is answered on this side because it has no transaction code.
                if ("asBinder".equals(method.getName())) {
                    return binder;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first, because onTransact checks it before it reads any
                    // argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    Class<?>[] types = method.getParameterTypes();
                    // Arguments are written in parameter order, the same order onTransact reads
                    // them in. For a method without parameters the proxy passes null args, but the
                    // loop never reads them because types is then empty.
                    for (int i = 0; i < types.length; i++) {
                        write(data, types[i], args[i]);
                    }
                    // Flags 0 make this a two-way call that blocks until the Stub has filled the
                    // reply.
                    binder.transact(FIRST_CALL_TRANSACTION + Arrays.asList(METHODS).indexOf(method), data, reply, 0);
                    // Rethrows any exception the Stub wrote, before a result is read.
                    reply.readException();
                    // For a void method, read consumes nothing and returns null, which the proxy
                    // call drops.
                    return read(reply, method.getReturnType());
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            });
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard descriptor query is answered directly, ahead of the method table.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            int index = code - FIRST_CALL_TRANSACTION;
            // Codes outside the method table, such as the system's own binder codes, go to
            // Binder's default handling.
            if (index < 0 || index >= METHODS.length) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The same sorted table the proxy used turns the code back into the method.
            Method method = METHODS[index];
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = read(data, types[i]);
            }
            Object result;
            try {
                // Runs the host's implementation that the concrete subclass provides.
                result = method.invoke(this, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // A RuntimeException from the method is sent as it is, and any other exception is
                // wrapped in IllegalStateException. The caller's readException rethrows it, and no
                // result is written.
                reply.writeException(e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause()));
                return true;
            }
            // The no-exception marker and then the result, matching readException followed by read
            // on the proxy side.
            reply.writeNoException();
            write(reply, method.getReturnType(), result);
            return true;
        }

        /**
         * Writes nothing for any other type, such as void, which matches read returning null
         * without consuming data. A boolean is written as 1 or 0.
         */
        private static void write(Parcel parcel, Class<?> type, Object value) {
            if (type == String.class) {
                parcel.writeString((String) value);
            } else if (type == int.class) {
                parcel.writeInt((Integer) value);
            } else if (type == long.class) {
                parcel.writeLong((Long) value);
            } else if (type == boolean.class) {
                parcel.writeInt((Boolean) value ? 1 : 0);
            }
        }

        /**
         * Returns a value of the same type that write wrote. An int other than 0 reads back as
         * true.
         */
        private static Object read(Parcel parcel, Class<?> type) {
            if (type == String.class) {
                return parcel.readString();
            } else if (type == int.class) {
                return parcel.readInt();
            } else if (type == long.class) {
                return parcel.readLong();
            } else if (type == boolean.class) {
                return parcel.readInt() != 0;
            }
            return null;
        }
    }
}
