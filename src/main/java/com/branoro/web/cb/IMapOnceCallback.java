/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web.cb;
/**
 * Reports a single location lookup across a Binder boundary, either as a result or as a failure. A
 * result carries two coordinates and seven address strings; onFail carries nothing.
 * Stub.asInterface returns the local object when it lives in this process, or a Proxy that
 * flattens each call into a Parcel. Stub.onTransact on the receiving side reads the values back in
 * the same order and calls the concrete method. A static default implementation, set once, is used
 * when the receiver reports the transaction code as unhandled.
 */
public interface IMapOnceCallback extends android.os.IInterface
{
  /** Default implementation for IMapOnceCallback. */
  public static class Default implements com.branoro.web.cb.IMapOnceCallback
  {
    @Override public void onResult(double longitude, double latitude, java.lang.String address, java.lang.String country, java.lang.String province, java.lang.String city, java.lang.String cityCode, java.lang.String district, java.lang.String road) throws android.os.RemoteException
    {
    }
    @Override public void onFail() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Null because this no-op Default is never backed by a Binder, so it cannot be passed to
      // another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.cb.IMapOnceCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.cb.IMapOnceCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.cb.IMapOnceCallback interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.cb.IMapOnceCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns this process's own Stub when obj is one; otherwise null, and the binder is wrapped
      // in a Proxy below.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.cb.IMapOnceCallback))) {
        return ((com.branoro.web.cb.IMapOnceCallback)iin);
      }
      return new com.branoro.web.cb.IMapOnceCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onResult:
        {
          // Rejects the call with SecurityException if the token the Proxy wrote does not match
          // this descriptor.
          data.enforceInterface(descriptor);
          double _arg0;
          // The read order must match Proxy.onResult exactly, because the parcel holds no names.
          // For example, longitude 116.4 and latitude 39.9 are written in that order, so _arg0
          // becomes 116.4 and _arg1 becomes 39.9. Swapping the two reads would exchange them
          // silently, with no error.
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          java.lang.String _arg2;
          // Each string may arrive as null when the sender passed null; nothing here substitutes
          // an empty value.
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String _arg5;
          _arg5 = data.readString();
          java.lang.String _arg6;
          _arg6 = data.readString();
          java.lang.String _arg7;
          _arg7 = data.readString();
          java.lang.String _arg8;
          _arg8 = data.readString();
          this.onResult(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFail:
        {
          data.enforceInterface(descriptor);
          this.onFail();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unlisted codes fall through to Binder's handling, which reports them as unhandled so
          // the caller's transact returns false.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.cb.IMapOnceCallback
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
      @Override public void onResult(double longitude, double latitude, java.lang.String address, java.lang.String country, java.lang.String province, java.lang.String city, java.lang.String cityCode, java.lang.String district, java.lang.String road) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(longitude);
          _data.writeDouble(latitude);
          _data.writeString(address);
          _data.writeString(country);
          _data.writeString(province);
          _data.writeString(city);
          _data.writeString(cityCode);
          _data.writeString(district);
          _data.writeString(road);
          // Blocks until the receiver finishes, because flags is 0. A false result means the code
          // was not handled, and the registered default, if any, receives the same nine values
          // instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onResult(longitude, latitude, address, country, province, city, cityCode, district, road);
            return;
          }
          // Rethrows an exception recorded by the receiver, or returns normally after
          // writeNoException.
          _reply.readException();
        }
        finally {
          // Runs on every exit path so both pooled parcels are always released.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFail() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onFail();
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
       * Process-wide and shared by every Proxy of this interface; null until setDefaultImpl
       * accepts a value.
       */
      public static com.branoro.web.cb.IMapOnceCallback sDefaultImpl;
    }
    /**
     * onResult is code FIRST_CALL_TRANSACTION and onFail the next one; both ends must be built
     * from the same method order.
     */
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Accepts only the first non-null impl and returns false for null or any later attempt.
     */
    public static boolean setDefaultImpl(com.branoro.web.cb.IMapOnceCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.cb.IMapOnceCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onResult(double longitude, double latitude, java.lang.String address, java.lang.String country, java.lang.String province, java.lang.String city, java.lang.String cityCode, java.lang.String district, java.lang.String road) throws android.os.RemoteException;
  public void onFail() throws android.os.RemoteException;
}
