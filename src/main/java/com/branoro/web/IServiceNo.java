/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
public interface IServiceNo extends android.os.IInterface
{
  /** Default implementation for IServiceNo. */
  public static class Default implements com.branoro.web.IServiceNo
  {
    /**
     * Returns null because a Default object is a plain local object with no Binder behind it.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IServiceNo
  {
    /**
     * Key that attachInterface registers this stub under, that queryLocalInterface looks up, and
     * that is sent back for INTERFACE_TRANSACTION; both processes must use the same string for the
     * two sides to match.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IServiceNo";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching here is what lets asInterface, run in this same process, hand back this very
      // object instead of wrapping it in a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IServiceNo interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IServiceNo asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Non-null only when obj is a stub attached in this process under DESCRIPTOR; a binder from
      // another process gives null and is wrapped below.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IServiceNo))) {
        return ((com.branoro.web.IServiceNo)iin);
      }
      return new com.branoro.web.IServiceNo.Stub.Proxy(obj);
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
        // With no calls declared, the descriptor query is the only code answered here; every other
        // code goes to Binder's own handling.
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
    private static class Proxy implements com.branoro.web.IServiceNo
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
      public static com.branoro.web.IServiceNo sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.branoro.web.IServiceNo impl) {
      // Keeps only the first non-null impl; later calls return false and change nothing.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IServiceNo getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
