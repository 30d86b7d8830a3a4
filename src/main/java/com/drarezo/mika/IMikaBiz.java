/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.drarezo.mika;
/**
 * Binder interface that declares no methods of its own; only the descriptor handshake and the
 * default-implementation hook exist.
 */
public interface IMikaBiz extends android.os.IInterface
{
  /** Default implementation for IMikaBiz. */
  public static class Default implements com.drarezo.mika.IMikaBiz
  {
    @Override
    public android.os.IBinder asBinder() {
      // The default implementation has no binder behind it.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.drarezo.mika.IMikaBiz
  {
    /**
     * Identifies this interface in binder transactions and local lookups.
     */
    private static final java.lang.String DESCRIPTOR = "com.drarezo.mika.IMikaBiz";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface hand this object back directly to
      // callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.drarezo.mika.IMikaBiz interface,
     * generating a proxy if needed.
     */
    public static com.drarezo.mika.IMikaBiz asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder from the same process yields the stub itself, so no parcel round trip is made.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.drarezo.mika.IMikaBiz))) {
        return ((com.drarezo.mika.IMikaBiz)iin);
      }
      // A binder from another process is wrapped in a Proxy that sends calls over the remote
      // binder.
      return new com.drarezo.mika.IMikaBiz.Stub.Proxy(obj);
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
          // Answers the standard descriptor query with this interface's descriptor.
          reply.writeString(descriptor);
          return true;
        }
        default:
        {
          // Unknown codes are left to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.drarezo.mika.IMikaBiz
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
      /**
       * Process-wide fallback implementation, shared by all proxies.
       */
      public static com.drarezo.mika.IMikaBiz sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.drarezo.mika.IMikaBiz impl) {
      // Only the first non-null implementation is accepted; later calls return false and leave it
      // unchanged.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.drarezo.mika.IMikaBiz getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
