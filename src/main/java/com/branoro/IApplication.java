/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.branoro;
/**
 * Binder contract for calls into the application process. A caller turns an IBinder into this
 * interface with Stub.asInterface, and the implementing side subclasses Stub. Every method maps to
 * one transaction code in Stub, and every method declares RemoteException because a call through a
 * Proxy can fail when the remote process dies or the transaction cannot be delivered.
 */
public interface IApplication extends android.os.IInterface
{
  /** Default implementation for IApplication. */
  public static class Default implements com.branoro.IApplication
  {
    /**
     * Default answers every method with a no-op, null, false or 0 and touches no state, so it can
     * be handed to Stub.setDefaultImpl as the fallback a Proxy uses when a transaction reports a
     * false status.
     */
    @Override public void doWebFinish() throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getLastUid() throws android.os.RemoteException
    {
      // Null here means the same thing a Proxy returns when the remote side wrote a null string,
      // so callers must handle null from either source.
      return null;
    }
    @Override public java.lang.String getAccessToken() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getLanguage() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void logout() throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getAppkey() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Both arguments are ignored, so any uid and appKey pair yields null.
     */
    @Override public java.lang.String getAvatar(java.lang.String uid, java.lang.String appKey) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getOrgUserExtras5(java.lang.String uid) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean isMapLogin() throws android.os.RemoteException
    {
      // False is the value Proxy.isMapLogin derives from a reply int of 0, so this fallback
      // matches a remote "not logged in" answer.
      return false;
    }
    @Override public com.drarezo.muc.api.model.LoginInfo getCurrentUser5() throws android.os.RemoteException
    {
      // Null matches the Proxy decoding of a reply whose presence flag is 0.
      return null;
    }
    @Override public com.branoro.map.sdk.model.VersionInfo getVersionInfo() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getMapUid() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getUserPassword() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getAppName() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getAppVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override public int getAppBuild() throws android.os.RemoteException
    {
      // Zero is returned for the build number with no remote call, so a caller cannot tell this
      // fallback apart from a real build 0.
      return 0;
    }
    @Override public java.lang.String getDownloadUrl(java.lang.String versionName) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void postUpdateAppEvent() throws android.os.RemoteException
    {
    }
    @Override public void restartMainProgressWebService() throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getExtraToken() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.Map getCookies() throws android.os.RemoteException
    {
      // Null rather than an empty map, so callers iterating the result must check for null first.
      return null;
    }
    @Override public void getAction() throws android.os.RemoteException
    {
    }
    @Override public void uploadGrowingIOCustomData(java.lang.String appName) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // With no binder behind this object, it cannot be sent across a binder and cannot come back
      // out of asInterface.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.branoro.IApplication
  {
    /**
     * Interface token written first into every request by Proxy, checked by enforceInterface in
     * onTransact, and used as the key for queryLocalInterface. Both sides must use the identical
     * string, so renaming it breaks every peer that still uses the old token.
     */
    private static final java.lang.String DESCRIPTOR = "com.branoro.IApplication";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder returns
      // it, which is what lets asInterface skip parceling for callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.branoro.IApplication interface,
     * generating a proxy if needed.
     */
    public static com.branoro.IApplication asInterface(android.os.IBinder obj)
    {
      // A null binder, for example from a service connection that has not yet delivered one,
      // yields null, so callers of asInterface must check the result.
      if ((obj==null)) {
        return null;
      }
      // For a binder living in this process, queryLocalInterface returns the object that called
      // attachInterface, and the instanceof check guards against a different interface registered
      // under the same token.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.branoro.IApplication))) {
        // Same-process callers get the Stub itself: calls run directly on the calling thread with
        // no Parcel copying and no RemoteException from transport.
        return ((com.branoro.IApplication)iin);
      }
      // Only a binder from another process reaches here; a new Proxy is created on each
      // asInterface call, with no caching.
      return new com.branoro.IApplication.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches one incoming transaction by code. Each case checks the token, reads arguments in
     * the order the Proxy wrote them, calls the implementation, writes the no-exception marker and
     * then the result, and returns true to report the code as handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query without enforceInterface, since such a request
        // carries no interface token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_doWebFinish:
        {
          // Reads the interface token and throws SecurityException when it does not equal
          // DESCRIPTOR; it must be the first read because Proxy writes the token before any
          // argument.
          data.enforceInterface(descriptor);
          this.doWebFinish();
          // The marker must come before any result because every Proxy method calls readException
          // before reading its payload.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getLastUid:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getLastUid();
          reply.writeNoException();
          // writeString accepts null, so a null result from the implementation reaches the caller
          // as null rather than as an empty string.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAccessToken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getAccessToken();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getLanguage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getLanguage();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_logout:
        {
          data.enforceInterface(descriptor);
          this.logout();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAppkey:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getAppkey();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAvatar:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Arguments are read in the order Proxy.getAvatar writes them, uid then appKey; swapping
          // either side silently exchanges the two values.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.getAvatar(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getOrgUserExtras5:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // The single string argument, possibly null, is passed straight to the implementation
          // without checks.
          java.lang.String _result = this.getOrgUserExtras5(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_isMapLogin:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isMapLogin();
          reply.writeNoException();
          // A boolean travels as an int: true becomes 1 and false becomes 0, and the Proxy treats
          // any nonzero value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getCurrentUser5:
        {
          data.enforceInterface(descriptor);
          com.drarezo.muc.api.model.LoginInfo _result = this.getCurrentUser5();
          reply.writeNoException();
          // Nullable objects are prefixed with a presence flag: 1 followed by the object's fields,
          // or a bare 0 for null. The Proxy reads this flag before deciding whether to call
          // CREATOR.
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being written
            // as a return value, which Parcelable implementations may use to release resources
            // they hold.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getVersionInfo:
        {
          data.enforceInterface(descriptor);
          com.branoro.map.sdk.model.VersionInfo _result = this.getVersionInfo();
          reply.writeNoException();
          // Same flag-then-fields encoding as getCurrentUser5, so VersionInfo.CREATOR must read
          // exactly what VersionInfo.writeToParcel writes.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getMapUid:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getMapUid();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getUserPassword:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getUserPassword();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAppName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getAppName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAppVersion:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getAppVersion();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAppBuild:
        {
          data.enforceInterface(descriptor);
          int _result = this.getAppBuild();
          reply.writeNoException();
          // The int is written as is; no flag is needed because a primitive cannot be null.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getDownloadUrl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getDownloadUrl(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_postUpdateAppEvent:
        {
          data.enforceInterface(descriptor);
          this.postUpdateAppEvent();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_restartMainProgressWebService:
        {
          data.enforceInterface(descriptor);
          this.restartMainProgressWebService();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getExtraToken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getExtraToken();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getCookies:
        {
          data.enforceInterface(descriptor);
          java.util.Map _result = this.getCookies();
          reply.writeNoException();
          // writeMap serialises any Map implementation; the Proxy rebuilds it with readHashMap, so
          // a remote caller always receives a HashMap whatever type the implementation returned.
          reply.writeMap(_result);
          return true;
        }
        case TRANSACTION_getAction:
        {
          data.enforceInterface(descriptor);
          // Despite returning void, this case still writes the no-exception marker, because the
          // Proxy's readException expects it.
          this.getAction();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_uploadGrowingIOCustomData:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // Only the argument is read and nothing follows the marker in the reply, matching the
          // void Proxy method.
          this.uploadGrowingIOCustomData(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed above go to Binder.onTransact, which handles the framework's own
          // codes and returns false for the rest. The Proxy sees that false as a false transact
          // status and, if one is set, answers from the default implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Caller-side implementation for a binder in another process. Each method obtains two pooled
     * parcels, writes the token and then the arguments, makes a blocking transact, falls back to
     * the default implementation on a false status, otherwise rethrows any remote exception and
     * reads the result, and recycles both parcels in finally.
     */
    private static class Proxy implements com.branoro.IApplication
    {
      /**
       * The binder handed in by asInterface; every method sends its transaction through it, and it
       * is never replaced.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote binder rather than this wrapper, so passing a proxy back across
        // binder identifies the same remote object.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Not part of IApplication; exposes the same token that every request carries.
        return DESCRIPTOR;
      }
      @Override public void doWebFinish() throws android.os.RemoteException
      {
        // Parcels come from a shared pool, so each obtain is paired with a recycle in finally, and
        // neither parcel may be used after recycling.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token goes first because enforceInterface on the receiving side reads it before
          // anything else.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make the call synchronous: this thread waits until the remote onTransact has
          // run and filled _reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_doWebFinish, _data, _reply, 0);
          // The fallback runs only when transact reports false and a default implementation is
          // set; it returns before readException, so the empty reply is never read. With no
          // default set, execution continues to readException.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().doWebFinish();
            return;
          }
          // Rethrows an exception the remote side recorded instead of the no-exception marker, and
          // otherwise consumes that marker so the next read is the payload.
          _reply.readException();
        }
        finally {
          // Recycling in finally also covers a RemoteException from transact and an exception
          // rethrown by readException.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getLastUid() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLastUid, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getLastUid();
          }
          _reply.readException();
          // Returns null when the remote side wrote a null string.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // Returned only after finally has recycled the parcels; the value was already copied out
        // of _reply.
        return _result;
      }
      @Override public java.lang.String getAccessToken() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAccessToken, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAccessToken();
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
      @Override public java.lang.String getLanguage() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLanguage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getLanguage();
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
      @Override public void logout() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().logout();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getAppkey() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAppkey, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAppkey();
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
      @Override public java.lang.String getAvatar(java.lang.String uid, java.lang.String appKey) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The write order uid then appKey is the contract onTransact relies on when it reads
          // _arg0 and _arg1.
          _data.writeString(uid);
          _data.writeString(appKey);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAvatar, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback receives the original arguments, not values read back from the parcel.
            return getDefaultImpl().getAvatar(uid, appKey);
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
      @Override public java.lang.String getOrgUserExtras5(java.lang.String uid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The uid is written even when null; the remote side then reads null.
          _data.writeString(uid);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOrgUserExtras5, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getOrgUserExtras5(uid);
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
      @Override public boolean isMapLogin() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isMapLogin, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isMapLogin();
          }
          _reply.readException();
          // Any nonzero int is true, so a reply of 1 gives true and 0 gives false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.drarezo.muc.api.model.LoginInfo getCurrentUser5() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.drarezo.muc.api.model.LoginInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentUser5, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentUser5();
          }
          _reply.readException();
          // Flag 0 means the remote returned null; otherwise LoginInfo.CREATOR consumes the fields
          // that follow the flag in _reply.
          if ((0!=_reply.readInt())) {
            _result = com.drarezo.muc.api.model.LoginInfo.CREATOR.createFromParcel(_reply);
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
      @Override public com.branoro.map.sdk.model.VersionInfo getVersionInfo() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.branoro.map.sdk.model.VersionInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getVersionInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getVersionInfo();
          }
          _reply.readException();
          // Same presence-flag decoding as getCurrentUser5, applied to VersionInfo.
          if ((0!=_reply.readInt())) {
            _result = com.branoro.map.sdk.model.VersionInfo.CREATOR.createFromParcel(_reply);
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
      @Override public java.lang.String getMapUid() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMapUid, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMapUid();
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
      @Override public java.lang.String getUserPassword() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUserPassword, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getUserPassword();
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
      @Override public java.lang.String getAppName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAppName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAppName();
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
      @Override public java.lang.String getAppVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAppVersion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAppVersion();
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
      @Override public int getAppBuild() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAppBuild, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAppBuild();
          }
          _reply.readException();
          // Reads the raw int that onTransact wrote after the marker.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getDownloadUrl(java.lang.String versionName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The single argument follows the token, matching the single readString in onTransact.
          _data.writeString(versionName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDownloadUrl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDownloadUrl(versionName);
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
      @Override public void postUpdateAppEvent() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_postUpdateAppEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().postUpdateAppEvent();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void restartMainProgressWebService() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_restartMainProgressWebService, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().restartMainProgressWebService();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getExtraToken() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getExtraToken, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getExtraToken();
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
      @Override public java.util.Map getCookies() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.Map _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCookies, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCookies();
          }
          _reply.readException();
          // Parcelable or Serializable values inside the map are resolved with the class loader
          // that loaded this Proxy.
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          // readHashMap always builds a HashMap, whatever Map type the remote implementation
          // returned.
          _result = _reply.readHashMap(cl);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void getAction() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getAction();
            return;
          }
          // Even a void call waits for and checks the reply, so a remote exception still reaches
          // this caller.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void uploadGrowingIOCustomData(java.lang.String appName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The app name is the only payload; nothing is read back beyond the exception marker.
          _data.writeString(appName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_uploadGrowingIOCustomData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().uploadGrowingIOCustomData(appName);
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
       * One fallback implementation is shared by every Proxy in the process; it is assigned
       * through Stub.setDefaultImpl and read through Stub.getDefaultImpl.
       */
      public static com.branoro.IApplication sDefaultImpl;
    }
    /**
     * Transaction codes count up from FIRST_CALL_TRANSACTION in method order, and both processes
     * must agree on them. Inserting or reordering a method shifts every later code; for example
     * getAvatar is FIRST_CALL_TRANSACTION + 6, and a peer built with a different list would
     * dispatch that code to another method.
     */
    static final int TRANSACTION_doWebFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getLastUid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getAccessToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getLanguage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getAppkey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getAvatar = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getOrgUserExtras5 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_isMapLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getCurrentUser5 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getVersionInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getMapUid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getUserPassword = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getAppName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_getAppVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_getAppBuild = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_getDownloadUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_postUpdateAppEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_restartMainProgressWebService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_getExtraToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_getCookies = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_getAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    /**
     * The last code is FIRST_CALL_TRANSACTION + 22, giving 23 codes for the 23 methods declared
     * below.
     */
    static final int TRANSACTION_uploadGrowingIOCustomData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    /**
     * Only the first non-null implementation is accepted: later calls, and any call with null,
     * return false and leave the existing fallback in place.
     */
    public static boolean setDefaultImpl(com.branoro.IApplication impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.branoro.IApplication getDefaultImpl() {
      // Returns null until setDefaultImpl has succeeded, which is why every Proxy method checks
      // for null before using it.
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The declaration order of these methods matches the transaction code order in Stub.
   */
  public void doWebFinish() throws android.os.RemoteException;
  public java.lang.String getLastUid() throws android.os.RemoteException;
  public java.lang.String getAccessToken() throws android.os.RemoteException;
  public java.lang.String getLanguage() throws android.os.RemoteException;
  public void logout() throws android.os.RemoteException;
  public java.lang.String getAppkey() throws android.os.RemoteException;
  /**
   * The uid travels before appKey in the request, so both sides must keep this parameter order.
   */
  public java.lang.String getAvatar(java.lang.String uid, java.lang.String appKey) throws android.os.RemoteException;
  public java.lang.String getOrgUserExtras5(java.lang.String uid) throws android.os.RemoteException;
  public boolean isMapLogin() throws android.os.RemoteException;
  /**
   * May return null: the presence flag carries a null result across binder intact.
   */
  public com.drarezo.muc.api.model.LoginInfo getCurrentUser5() throws android.os.RemoteException;
  public com.branoro.map.sdk.model.VersionInfo getVersionInfo() throws android.os.RemoteException;
  public java.lang.String getMapUid() throws android.os.RemoteException;
  public java.lang.String getUserPassword() throws android.os.RemoteException;
  public java.lang.String getAppName() throws android.os.RemoteException;
  public java.lang.String getAppVersion() throws android.os.RemoteException;
  /**
   * The only method returning a primitive int; through a Proxy it is never null, and the Default
   * fallback gives 0.
   */
  public int getAppBuild() throws android.os.RemoteException;
  public java.lang.String getDownloadUrl(java.lang.String versionName) throws android.os.RemoteException;
  public void postUpdateAppEvent() throws android.os.RemoteException;
  public void restartMainProgressWebService() throws android.os.RemoteException;
  public java.lang.String getExtraToken() throws android.os.RemoteException;
  /**
   * Raw Map type; when the call goes through a Proxy, the result is always a HashMap.
   */
  public java.util.Map getCookies() throws android.os.RemoteException;
  public void getAction() throws android.os.RemoteException;
  public void uploadGrowingIOCustomData(java.lang.String appName) throws android.os.RemoteException;
}
