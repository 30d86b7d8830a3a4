/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web.cb;
/**
 * Delivers three callbacks across a Binder boundary: a result string, an error message and a
 * no-argument completion signal. A caller wraps an IBinder with Stub.asInterface. That returns the
 * local object when it was created in this process, and a Proxy otherwise. The Proxy writes the
 * interface token and arguments into a Parcel and sends a numbered transaction. Stub.onTransact on
 * the receiving side checks the token, reads the arguments in the same order and calls the
 * concrete method. If the receiver does not recognize the code, the Proxy falls back to a default
 * implementation registered once through setDefaultImpl.
 */
public interface IFlyTekCallBack extends android.os.IInterface
{
  /** Default implementation for IFlyTekCallBack. */
  public static class Default implements com.branoro.web.cb.IFlyTekCallBack
  {
    @Override public void getResult(java.lang.String result) throws android.os.RemoteException
    {
    }
    @Override public void onError(java.lang.String msg) throws android.os.RemoteException
    {
    }
    @Override public void onComplete() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null because Default is a plain local no-op with no Binder behind it, so it cannot
      // be sent to another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.cb.IFlyTekCallBack
  {
    /**
     * Every Proxy call writes this value as its token, and enforceInterface and
     * queryLocalInterface match against it, so both sides must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.cb.IFlyTekCallBack";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so queryLocalInterface on the same Binder returns
      // it directly and same-process callers skip parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.cb.IFlyTekCallBack interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.cb.IFlyTekCallBack asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Non-null only for a Binder in this process that attached this descriptor; any other binder
      // is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.cb.IFlyTekCallBack))) {
        return ((com.branoro.web.cb.IFlyTekCallBack)iin);
      }
      return new com.branoro.web.cb.IFlyTekCallBack.Stub.Proxy(obj);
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
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getResult:
        {
          // Throws SecurityException before reading any argument if the caller's token is not
          // DESCRIPTOR.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.getResult(_arg0);
          // Marks success in the reply so the caller's readException returns normally.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onComplete:
        {
          data.enforceInterface(descriptor);
          this.onComplete();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes this switch does not know go to Binder's own handling, which returns false for
          // unrecognized codes; that false is what triggers the Proxy's default-implementation
          // fallback.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.cb.IFlyTekCallBack
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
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
      @Override public void getResult(java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(result);
          // Flags 0 makes a two-way call that blocks until the receiver's onTransact finishes. A
          // false status means the receiver did not handle this code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getResult(result);
            return;
          }
          // Rethrows any exception the receiver recorded in the reply.
          _reply.readException();
        }
        finally {
          // Both parcels are returned to the pool here, including on the fallback return or a
          // thrown exception.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(java.lang.String msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(msg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(msg);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onComplete() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onComplete, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onComplete();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.branoro.web.cb.IFlyTekCallBack sDefaultImpl;
    }
    /**
     * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order, so inserting a method
     * renumbers those after it on whichever side is rebuilt.
     */
    static final int TRANSACTION_getResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    /**
     * Only the first non-null impl is kept and returns true; null or any later call returns false
     * and leaves the first in place.
     */
    public static boolean setDefaultImpl(com.branoro.web.cb.IFlyTekCallBack impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.cb.IFlyTekCallBack getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void getResult(java.lang.String result) throws android.os.RemoteException;
  public void onError(java.lang.String msg) throws android.os.RemoteException;
  public void onComplete() throws android.os.RemoteException;
}
