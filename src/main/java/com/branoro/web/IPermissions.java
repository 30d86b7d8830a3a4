/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
/**
 * Carries one call, request, which sends an array of permission strings and a callback from a
 * client to a service that extends Stub. The Proxy writes the interface token, the array and the
 * callback's binder into a Parcel and sends it with code TRANSACTION_request. Stub.onTransact
 * checks the token, rebuilds the array, wraps the binder through
 * IPermissionCallback.Stub.asInterface and then calls request. The call returns nothing, so the
 * reply holds only the exception header. When the receiver does not recognize the code, the proxy
 * hands the call to the registered default implementation, if there is one.
 */
public interface IPermissions extends android.os.IInterface
{
  /** Default implementation for IPermissions. */
  public static class Default implements com.branoro.web.IPermissions
  {
    @Override public void request(java.lang.String[] permissions, com.branoro.web.cb.IPermissionCallback callback) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IPermissions
  {
    /**
     * Interface token written by every proxy call and checked by enforceInterface; a change here
     * must be made on both ends at once.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IPermissions";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IPermissions interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IPermissions asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IPermissions))) {
        return ((com.branoro.web.IPermissions)iin);
      }
      return new com.branoro.web.IPermissions.Stub.Proxy(obj);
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
        case TRANSACTION_request:
        {
          // Throws SecurityException when the incoming token differs from DESCRIPTOR, so a parcel
          // built for another interface never reaches request.
          data.enforceInterface(descriptor);
          java.lang.String[] _arg0;
          // Reads follow the proxy's write order, string array first and binder second; if either
          // side swaps the order, the parcel is misread.
          _arg0 = data.createStringArray();
          com.branoro.web.cb.IPermissionCallback _arg1;
          _arg1 = com.branoro.web.cb.IPermissionCallback.Stub.asInterface(data.readStrongBinder());
          this.request(_arg0, _arg1);
          // Writes the zero header that the proxy's readException takes as success.
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.IPermissions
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
      @Override public void request(java.lang.String[] permissions, com.branoro.web.cb.IPermissionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringArray(permissions);
          // A null callback is sent as a null binder instead of calling asBinder on it.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // Flags 0 makes this a blocking two-way call, so this thread waits until the service's
          // request has returned.
          boolean _status = mRemote.transact(Stub.TRANSACTION_request, _data, _reply, 0);
          // A false status means the receiver did not handle this code, as with a service that
          // lacks request; the default implementation then serves the call, and the reply is never
          // read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().request(permissions, callback);
            return;
          }
          // Rethrows on this thread any exception the service wrote into the reply.
          _reply.readException();
        }
        finally {
          // Both parcels come from a shared pool and go back in finally, on every path: the early
          // return, a normal return and a thrown RemoteException.
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.branoro.web.IPermissions sDefaultImpl;
    }
    /**
     * First user-level code; proxy and stub must agree on this number for request to be
     * dispatched.
     */
    static final int TRANSACTION_request = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.branoro.web.IPermissions impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IPermissions getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void request(java.lang.String[] permissions, com.branoro.web.cb.IPermissionCallback callback) throws android.os.RemoteException;
}
