/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
/**
 * A Binder interface with one call that sends a ModuleInfo parcelable, or null, and returns a
 * boolean.
 */
public interface IModule extends android.os.IInterface
{
  /** Default implementation for IModule. */
  public static class Default implements com.branoro.web.IModule
  {
    @Override public boolean isExits(com.branoro.map.sdk.model.ModuleInfo module) throws android.os.RemoteException
    {
      // Returns false, so a caller that falls back to a Default always gets false.
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IModule
  {
    /**
     * Used as the interface token by Proxy and checked in onTransact.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IModule";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IModule interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IModule asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns the local Stub when obj lives in this process; otherwise a Proxy wraps obj.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IModule))) {
        return ((com.branoro.web.IModule)iin);
      }
      return new com.branoro.web.IModule.Stub.Proxy(obj);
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
          // Answers the descriptor query without an interface token check.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_isExits:
        {
          data.enforceInterface(descriptor);
          com.branoro.map.sdk.model.ModuleInfo _arg0;
          // Reads the presence flag written by Proxy.isExits: 0 means null, and any other value
          // means a ModuleInfo follows and is rebuilt by its CREATOR.
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.map.sdk.model.ModuleInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          // The implementation must accept a null module, since a null sent by the caller arrives
          // here as null.
          boolean _result = this.isExits(_arg0);
          reply.writeNoException();
          // The boolean travels as an int, 1 for true and 0 for false; Proxy treats any non-zero
          // value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Binder returns false for codes it does not handle, which makes the Proxy use the
          // default implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.IModule
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        // The remote binder that isExits transacts on.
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
      @Override public boolean isExits(com.branoro.map.sdk.model.ModuleInfo module) throws android.os.RemoteException
      {
        // Parcels come from the pool and are returned in finally on every path.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // For module = null, the data holds the token and then 0. For a real module, it holds
          // the token, then 1, then whatever ModuleInfo.writeToParcel writes, which CREATOR must
          // read back in the same order.
          if ((module!=null)) {
            _data.writeInt(1);
            module.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // A synchronous call (flags 0) that waits for the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_isExits, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // Runs only when the receiver did not handle the code; the local default's answer is
            // returned instead.
            return getDefaultImpl().isExits(module);
          }
          _reply.readException();
          // Read after readException confirms success. For example, a reply int of 1 gives true
          // and 0 gives false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * One field shared by all IModule proxies, set once through Stub.setDefaultImpl.
       */
      public static com.branoro.web.IModule sDefaultImpl;
    }
    static final int TRANSACTION_isExits = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.branoro.web.IModule impl) {
      // Only the first non-null implementation is kept; any later call returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IModule getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean isExits(com.branoro.map.sdk.model.ModuleInfo module) throws android.os.RemoteException;
}
