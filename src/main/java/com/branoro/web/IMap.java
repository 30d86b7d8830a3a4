/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
/**
 * A Binder interface for four calls that return nothing. Results, where there are any, reach the
 * caller only through the IMapOnceCallback or IPoiCallback binder passed in.
 */
public interface IMap extends android.os.IInterface
{
  /** Default implementation for IMap. */
  public static class Default implements com.branoro.web.IMap
  {
    /**
     * Every Default method is a no-op, so any callback passed to it is never invoked.
     */
    @Override public void stopUpdatingLocation() throws android.os.RemoteException
    {
    }
    @Override public void location(com.branoro.web.cb.IMapOnceCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void startUpdatingLocation(long time) throws android.os.RemoteException
    {
    }
    @Override public void poiSearch(java.lang.String query, int pageNum, int pageSize, double minLatitude, double minLongitude, java.lang.String maxLatitude, com.branoro.web.cb.IPoiCallback cb) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null because a Default has no Binder behind it.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IMap
  {
    /**
     * Written as the interface token by Proxy and checked by onTransact on every call.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IMap";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IMap interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IMap asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Yields the local Stub only when obj lives in this process; otherwise a Proxy wraps obj.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IMap))) {
        return ((com.branoro.web.IMap)iin);
      }
      return new com.branoro.web.IMap.Stub.Proxy(obj);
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
        case TRANSACTION_stopUpdatingLocation:
        {
          // stopUpdatingLocation takes no arguments, so after the token check the parcel holds
          // nothing further.
          data.enforceInterface(descriptor);
          this.stopUpdatingLocation();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_location:
        {
          data.enforceInterface(descriptor);
          com.branoro.web.cb.IMapOnceCallback _arg0;
          // Rebuilds the callback from its binder, or gives null when the caller sent none.
          _arg0 = com.branoro.web.cb.IMapOnceCallback.Stub.asInterface(data.readStrongBinder());
          this.location(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startUpdatingLocation:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          // readLong pairs with writeLong in Proxy.startUpdatingLocation. The value is passed
          // through unchanged, and this code assigns it no unit.
          _arg0 = data.readLong();
          this.startUpdatingLocation(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_poiSearch:
        {
          // The seven values below are read in the order Proxy.poiSearch writes them: string, int,
          // int, double, double, string, binder. Reading one of them with a different type would
          // shift every value after it.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          double _arg3;
          _arg3 = data.readDouble();
          double _arg4;
          _arg4 = data.readDouble();
          java.lang.String _arg5;
          // _arg5 is read as a string, matching the String type of maxLatitude in the signature.
          _arg5 = data.readString();
          com.branoro.web.cb.IPoiCallback _arg6;
          _arg6 = com.branoro.web.cb.IPoiCallback.Stub.asInterface(data.readStrongBinder());
          // Arguments keep their positions: _arg3 becomes minLatitude and _arg4 becomes
          // minLongitude.
          this.poiSearch(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed above go to Binder, which returns false for those it does not handle;
          // that false drives the Proxy's fallback.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.IMap
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        // The remote binder that every call of this Proxy is sent through.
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
      @Override public void stopUpdatingLocation() throws android.os.RemoteException
      {
        // Parcels come from the pool and are returned in finally on every path.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the token is written; the receiver checks it and calls stopUpdatingLocation.
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopUpdatingLocation, _data, _reply, 0);
          // A false status means the receiver did not handle the code, so the registered default
          // implementation, if any, runs locally instead.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopUpdatingLocation();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void location(com.branoro.web.cb.IMapOnceCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null cb goes as a null binder; otherwise its binder is sent so the receiver can call
          // back into this process.
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_location, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().location(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startUpdatingLocation(long time) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written as an 8-byte long, which matches readLong on the Stub side.
          _data.writeLong(time);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startUpdatingLocation, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startUpdatingLocation(time);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void poiSearch(java.lang.String query, int pageNum, int pageSize, double minLatitude, double minLongitude, java.lang.String maxLatitude, com.branoro.web.cb.IPoiCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The order of writes must match the reads in onTransact. For example, swapping the
          // pageNum and pageSize lines would silently exchange the two ints at the receiver.
          _data.writeString(query);
          _data.writeInt(pageNum);
          _data.writeInt(pageSize);
          _data.writeDouble(minLatitude);
          _data.writeDouble(minLongitude);
          _data.writeString(maxLatitude);
          // The callback binder goes last, after all plain values.
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          // A synchronous call (flags 0), so it waits until the Stub's poiSearch has returned.
          boolean _status = mRemote.transact(Stub.TRANSACTION_poiSearch, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().poiSearch(query, pageNum, pageSize, minLatitude, minLongitude, maxLatitude, cb);
            return;
          }
          // Rethrows any exception the Stub recorded; poiSearch has no result to read after it.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * One field shared by all IMap proxies, set once through Stub.setDefaultImpl.
       */
      public static com.branoro.web.IMap sDefaultImpl;
    }
    /**
     * The codes run consecutively from FIRST_CALL_TRANSACTION in declaration order; both sides
     * must agree on them.
     */
    static final int TRANSACTION_stopUpdatingLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_location = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_startUpdatingLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_poiSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.branoro.web.IMap impl) {
      // Only the first non-null implementation is kept; any later call returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IMap getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void stopUpdatingLocation() throws android.os.RemoteException;
  public void location(com.branoro.web.cb.IMapOnceCallback cb) throws android.os.RemoteException;
  public void startUpdatingLocation(long time) throws android.os.RemoteException;
  public void poiSearch(java.lang.String query, int pageNum, int pageSize, double minLatitude, double minLongitude, java.lang.String maxLatitude, com.branoro.web.cb.IPoiCallback cb) throws android.os.RemoteException;
}
