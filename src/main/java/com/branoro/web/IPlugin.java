/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web;
/**
 * Carries seventeen calls between processes: setters and getters of plain strings, calls that pass
 * a callback binder to the service, one that sends a Map and one that returns an Intent. Every
 * call takes the same path. A Proxy method writes the interface token and its arguments into a
 * Parcel and sends it with that method's TRANSACTION_ code. Stub.onTransact then checks the token,
 * reads the arguments in the same order, calls the abstract method and writes an exception header
 * followed by any result, which the proxy reads back. When a receiver reports an unknown code, the
 * proxy hands the call to the shared default implementation if one was set.
 */
public interface IPlugin extends android.os.IInterface
{
  /** Default implementation for IPlugin. */
  public static class Default implements com.branoro.web.IPlugin
  {
    /**
     * Every Default method does nothing, and every Default getter returns null, so registering a
     * Default as the fallback makes unknown-code calls quiet no-ops.
     */
    @Override public void initScan(java.lang.String identifier) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getUrlExtras(java.lang.String url) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void shakeStop() throws android.os.RemoteException
    {
    }
    @Override public void shakeStart(com.branoro.web.cb.IShakeCallBack back) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getOpenIdentifier() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getScanExtras() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setScanExtras(java.lang.String extras) throws android.os.RemoteException
    {
    }
    @Override public void setExtra(java.lang.String extras) throws android.os.RemoteException
    {
    }
    @Override public android.content.Intent getMatisseIntent(java.lang.String jsonObject) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setExtraNull() throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getExtra1(java.lang.String jsonObject, java.util.Map params) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getExtra2(java.lang.String jsonObject) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getExtra() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void updateTabUnread(int index, java.lang.String unreadStr) throws android.os.RemoteException
    {
    }
    @Override public void openFile(java.lang.String fileName, com.branoro.web.cb.IOpenFileCallBack callback) throws android.os.RemoteException
    {
    }
    @Override public void speakAction(java.lang.String type, java.lang.String json, java.lang.String language, com.branoro.web.cb.IFlyTekCallBack callback) throws android.os.RemoteException
    {
    }
    @Override public void joinZoomMeeting(java.lang.String meetingID, java.lang.String meetingPwd) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.IPlugin
  {
    /**
     * Token written first in every proxy parcel and compared by enforceInterface in each
     * onTransact case; both ends must use the identical string.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.IPlugin";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.IPlugin interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.IPlugin asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Finds the Stub when the binder lives in this process; for a binder from another process
      // this yields null, and a Proxy is built instead.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.web.IPlugin))) {
        // Same-process callers get the service object directly, so calls run without marshalling
        // and on the caller's own thread.
        return ((com.branoro.web.IPlugin)iin);
      }
      return new com.branoro.web.IPlugin.Stub.Proxy(obj);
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
        // Answers the framework's descriptor query without touching any method of the interface.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_initScan:
        {
          // Rejects, with SecurityException, a parcel whose token is not DESCRIPTOR, before any
          // argument is read.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.initScan(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getUrlExtras:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // The result is written after the exception header, so the proxy checks the header first
          // and only then calls readString; a null result travels as a null string and reads back
          // as null.
          java.lang.String _result = this.getUrlExtras(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_shakeStop:
        {
          data.enforceInterface(descriptor);
          this.shakeStop();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_shakeStart:
        {
          data.enforceInterface(descriptor);
          com.branoro.web.cb.IShakeCallBack _arg0;
          // The received binder is wrapped in a callback object before shakeStart sees it; a null
          // binder sent by the proxy for a null callback arrives here as null.
          _arg0 = com.branoro.web.cb.IShakeCallBack.Stub.asInterface(data.readStrongBinder());
          this.shakeStart(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getOpenIdentifier:
        {
          data.enforceInterface(descriptor);
          // No arguments are read: for calls without parameters the parcel holds only the token.
          java.lang.String _result = this.getOpenIdentifier();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getScanExtras:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getScanExtras();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setScanExtras:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setScanExtras(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setExtra:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setExtra(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getMatisseIntent:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // A nullable Parcelable result is sent as a presence flag followed by its contents: null
          // writes just 0, while an Intent writes 1 and then its fields, matching the proxy's
          // readInt check.
          android.content.Intent _result = this.getMatisseIntent(_arg0);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            // This flag marks the Intent as a return value being written into the reply.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_setExtraNull:
        {
          data.enforceInterface(descriptor);
          this.setExtraNull();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getExtra1:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.util.Map _arg1;
          // readHashMap needs a class loader to rebuild map values of custom Parcelable or
          // Serializable types; the loader of the concrete Stub subclass is used, so such classes
          // must be visible to it.
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          // Across processes the method receives a new HashMap rebuilt from the parcel, not the
          // caller's Map; a map sent as null arrives as null.
          _arg1 = data.readHashMap(cl);
          java.lang.String _result = this.getExtra1(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getExtra2:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getExtra2(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getExtra:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getExtra();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_updateTabUnread:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // Reads the int before the String, which is the order the updateTabUnread proxy writes
          // index and unreadStr.
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.updateTabUnread(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openFile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.branoro.web.cb.IOpenFileCallBack _arg1;
          // Wraps the callback binder before openFile runs, so the implementation can call back to
          // the client through it.
          _arg1 = com.branoro.web.cb.IOpenFileCallBack.Stub.asInterface(data.readStrongBinder());
          this.openFile(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_speakAction:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The three strings are read in the order type, json, language, and the callback binder
          // comes last, matching the speakAction proxy.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.branoro.web.cb.IFlyTekCallBack _arg3;
          _arg3 = com.branoro.web.cb.IFlyTekCallBack.Stub.asInterface(data.readStrongBinder());
          this.speakAction(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_joinZoomMeeting:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // meetingID is read before meetingPwd; swapping the write order in the proxy would swap
          // the two values here.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.joinZoomMeeting(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes outside 0 to 16 above FIRST_CALL_TRANSACTION go to Binder, which reports false
          // for codes it does not know; that false is what makes a proxy use the default
          // implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.branoro.web.IPlugin
    {
      /**
       * The remote binder this proxy forwards every call to; it is fixed at construction.
       */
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
      @Override public void initScan(java.lang.String identifier) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(identifier);
          // Flags 0 makes the call synchronous: the thread blocks until the service's initScan has
          // returned and its reply has arrived.
          boolean _status = mRemote.transact(Stub.TRANSACTION_initScan, _data, _reply, 0);
          // False means the receiver did not handle this code; when a default implementation is
          // set, it serves the call instead and the empty reply is never read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().initScan(identifier);
            return;
          }
          // Rethrows any exception the service wrote into the reply, so remote failures surface to
          // the caller here.
          _reply.readException();
        }
        finally {
          // Parcels are pooled and go back in finally on every path, including the early return
          // into the default implementation.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getUrlExtras(java.lang.String url) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(url);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUrlExtras, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The default implementation's return value is handed straight back; finally still
            // recycles both parcels on this path.
            return getDefaultImpl().getUrlExtras(url);
          }
          _reply.readException();
          // Read only after the header has been checked; when readException throws, _result is
          // never assigned and the exception propagates instead.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void shakeStop() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // With no arguments, the parcel holds only the interface token.
          boolean _status = mRemote.transact(Stub.TRANSACTION_shakeStop, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().shakeStop();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void shakeStart(com.branoro.web.cb.IShakeCallBack back) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is written as a null binder instead of calling asBinder on it.
          _data.writeStrongBinder((((back!=null))?(back.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_shakeStart, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().shakeStart(back);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getOpenIdentifier() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the token is sent; the string comes back in the reply after the exception header.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOpenIdentifier, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getOpenIdentifier();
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
      @Override public java.lang.String getScanExtras() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same token-only request as getOpenIdentifier, differing only in the transaction code,
          // so the two codes must not be swapped.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getScanExtras, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getScanExtras();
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
      @Override public void setScanExtras(java.lang.String extras) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(extras);
          // The one string argument follows the token, and the stub reads it back with a single
          // readString.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setScanExtras, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setScanExtras(extras);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setExtra(java.lang.String extras) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(extras);
          // Uses its own code, TRANSACTION_setExtra, so the stub dispatches to setExtra and not to
          // setScanExtras, even though both send one string.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setExtra, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setExtra(extras);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public android.content.Intent getMatisseIntent(java.lang.String jsonObject) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.content.Intent _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(jsonObject);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMatisseIntent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMatisseIntent(jsonObject);
          }
          _reply.readException();
          // Mirrors the stub's presence flag: 0 yields null, and any other value is followed by an
          // Intent rebuilt through its CREATOR.
          if ((0!=_reply.readInt())) {
            _result = android.content.Intent.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setExtraNull() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends only the token; the stub calls setExtraNull with no arguments.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setExtraNull, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setExtraNull();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getExtra1(java.lang.String jsonObject, java.util.Map params) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(jsonObject);
          // The string is written before the map, the order in which the stub calls readString and
          // then readHashMap; a null params is written as a null map.
          _data.writeMap(params);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getExtra1, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getExtra1(jsonObject, params);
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
      @Override public java.lang.String getExtra2(java.lang.String jsonObject) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(jsonObject);
          // Sends one string and reads one string back, the same shape as getUrlExtras but under a
          // different code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getExtra2, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getExtra2(jsonObject);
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
      @Override public java.lang.String getExtra() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Token-only request whose reply holds the exception header followed by one string.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getExtra, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getExtra();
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
      @Override public void updateTabUnread(int index, java.lang.String unreadStr) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The int goes before the String; the stub's readInt and then readString depend on this
          // order.
          _data.writeInt(index);
          _data.writeString(unreadStr);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateTabUnread, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().updateTabUnread(index, unreadStr);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openFile(java.lang.String fileName, com.branoro.web.cb.IOpenFileCallBack callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(fileName);
          // Passes the callback's binder so the service can call openFile's callback in this
          // process; null stays null.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_openFile, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().openFile(fileName, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void speakAction(java.lang.String type, java.lang.String json, java.lang.String language, com.branoro.web.cb.IFlyTekCallBack callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(type);
          _data.writeString(json);
          _data.writeString(language);
          // The callback binder follows the three strings, the last of the four values the stub
          // reads back.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_speakAction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().speakAction(type, json, language, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void joinZoomMeeting(java.lang.String meetingID, java.lang.String meetingPwd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(meetingID);
          _data.writeString(meetingPwd);
          // Sends both strings in the order meetingID and then meetingPwd and, like the other void
          // calls, waits for the empty reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_joinZoomMeeting, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().joinZoomMeeting(meetingID, meetingPwd);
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
       * Shared by every IPlugin Proxy in the process; Stub.setDefaultImpl fills it at most once.
       */
      public static com.branoro.web.IPlugin sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so getMatisseIntent is
     * FIRST_CALL_TRANSACTION + 8; inserting or reordering a method shifts every later code and
     * breaks peers still using the old numbers.
     */
    static final int TRANSACTION_initScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getUrlExtras = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_shakeStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_shakeStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getOpenIdentifier = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getScanExtras = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_setScanExtras = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setExtra = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getMatisseIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setExtraNull = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getExtra1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getExtra2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getExtra = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_updateTabUnread = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_openFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_speakAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_joinZoomMeeting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    /**
     * Only the first non-null argument is stored and returns true; a second call, or null, returns
     * false and changes nothing.
     */
    public static boolean setDefaultImpl(com.branoro.web.IPlugin impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.web.IPlugin getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * In a Stub subclass these methods run on a Binder thread when called from another process, and
   * on the caller's thread when asInterface returned the Stub itself.
   */
  public void initScan(java.lang.String identifier) throws android.os.RemoteException;
  public java.lang.String getUrlExtras(java.lang.String url) throws android.os.RemoteException;
  public void shakeStop() throws android.os.RemoteException;
  public void shakeStart(com.branoro.web.cb.IShakeCallBack back) throws android.os.RemoteException;
  public java.lang.String getOpenIdentifier() throws android.os.RemoteException;
  public java.lang.String getScanExtras() throws android.os.RemoteException;
  public void setScanExtras(java.lang.String extras) throws android.os.RemoteException;
  public void setExtra(java.lang.String extras) throws android.os.RemoteException;
  public android.content.Intent getMatisseIntent(java.lang.String jsonObject) throws android.os.RemoteException;
  public void setExtraNull() throws android.os.RemoteException;
  public java.lang.String getExtra1(java.lang.String jsonObject, java.util.Map params) throws android.os.RemoteException;
  public java.lang.String getExtra2(java.lang.String jsonObject) throws android.os.RemoteException;
  public java.lang.String getExtra() throws android.os.RemoteException;
  public void updateTabUnread(int index, java.lang.String unreadStr) throws android.os.RemoteException;
  public void openFile(java.lang.String fileName, com.branoro.web.cb.IOpenFileCallBack callback) throws android.os.RemoteException;
  public void speakAction(java.lang.String type, java.lang.String json, java.lang.String language, com.branoro.web.cb.IFlyTekCallBack callback) throws android.os.RemoteException;
  public void joinZoomMeeting(java.lang.String meetingID, java.lang.String meetingPwd) throws android.os.RemoteException;
}
