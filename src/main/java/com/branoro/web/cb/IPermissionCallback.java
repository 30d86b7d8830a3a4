/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web.cb;
/**
 * Binder interface with one call, onResult, which carries a single boolean between processes. Stub
 * is the receiving side and dispatches incoming transactions to onResult. Proxy is the calling
 * side and packs the argument into a parcel.
 */
public interface IPermissionCallback extends android.os.IInterface
{
  /** Default implementation for IPermissionCallback. */
  public static class Default implements com.branoro.web.cb.IPermissionCallback
  {
    @Override public void onResult(boolean result) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null because this no-op implementation is not backed by any binder.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.cb.IPermissionCallback
  {
    /**
     * Token written ahead of every call's arguments and checked on arrival, so both sides must use
     * exactly this string.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.cb.IPermissionCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.cb.IPermissionCallback interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.cb.IPermissionCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder that lives in this process and was attached by the Stub constructor comes back as
      // the Stub itself, so its calls skip parcels entirely. Any other binder is wrapped in a
      // Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.cb.IPermissionCallback))) {
        return ((com.branoro.web.cb.IPermissionCallback)iin);
      }
      return new com.branoro.web.cb.IPermissionCallback.Stub.Proxy(obj);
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
          data.enforceInterface(descriptor);
          boolean _arg0;
          // Booleans travel as ints: the Proxy writes 1 for true and 0 for false, and any non-zero
          // value reads back as true.
          _arg0 = (0!=data.readInt());
          this.onResult(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder, which reports them unhandled, and the caller's transact
          // then returns false.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.cb.IPermissionCallback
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
      @Override public void onResult(boolean result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((result)?(1):(0)));
          // Flags 0 make this a blocking call that waits for the reply. A false status means the
          // other side did not handle the code; in that case a registered default implementation
          // runs locally instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onResult(result);
            return;
          }
          // Rethrows an exception that the remote onResult reported, so the failure surfaces in
          // the caller.
          _reply.readException();
        }
        finally {
          // Both parcels come from a shared pool and go back to it on every path, including the
          // early return.
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.branoro.web.cb.IPermissionCallback sDefaultImpl;
    }
    /**
     * Code shared by Proxy and Stub; onTransact dispatches only when both sides agree on it.
     */
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.branoro.web.cb.IPermissionCallback impl) {
      // The first non-null implementation wins and is used by every Proxy of this interface; later
      // calls return false and change nothing.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.cb.IPermissionCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onResult(boolean result) throws android.os.RemoteException;
}
