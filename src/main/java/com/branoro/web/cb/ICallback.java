/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro.web.cb;
public interface ICallback extends android.os.IInterface
{
  /** Default implementation for ICallback. */
  public static class Default implements com.branoro.web.cb.ICallback
  {
    /**
     * Every Default method does nothing and getProcessName returns null, so it can be installed
     * through setDefaultImpl as a silent fallback.
     */
    @Override public java.lang.String getProcessName() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void moduleChangeEvent(com.branoro.map.sdk.event.RefreshModuleChangeEvent event) throws android.os.RemoteException
    {
    }
    @Override public void moduleProgressEvent(com.branoro.map.sdk.event.RefreshModuleProgressEvent event) throws android.os.RemoteException
    {
    }
    @Override public void moduleFailEvent(com.branoro.map.sdk.event.RefreshModuleFailEvent event) throws android.os.RemoteException
    {
    }
    @Override public void mapLocationEvent(com.branoro.map.sdk.event.UpdatingMapLocationEvent event) throws android.os.RemoteException
    {
    }
    @Override public void loginEvent(com.branoro.map.sdk.event.LoginEvent event) throws android.os.RemoteException
    {
    }
    @Override public void loginFailedEvent(com.branoro.events.AidlLoginFailedEvent event) throws android.os.RemoteException
    {
    }
    @Override public void refreshWebEvent(com.branoro.events.RefreshWebEvent event) throws android.os.RemoteException
    {
    }
    @Override public void kickedEvent(com.branoro.events.AidlKickedEvent event) throws android.os.RemoteException
    {
    }
    @Override public void crcCodeResultEvent(com.branoro.events.CrcCodeResultEvent event) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.web.cb.ICallback
  {
    /**
     * Interface token: the Proxy writes it first in every call and each onTransact case checks it
     * with enforceInterface before reading arguments; queryLocalInterface also looks up the stub
     * by it.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.web.cb.ICallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attached so that asInterface in this same process returns the stub itself; for example
      // WebAidlManger's callback, queried in its own process, would be called directly with no
      // parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.web.cb.ICallback interface,
     * generating a proxy if needed.
     */
    public static com.branoro.web.cb.ICallback asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null callback rather than a Proxy.
      if ((obj==null)) {
        return null;
      }
      // Non-null only for a stub attached in this process under DESCRIPTOR.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test rejects a local interface registered under this name that is not an
      // ICallback; such a binder falls through to a Proxy.
      if (((iin!=null)&&(iin instanceof com.branoro.web.cb.ICallback))) {
        return ((com.branoro.web.cb.ICallback)iin);
      }
      // A binder from another process is wrapped, so every method call turns into a transact on
      // it.
      return new com.branoro.web.cb.ICallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The stub is its own binder, so it can be passed across processes as is; WebAidlManger
      // hands it to registerCallback this way.
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Descriptor requests from the framework are answered without a token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getProcessName:
        {
          // enforceInterface throws SecurityException when the token names another interface, so
          // nothing below runs for a mismatched caller.
          data.enforceInterface(descriptor);
          // The handler runs first; the success marker and the string, which may be null, are
          // written only after it returns.
          java.lang.String _result = this.getProcessName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_moduleChangeEvent:
        {
          data.enforceInterface(descriptor);
          com.branoro.map.sdk.event.RefreshModuleChangeEvent _arg0;
          // Event arguments arrive behind a presence int: 0 means the Proxy was given null and no
          // body follows, any other value means the event's CREATOR reads the rest. The cases from
          // here to crcCodeResultEvent all follow this shape with their own event type.
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.map.sdk.event.RefreshModuleChangeEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.moduleChangeEvent(_arg0);
          // The success marker is written after the handler returns, so a Proxy caller blocks
          // until the event has been handled here.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_moduleProgressEvent:
        {
          data.enforceInterface(descriptor);
          com.branoro.map.sdk.event.RefreshModuleProgressEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.map.sdk.event.RefreshModuleProgressEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.moduleProgressEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_moduleFailEvent:
        {
          data.enforceInterface(descriptor);
          com.branoro.map.sdk.event.RefreshModuleFailEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.map.sdk.event.RefreshModuleFailEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.moduleFailEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_mapLocationEvent:
        {
          data.enforceInterface(descriptor);
          com.branoro.map.sdk.event.UpdatingMapLocationEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.map.sdk.event.UpdatingMapLocationEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          // The handler may receive null when the sender passed null, as the 0 marker above shows.
          this.mapLocationEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_loginEvent:
        {
          data.enforceInterface(descriptor);
          com.branoro.map.sdk.event.LoginEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.map.sdk.event.LoginEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.loginEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_loginFailedEvent:
        {
          data.enforceInterface(descriptor);
          com.branoro.events.AidlLoginFailedEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.events.AidlLoginFailedEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.loginFailedEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_refreshWebEvent:
        {
          data.enforceInterface(descriptor);
          com.branoro.events.RefreshWebEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.events.RefreshWebEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.refreshWebEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_kickedEvent:
        {
          // The kicked event is rebuilt here in the receiving process; handlers see a new object,
          // not the sender's.
          data.enforceInterface(descriptor);
          com.branoro.events.AidlKickedEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.branoro.events.AidlKickedEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.kickedEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_crcCodeResultEvent:
        {
          // Checked like every case above: the token must name ICallback before any event field is
          // read.
          data.enforceInterface(descriptor);
          com.branoro.events.CrcCodeResultEvent _arg0;
          if ((0!=data.readInt())) {
            // Same shape for the CRC result; in WebAidlManger this event is then posted sticky
            // while the others are posted plainly.
            _arg0 = com.branoro.events.CrcCodeResultEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.crcCodeResultEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's handling, which returns false for them, so a Proxy built
          // from a longer method list sees false and tries its default impl.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side end used when the callback lives in another process: each method writes the
     * token and its argument into _data, calls transact with its code on mRemote and reads the
     * reply.
     */
    private static class Proxy implements com.branoro.web.cb.ICallback
    {
      /**
       * Binder of the callback's process; asBinder hands it back so it can be passed on to other
       * calls.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        // The Proxy keeps the binder only and holds no state of its own, so many Proxies over one
        // binder behave the same.
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      /**
       * Not declared by ICallback; it just reports the token this Proxy writes.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String getProcessName() throws android.os.RemoteException
      {
        // Both parcels come from a shared pool and are returned in finally, also when transact or
        // readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make a two-way call: this thread waits until the other process's handler
          // returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getProcessName, _data, _reply, 0);
          // transact returns false when the code was not handled on the other side; only then,
          // with a default impl set, the call goes to that impl.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getProcessName();
          }
          // readException must come before readString because the stub writes its success or
          // exception marker ahead of the result.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // _result was read before the parcels were recycled, so it stays valid after finally.
        return _result;
      }
      @Override public void moduleChangeEvent(com.branoro.map.sdk.event.RefreshModuleChangeEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes 1 and then the event body, or a lone 0 for null, matching the read in the
          // stub's moduleChangeEvent case.
          if ((event!=null)) {
            _data.writeInt(1);
            // Flags 0 ask for a plain write, unlike PARCELABLE_WRITE_RETURN_VALUE, which marks
            // objects written as return values.
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_moduleChangeEvent, _data, _reply, 0);
          // A default impl receives the original event object, not a parceled copy.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().moduleChangeEvent(event);
            return;
          }
          // Throws here any exception the stub side wrote; returning normally means the handler
          // finished.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void moduleProgressEvent(com.branoro.map.sdk.event.RefreshModuleProgressEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_moduleProgressEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().moduleProgressEvent(event);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void moduleFailEvent(com.branoro.map.sdk.event.RefreshModuleFailEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            // If writeToParcel throws, finally still returns both parcels before the error leaves
            // the method.
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_moduleFailEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().moduleFailEvent(event);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void mapLocationEvent(com.branoro.map.sdk.event.UpdatingMapLocationEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_mapLocationEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().mapLocationEvent(event);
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
       * loginEvent carries the map SDK's LoginEvent, while loginFailedEvent below carries the
       * app's AidlLoginFailedEvent; each is parceled by its own writeToParcel.
       */
      @Override public void loginEvent(com.branoro.map.sdk.event.LoginEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_loginEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().loginEvent(event);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void loginFailedEvent(com.branoro.events.AidlLoginFailedEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_loginFailedEvent, _data, _reply, 0);
          // Only when the remote side did not handle the code does the login failure go to the
          // default impl; a RemoteException from transact is not caught here and reaches the
          // caller.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().loginFailedEvent(event);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void refreshWebEvent(com.branoro.events.RefreshWebEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_refreshWebEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().refreshWebEvent(event);
            return;
          }
          // Any exception the stub side recorded for refreshWebEvent is rethrown here after the
          // call.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void kickedEvent(com.branoro.events.AidlKickedEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_kickedEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().kickedEvent(event);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void crcCodeResultEvent(com.branoro.events.CrcCodeResultEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_crcCodeResultEvent, _data, _reply, 0);
          // crcCodeResultEvent uses the same fallback as the other events; an impl built from
          // Default would drop the event.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().crcCodeResultEvent(event);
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
       * Static, so one fallback serves every ICallback Proxy in this process; it is set through
       * Stub.setDefaultImpl and read through getDefaultImpl.
       */
      public static com.branoro.web.cb.ICallback sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so getProcessName is + 0
     * and crcCodeResultEvent is + 9; both processes must be built from the same list or an event
     * reaches the wrong case.
     */
    static final int TRANSACTION_getProcessName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_moduleChangeEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_moduleProgressEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_moduleFailEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_mapLocationEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_loginEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_loginFailedEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_refreshWebEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_kickedEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_crcCodeResultEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    public static boolean setDefaultImpl(com.branoro.web.cb.ICallback impl) {
      // Set-once: a null impl or a second call returns false and keeps the first one.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Returns null until setDefaultImpl has stored an impl, which makes every Proxy skip the
     * fallback.
     */
    public static com.branoro.web.cb.ICallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Each method declared below has a code above, a case in onTransact and a Proxy method; the
   * three must agree in order and argument layout.
   */
  public java.lang.String getProcessName() throws android.os.RemoteException;
  /**
   * Every event method is a blocking two-way call from a Proxy, since each transact passes flags 0
   * rather than FLAG_ONEWAY.
   */
  public void moduleChangeEvent(com.branoro.map.sdk.event.RefreshModuleChangeEvent event) throws android.os.RemoteException;
  public void moduleProgressEvent(com.branoro.map.sdk.event.RefreshModuleProgressEvent event) throws android.os.RemoteException;
  public void moduleFailEvent(com.branoro.map.sdk.event.RefreshModuleFailEvent event) throws android.os.RemoteException;
  public void mapLocationEvent(com.branoro.map.sdk.event.UpdatingMapLocationEvent event) throws android.os.RemoteException;
  public void loginEvent(com.branoro.map.sdk.event.LoginEvent event) throws android.os.RemoteException;
  public void loginFailedEvent(com.branoro.events.AidlLoginFailedEvent event) throws android.os.RemoteException;
  public void refreshWebEvent(com.branoro.events.RefreshWebEvent event) throws android.os.RemoteException;
  public void kickedEvent(com.branoro.events.AidlKickedEvent event) throws android.os.RemoteException;
  public void crcCodeResultEvent(com.branoro.events.CrcCodeResultEvent event) throws android.os.RemoteException;
}
