/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
/**
 * A Binder interface for four calls. Three of them take a single string and return a string;
 * createGroup sends a string array, two strings and an ITeamCreateCallback, and returns nothing.
 */
public interface IIM extends android.os.IInterface
{
  /** Default implementation for IIM. */
  public static class Default implements com.branoro.web.IIM
  {
    /**
     * All Default methods return null or do nothing. A caller that falls back to a Default gets
     * null strings, and its createGroup callback is never invoked.
     */
    @Override public java.lang.String getTeamInfoStr(java.lang.String teamId) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void createGroup(java.lang.String[] memberArray, java.lang.String teamName, java.lang.String taskMngId, com.branoro.web.cb.ITeamCreateCallback callback) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String sendMessage(java.lang.String jsonStr) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getTeamInfoRemote(java.lang.String teamId) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IIM
  {
    /**
     * Used as the interface token by Proxy and checked on every call in onTransact.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IIM";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR lets asInterface return this object directly to callers in the
      // same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IIM interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IIM asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Non-null only for a Stub in this process; a binder from another process goes to the Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IIM))) {
        return ((com.branoro.web.IIM)iin);
      }
      return new com.branoro.web.IIM.Stub.Proxy(obj);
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
        case TRANSACTION_getTeamInfoStr:
        {
          // Verifies the token Proxy wrote; a mismatch throws before any argument is read.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getTeamInfoStr(_arg0);
          reply.writeNoException();
          // The returned string is written after the no-exception header, which matches Proxy's
          // readException followed by readString. A null result arrives as null.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_createGroup:
        {
          data.enforceInterface(descriptor);
          java.lang.String[] _arg0;
          // Pairs with writeStringArray in Proxy.createGroup: it reads a length and then each
          // element. A null array comes back as null.
          _arg0 = data.createStringArray();
          java.lang.String _arg1;
          // teamName is read before taskMngId. Because both are strings, reading them in the wrong
          // order would silently swap the two values.
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.branoro.web.cb.ITeamCreateCallback _arg3;
          // Rebuilds the callback from its binder: a local object if it lives in this process,
          // otherwise a proxy. A null binder gives null.
          _arg3 = com.branoro.web.cb.ITeamCreateCallback.Stub.asInterface(data.readStrongBinder());
          // createGroup returns nothing through the reply. Any outcome the caller needs must come
          // back through the callback.
          this.createGroup(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendMessage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // jsonStr is passed to the implementation exactly as received; this code does not parse
          // it.
          java.lang.String _result = this.sendMessage(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getTeamInfoRemote:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // Same wire layout as getTeamInfoStr: one string in, one string out, under its own
          // transaction code.
          java.lang.String _result = this.getTeamInfoRemote(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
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
    private static class Proxy implements com.branoro.web.IIM
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        // The remote binder that all four calls transact on.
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
      @Override public java.lang.String getTeamInfoStr(java.lang.String teamId) throws android.os.RemoteException
      {
        // Parcels come from the pool and are returned in the finally block, including when the
        // call returns early through the default implementation.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(teamId);
          // A synchronous call (flags 0): it blocks until the Stub fills the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTeamInfoStr, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // Runs only when the receiver did not handle the code and a default is registered; the
            // local default's result is returned in place of a remote one.
            return getDefaultImpl().getTeamInfoStr(teamId);
          }
          // Rethrows an exception recorded by the Stub before the result is read.
          _reply.readException();
          // Read after readException, because the reply holds the exception header first and then
          // the string.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void createGroup(java.lang.String[] memberArray, java.lang.String teamName, java.lang.String taskMngId, com.branoro.web.cb.ITeamCreateCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes must follow the order in which onTransact reads: the array, teamName,
          // taskMngId, and then the callback binder.
          _data.writeStringArray(memberArray);
          _data.writeString(teamName);
          _data.writeString(taskMngId);
          // A null callback goes as a null binder; otherwise its binder is sent so the receiver
          // can call back into this process.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_createGroup, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback receives the original callback object, not a decoded copy.
            getDefaultImpl().createGroup(memberArray, teamName, taskMngId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String sendMessage(java.lang.String jsonStr) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // One string out and one string back, with the same layout as getTeamInfoStr.
          _data.writeString(jsonStr);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendMessage(jsonStr);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getTeamInfoRemote(java.lang.String teamId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(teamId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTeamInfoRemote, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getTeamInfoRemote(teamId);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * One field shared by all IIM proxies, set once through Stub.setDefaultImpl.
       */
      public static com.branoro.web.IIM sDefaultImpl;
    }
    /**
     * The four codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. Proxy and
     * onTransact must agree on every one of them.
     */
    static final int TRANSACTION_getTeamInfoStr = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_createGroup = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getTeamInfoRemote = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.branoro.web.IIM impl) {
      // Only the first non-null implementation is kept; any later call returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IIM getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public java.lang.String getTeamInfoStr(java.lang.String teamId) throws android.os.RemoteException;
  public void createGroup(java.lang.String[] memberArray, java.lang.String teamName, java.lang.String taskMngId, com.branoro.web.cb.ITeamCreateCallback callback) throws android.os.RemoteException;
  public java.lang.String sendMessage(java.lang.String jsonStr) throws android.os.RemoteException;
  public java.lang.String getTeamInfoRemote(java.lang.String teamId) throws android.os.RemoteException;
}
