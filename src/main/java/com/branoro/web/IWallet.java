/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
public interface IWallet extends android.os.IInterface
{
  /** Default implementation for IWallet. */
  public static class Default implements com.branoro.web.IWallet
  {
    /**
     * Every Default method is a no-op or returns null, so it can stand in through setDefaultImpl
     * without side effects.
     */
    @Override public void setPayChannel(com.branoro.type.PayChannelType type) throws android.os.RemoteException
    {
    }
    @Override public com.branoro.type.PayChannelType getPayChannel() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getPayEcardUrl() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void postPayEvent(java.lang.String result) throws android.os.RemoteException
    {
    }
    @Override public void wxpay(java.lang.String appId, java.lang.String partnerId, java.lang.String prepayId, java.lang.String nonceStr, java.lang.String timeStamp, java.lang.String packageValue, java.lang.String sign) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IWallet
  {
    /**
     * Token written first in every call and checked by enforceInterface in each case of onTransact
     * before any argument is read.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IWallet";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IWallet interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IWallet asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A same-process IWallet stub is returned as is, so its methods run directly on the caller's
      // thread with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IWallet))) {
        return ((com.branoro.web.IWallet)iin);
      }
      return new com.branoro.web.IWallet.Stub.Proxy(obj);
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
        case TRANSACTION_setPayChannel:
        {
          // enforceInterface reads the interface token the Proxy wrote first and throws
          // SecurityException if it names a different interface.
          data.enforceInterface(descriptor);
          com.branoro.type.PayChannelType _arg0;
          // A leading int marks presence: 0 means the caller passed null and nothing follows, any
          // other value means a PayChannelType body follows and is rebuilt through its CREATOR,
          // matching the 1 or 0 written in Proxy.setPayChannel.
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.type.PayChannelType.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.setPayChannel(_arg0);
          // This success marker is what the Proxy's readException consumes before it reads any
          // result.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getPayChannel:
        {
          data.enforceInterface(descriptor);
          // The handler runs before the success marker is written, so the reply only gets the
          // marker if getPayChannel returns normally.
          com.branoro.type.PayChannelType _result = this.getPayChannel();
          reply.writeNoException();
          // The reply uses the same marker: 1 then the object, or a lone 0 for null;
          // PARCELABLE_WRITE_RETURN_VALUE tells the object it is written as a return value.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getPayEcardUrl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getPayEcardUrl();
          reply.writeNoException();
          // writeString carries null as well, so a null URL reaches the caller as null.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_postPayEvent:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.postPayEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_wxpay:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The seven strings are read in the order Proxy.wxpay wrote them, appId through sign;
          // since all are strings, a change in order on one side would swap values without any
          // error.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String _arg5;
          _arg5 = data.readString();
          java.lang.String _arg6;
          _arg6 = data.readString();
          this.wxpay(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes this Stub does not know go to Binder's handling, which returns false for them;
          // the Proxy then tries the default impl.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side end for a stub in another process: each method writes the token and arguments
     * into _data, calls transact on mRemote with its code, then reads the reply.
     */
    private static class Proxy implements com.branoro.web.IWallet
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
      @Override public void setPayChannel(com.branoro.type.PayChannelType type) throws android.os.RemoteException
      {
        // Both parcels come from a shared pool and go back in the finally block, also when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((type!=null)) {
            _data.writeInt(1);
            type.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // transact returns false when the remote side did not handle the code; only then, and
          // only if a default impl was set, the call is run on that impl instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPayChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPayChannel(type);
            return;
          }
          // Rethrows here any exception the stub side wrote in place of the success marker; with
          // none, the call is done.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.branoro.type.PayChannelType getPayChannel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.branoro.type.PayChannelType _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a two-way call that waits for the other process to reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPayChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPayChannel();
          }
          _reply.readException();
          // Mirrors the marker written in the stub's getPayChannel case: a 0 gives null without
          // reading further.
          if ((0!=_reply.readInt())) {
            _result = com.branoro.type.PayChannelType.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // _result was read out before the parcels were recycled, so it stays valid after finally.
        return _result;
      }
      @Override public java.lang.String getPayEcardUrl() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPayEcardUrl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPayEcardUrl();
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
      @Override public void postPayEvent(java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The string is written after the token, the order in which the stub's postPayEvent case
          // reads it back.
          _data.writeString(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_postPayEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().postPayEvent(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void wxpay(java.lang.String appId, java.lang.String partnerId, java.lang.String prepayId, java.lang.String nonceStr, java.lang.String timeStamp, java.lang.String packageValue, java.lang.String sign) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(partnerId);
          _data.writeString(prepayId);
          _data.writeString(nonceStr);
          _data.writeString(timeStamp);
          _data.writeString(packageValue);
          _data.writeString(sign);
          boolean _status = mRemote.transact(Stub.TRANSACTION_wxpay, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().wxpay(appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign);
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
       * Static, so one fallback serves every Proxy of IWallet in this process; it is read through
       * Stub.getDefaultImpl.
       */
      public static com.branoro.web.IWallet sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so wxpay is
     * FIRST_CALL_TRANSACTION + 4; both processes must be built from the same list or a call lands
     * in the wrong case.
     */
    static final int TRANSACTION_setPayChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getPayChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPayEcardUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_postPayEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_wxpay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(com.branoro.web.IWallet impl) {
      // Only the first non-null impl is stored; a later call returns false and does not replace
      // it.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IWallet getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Each method below has a code above, a case in onTransact and a Proxy method that must agree in
   * argument order.
   */
  public void setPayChannel(com.branoro.type.PayChannelType type) throws android.os.RemoteException;
  public com.branoro.type.PayChannelType getPayChannel() throws android.os.RemoteException;
  public java.lang.String getPayEcardUrl() throws android.os.RemoteException;
  public void postPayEvent(java.lang.String result) throws android.os.RemoteException;
  public void wxpay(java.lang.String appId, java.lang.String partnerId, java.lang.String prepayId, java.lang.String nonceStr, java.lang.String timeStamp, java.lang.String packageValue, java.lang.String sign) throws android.os.RemoteException;
}
