/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;

import java.util.List;

public class ConfInstance {
    public static final int VIEW_AS = 0;
    public static final int VIEW_DS = 1;
    public static final int VIEW_WB = 2;
    private int confHandle;
    private IConferenceUI confUI;
    private PhoneConfigInfo phoneConfigParam;
    private String serverIpList;
    public void annotCreateCustomerUpdate(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, String arg7) {
    }
    public void annotCreateDone(int arg0, int arg1, int arg2, boolean arg3) {
    }
    public void annotCreateDrawingUpdate(int arg0, float arg1, float arg2) {
    }
    public void annotCreateStart(int arg0, int arg1, int arg2, int arg3, int arg4, float arg5, float arg6) {
    }
    public void annotDelete(int arg0) {
    }
    public void annotEditDone(int arg0, int arg1, int arg2, int arg3) {
    }
    public void annotEditStart(int arg0, int arg1, int arg2) {
    }
    public void annotEditUpdate(int arg0, int arg1, int arg2) {
    }
    public void annotHittestPoint(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
    }
    public void annotHittestRect(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
    }
    public int annotInitResource(String arg0, int arg1) {
        return 0;
    }
    public void annotLaserPointerMoveTo(int arg0, int arg1, int arg2) {
    }
    public void annotLaserPointerStart(int arg0, int arg1, int arg2, int arg3) {
    }
    public void annotLaserPointerStop(int arg0) {
    }
    public void annotRegCustomerType(int arg0) {
    }
    public void annotSetPen(int arg0, int arg1, int arg2, int arg3, int arg4) {
    }
    public int asAttach(long arg0, int arg1) {
        return 0;
    }
    public void asDetach(long arg0) {
    }
    public void asFlush() {
    }
    public void asGetCodecInfo(long arg0) {
    }
    public void asInputMsg(int arg0, int arg1, long arg2) {
    }
    public void asResolutionChanged(int arg0, int arg1, int arg2, int arg3) {
    }
    public void asSetBgColor(int arg0) {
    }
    public void asSetDataCapability(long arg0, int arg1, int arg2, int arg3) {
    }
    public void asSetParam(long arg0, long arg1) {
    }
    public void asViewUpdateData(int[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    }
    public void as_setscalerate(float arg0, float arg1, float arg2) {
    }
    public void confHeartBeat() {
    }
    public int confJoin() {
        return 0;
    }
    public void confLeave() {
    }
    public int confLoadComponent(int arg0) {
        return 0;
    }
    public boolean confNew(ConfInfo arg0) {
        return false;
    }
    public int confOperateToken(int arg0, int arg1, int arg2) {
        return 0;
    }
    public void confRelease() {
    }
    public int confTerminate() {
        return 0;
    }
    public void confUpdateParam(String arg0, byte[] arg1) {
    }
    public int dsSetCurrentPage(int arg0, int arg1) {
        return 0;
    }
    public int getConfHandle() {
        return confHandle;
    }
    public int getCurDocID(int arg0) {
        return 0;
    }
    public int getCurPageID(int arg0) {
        return 0;
    }
    public void setConfUI(IConferenceUI arg0) {
        this.confUI = arg0;
    }
    public void setPhoneConfigParam(PhoneConfigInfo arg0) {
        this.phoneConfigParam = arg0;
    }
    public int setServerIpList(String arg0) {
        this.serverIpList = arg0; return 0;
    }
    public int videoGetDeviceInfo() {
        return 0;
    }
    public void wbDelDoc(long arg0) {
    }
    public int wbGetPageInfo(long arg0, int arg1) {
        return 0;
    }
    public void wbNewDoc() {
    }
    public void wbNewPage(long arg0, int arg1, int arg2) {
    }
    public int wbSetCurrentPage(long arg0, int arg1, int arg2) {
        return 0;
    }
    public int wbSetCurrentPage(long arg0, int arg1) {
        return 0;
    }
    public int wbSetPageBgcolor(long arg0, int arg1, int arg2, int arg3) {
        return 0;
    }
}
