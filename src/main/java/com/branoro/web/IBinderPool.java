/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
/**
 * A Binder interface that returns an IBinder for a string code and lets a caller register and
 * unregister ICallback objects across processes. Stub receives the calls and Proxy sends them.
 */
public interface IBinderPool extends android.os.IInterface
{
  /** Default implementation for IBinderPool. */
  public static class Default implements com.branoro.web.IBinderPool
  {
    @Override public android.os.IBinder queryBinder(java.lang.String binderCode) throws android.os.RemoteException
    {
      // Returns null, so a caller that falls back to a Default receives no binder and must cope
      // with null.
      return null;
    }
    /**
     * The no-op register and unregister methods below mean a callback handed to a Default is never
     * invoked.
     */
    @Override public void registerCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException
    {
    }
    @Override public void unregisterCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IBinderPool
  {
    /**
     * Written by Proxy as the interface token and checked in onTransact; both sides must use the
     * same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IBinderPool";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IBinderPool interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IBinderPool asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns this process's own Stub when obj is one; for a binder from another process it
      // returns null, which leads to the Proxy below.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IBinderPool))) {
        return ((com.branoro.web.IBinderPool)iin);
      }
      return new com.branoro.web.IBinderPool.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers the descriptor query without checking an interface token.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_queryBinder:
        {
          // The token check must precede reading binderCode, because Proxy writes the token first.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // Calls the subclass implementation with the code string, which is passed through
          // unchanged and may be null.
          android.os.IBinder _result = this.queryBinder(_arg0);
          reply.writeNoException();
          // The binder is written after the no-exception header, which matches Proxy.queryBinder's
          // order of readException and then readStrongBinder. A null result travels as null.
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          com.branoro.web.cb.ICallback _arg0;
          // Turns the received binder back into an ICallback: the local object if the callback
          // lives in this process, otherwise a proxy. A null binder gives null.
          _arg0 = com.branoro.web.cb.ICallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.branoro.web.cb.ICallback _arg0;
          // Decoded exactly as in registerCallback, then handed to unregisterCallback.
          _arg0 = com.branoro.web.cb.ICallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Binder's default handling returns false for codes it does not know, which triggers the
          // Proxy's default-implementation fallback.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.IBinderPool
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        // The remote binder that every method of this Proxy transacts on.
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public android.os.IBinder queryBinder(java.lang.String binderCode) throws android.os.RemoteException
      {
        // Parcels are taken from the pool here and returned in the finally block on every path,
        // including the early return to the default implementation.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(binderCode);
          // Synchronous call (flags 0), so it waits for the receiver's reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // Only reached when the receiver did not handle the code; the local default
            // implementation's result is returned in place of a remote one.
            return getDefaultImpl().queryBinder(binderCode);
          }
          // Rethrows an exception recorded by the Stub side before any result is read.
          _reply.readException();
          // Must be read after readException, because the reply holds the exception header first
          // and the binder second.
          _result = _reply.readStrongBinder();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder and arrives as null on the Stub side.
          // Otherwise the callback's own binder is sent, so the receiver can call back into it.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The callback is encoded the same way as in registerCallback.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * One field shared by all IBinderPool proxies, set once through setDefaultImpl.
       */
      public static com.branoro.web.IBinderPool sDefaultImpl;
    }
    /**
     * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. If one side
     * renumbers and the other does not, calls are dispatched to the wrong method.
     */
    static final int TRANSACTION_queryBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.branoro.web.IBinderPool impl) {
      // Keeps only the first non-null implementation; every later call returns false without
      // replacing it.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IBinderPool getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Returns whatever binder the implementation chooses for binderCode, possibly null.
   */
  public android.os.IBinder queryBinder(java.lang.String binderCode) throws android.os.RemoteException;
  public void registerCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException;
  public void unregisterCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException;
}
