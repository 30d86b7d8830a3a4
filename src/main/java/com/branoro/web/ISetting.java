/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
public interface ISetting extends android.os.IInterface
{
  /** Default implementation for ISetting. */
  public static class Default implements com.branoro.web.ISetting
  {
    @Override
    public android.os.IBinder asBinder() {
      // No binder stands behind a Default object, so asBinder yields null.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.ISetting
  {
    /**
     * Interface name used as the lookup key for queryLocalInterface and as the answer to the
     * descriptor query; it must equal the string the other process uses.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.ISetting";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.ISetting interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.ISetting asInterface(android.os.IBinder obj)
    {
      // A null binder, such as one from a failed bind, maps to a null interface rather than a
      // Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof check guards against a local interface attached under this name that is not
      // an ISetting; then the binder is treated as remote.
      if (((iin!=null)&&(iin instanceof com.branoro.web.ISetting))) {
        return ((com.branoro.web.ISetting)iin);
      }
      return new com.branoro.web.ISetting.Stub.Proxy(obj);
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
        // No ISetting calls exist, so only the framework's descriptor request is served; other
        // codes go to Binder.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.ISetting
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
      public static com.branoro.web.ISetting sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.branoro.web.ISetting impl) {
      // Set-once: a second call, or a null impl, returns false and leaves the stored value alone.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.ISetting getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
