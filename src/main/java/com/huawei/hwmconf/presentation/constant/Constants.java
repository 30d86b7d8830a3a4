/*
 * Holds the conference presentation layer's shared constant values in one outer class, with nested
 * holder classes grouping related int codes or string keys, plus two enums that carry codes
 * alongside their names. Nothing here keeps state or does work beyond the enums' getters. Callers
 * compare their own values against these constants, so changing a number or string changes every
 * comparison that uses it. Several groups reuse small numbers starting at 0, so a value only means
 * something together with the group it came from.
 */
package com.huawei.hwmconf.presentation.constant;

public class Constants {

    public static final String CONF_IS_FIRST_USE = "conf_is_first_use";
    /**
     * 判断短号的字符串
     **/
    public static final String NETWORK_NUMBER_PREFIX = "+99";
    public static final String DOMAINIPPAIR = "domainippair";

    /**
     * The five REQUEST_ codes take distinct values from 115 to 119, not in declaration order
     * (media projection is 115, contact is 116). A new code must avoid all five numbers to stay
     * distinguishable from them.
     */
    public static final int REQUEST_FLOAT_WINDOW_VIDEO = 117;
    public static final int REQUEST_FLOAT_WINDOW_SHARE = 118;
    public static final int REQUEST_FLOAT_WINDOW_MESSAGE = 119;
    public static final int REQUEST_MEDIA_PROJECTION = 115;
    public static final int MULTI_VEDIO_MAX_NUM = 4;
    public static final int REQUEST_WELINK_CONTACT = 116;

    /**
     * 多流的展示模式，混合视频界面
     */
    public static final int MULTI_STREAM_LARGE_MODE = 0;
    /**
     * Divide and secondary-flow modes continue the large mode's numbering, so the three
     * multi-stream modes occupy 0 to 2.
     */
    public static final int MULTI_STREAM_DIVIDE_MODE = 1;
    public static final int MULTI_STREAM_SECONDARY_FLOW_MODE = 2;


    public static final String SVC_LOCK_WATCH = "SVC_LOCK_WATCH";
    public static final String SVC_UNLOCK_WATCH = "SVC_UNLOCK_WATCH";
    public static final String SVC_BROAD_CAST = "SVC_LOCK_WATCH";

    public static final String SELECT_FAILED_NUMBER = "M0T0";

    /**
     * 视图切换的界面类型
     */
    public static class ViewType {
        /**
         * These numbers do not line up with CONF_FRAGMENT_TYPE: data is 1 here but 0 there, and
         * BFCP is 2 here but 1 there. A value from one group therefore cannot be passed where the
         * other is expected.
         */
        public static final int VIDEO = 0; // 视频
        public static final int DATA = 1; // 数据栏
        public static final int BFCP = 2; // BFCP共享
    }

    public static class CONF_TYPE {
        public static final int CONF_AUDIO = 0; // 纯音频会议
        public static final int CONF_VIDEO = 1; // 视频会议
    }

    public static class LEAVE_CONF_MODE {
        /**
         * Leave modes use the non-contiguous codes 7, 8, 9, 10 and 14, so code handling them
         * cannot assume a dense range or index an array with them.
         */
        public static final int LEAVE_NORMAL = 7; // 正常离会
        public static final int LEAVE_OF_NOSTREAM = 8; // 无流离会
        public static final int LEAVE_OF_OUTNET = 9; // 外网离会
        public static final int LEAVE_OF_TLS_UNESTABLISH = 10; // TLS连接断开离会
        public static final int LEAVE_OF_OUTNET_TIMEOUT = 14; //在线时长不足外网离会
    }

    public static class INVITE_CONF_MODE {
        /**
         * Invite modes parallel the leave causes of LEAVE_CONF_MODE by name but are numbered 0 to
         * 3. Converting one to the other needs an explicit mapping, for example LEAVE_OF_NOSTREAM
         * 8 to INVITE_RETRY_OF_NOSTREAM 1.
         */
        public static final int INVITE_NORMAL = 0; // 正常呼叫
        public static final int INVITE_RETRY_OF_NOSTREAM = 1; // 重踢呼叫
        public static final int INVITE_RETRY_OF_OUTNET = 2; // 重呼呼叫
        public static final int INVITE_RETRY_OF_TLS_UNESTABLISH = 3; // 重连呼叫
    }

    public static class CONF_LIST_ITEM_TYPE {
        public static final int ITEM_TYPE_TITLE = 0;
        public static final int ITEM_TYPE_CONTENT = 1;
    }

    public static class CONF_FRAGMENT_TYPE {
        /**
         * Fragment types run 0 to 3 in the order data, BFCP, large, gallery; ViewType numbers data
         * and BFCP differently.
         */
        public static final int CONF_FRAGMENT_DATA     = 0;
        public static final int CONF_FRAGMENT_BFCP     = 1;
        public static final int CONF_FRAGMENT_LARGE    = 2;
        public static final int CONF_FRAGMENT_GALLERY  = 3;
    }

    /**
     * 呼叫会议加入的方式
     */
    public static class JOIN_CONF_TYPE {
        /**
         * Join methods are consecutive codes from 0 to 5.
         */
        public static final int JOIN_CONF_BY_CONF_INCOMING = 0;
        public static final int JOIN_CONF_BY_ONE_KEY = 1;
        public static final int JOIN_CONF_BY_CONFDETAIL = 2;
        public static final int JOIN_CONF_BY_ID = 3;
        public static final int JOIN_CONF_BY_ANONYMOUS = 4;
        public static final int JOIN_CONF_BY_CREATE = 5;
    }

    public static class CONF_ID_TYPE {
        /**
         * Each ID type's string value is identical to its constant name, so the value reads the
         * same in logs as in code.
         */
        public static final String PERSONAL_CONF_ID = "PERSONAL_CONF_ID";
        public static final String PRIVATE_CONF_ID = "PRIVATE_CONF_ID";
        public static final String RANDOM_CONF_ID = "RANDOM_CONF_ID";
    }

    public static class CONF_CONTROL_TYPE {
        /**
         * Every control key's value repeats its constant name exactly, so the keys stay unique as
         * long as the names do. A new key should follow the same pattern to avoid clashing with an
         * existing string.
         */
        public static final String CONF_CONTROL_RECALL = "CONF_CONTROL_RECALL"; //呼叫与会人
        public static final String CONF_CONTROL_HANG_UP = "CONF_CONTROL_HANG_UP"; //挂断与会人
        public static final String CONF_CONTROL_REMOVE_PARTICIPANT = "CONF_CONTROL_REMOVE_PARTICIPANT"; //会中移除
        public static final String CONF_CONTROL_MUTE = "CONF_CONTROL_MUTE"; //静音与会人
        public static final String CONF_CONTROL_UNMUTE = "CONF_CONTROL_UNMUTE"; //取消静音
        public static final String CONF_CONTROL_RELEASE_CHAIRMAN = "CONF_CONTROL_RELEASE_CHAIRMAN"; //释放主持人
        public static final String CONF_CONTROL_REQUEST_CHAIRMAN = "CONF_CONTROL_REQUEST_CHAIRMAN"; //请求主持人
        public static final String CONF_CONTROL_TRANSFER_CHAIRMAN = "CONF_CONTROL_TRANSFER_CHAIRMAN"; // 转让主持人
        public static final String CONF_CONTROL_RAISE_HANDS = "CONF_CONTROL_RAISE_HANDS"; //一键举手
        public static final String CONF_CONTROL_PUT_DOWN_HANDS = "CONF_CONTROL_PUT_DOWN_HANDS"; //一键放手
        public static final String CONF_CONTROL_ALL_MUTE = "CONF_CONTROL_ALL_MUTE"; //全体静音
        public static final String CONF_CONTROL_CANCEL_ALL_MUTE = "CONF_CONTROL_CANCEL_ALL_MUTE";  //取消全体静音
        public static final String CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE = "CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE";  //允许与会人扬声器
        public static final String CONF_CONTROL_FORBID_ATTENDEE_UNMUTE = "CONF_CONTROL_FORBID_ATTENDEE_UNMUTE";  //禁止与会人扬声器
        public static final String CONF_CONTROL_LOCK = "CONF_CONTROL_LOCK"; //锁定
        public static final String CONF_CONTROL_UNLOCK = "CONF_CONTROL_UNLOCK"; //解锁
        public static final String CONF_CONTROL_WATCH = "CONF_CONTROL_WATCH";  //开启会场直播
        public static final String CONF_CONTROL_CANCEL_WATCH = "CONF_CONTROL_CANCEL_WATCH";  //停止会场直播
        public static final String CONF_CONTROL_BROADCAST = "CONF_CONTROL_BROADCAST"; //开启讲者视图
        public static final String CONF_CONTROL_CANCEL_BROADCAST = "CONF_CONTROL_CANCEL_BROADCAST"; //停止讲者视图
        public static final String CONF_CONTROL_OPEN_RECORD = "CONF_CONTROL_OPEN_RECORD"; //开启录制
        public static final String CONF_CONTROL_CLOSE_RECORD = "CONF_CONTROL_CLOSE_RECORD"; //关闭录制
        public static final String CONF_CONTROL_OPEN_HOWL_DITECT = "CONF_CONTROL_OPEN_HOWL_DITECT";
        public static final String CONF_CONTROL_CLOSE_HOWL_DITECT = "CONF_CONTROL_CLOSE_HOWL_DITECT";

        //会议管理
        public static final String CONF_CONTROL_CALL_OTHER_NUMBER = "CONF_CONTROL_CALL_OTHER_NUMBER"; //呼叫其他号码
        //会议反馈
        public static final String CONF_FEEDBACK = "CONF_FEEDBACK"; // 会议反馈
        public static final String CONF_CONTROL_ATTENDEE_PROFILE = "CONF_CONTROL_ATTENDEE_PROFILE"; // 查看与会人资料
        //修改昵称
        public static final String CONF_CONTROL_CHANGE_NICK_NAME = "CONF_CONTROL_CHANGE_NICK_NAME";
    }

    public static class CALL_CONTROL_TYPE {

        /**
         * As with the conference control keys, each value here equals its constant name.
         */
        public static final String CALL_CONTROL_CLOSE_PIP = "CALL_CONTROL_CLOSE_PIP";
        public static final String CALL_CONTROL_OPEN_PIP = "CALL_CONTROL_OPEN_PIP";
        public static final String CALL_OPEN_DIALPAD = "CALL_OPEN_DIALPAD";
        public static final String CALL_SWITCH_CAMERA = "CALL_SWITCH_CAMERA";
        public static final String CALL_CONTROL_OPEN_BEAUTY = "CALL_CONTROL_OPEN_BEAUTY";
        public static final String CALL_CONTROL_CLOSE_BEAUTY = "CALL_CONTROL_CLOSE_BEAUTY";
        public static final String CALL_CONTROL_AUDIO_TO_VIDEO = "CALL_CONTROL_AUDIO_TO_VIDEO"; //音转视
        public static final String CALL_CONTROL_VIDEO_TO_AUDIO = "CALL_CONTROL_VIDEO_TO_AUDIO"; //视转音
    }

    public static class ADD_TYPE {
        public static final String SHARE = "SHARE";
        public static final String QRCODE = "QRCODE";
        public static final String CONTACT = "CONTACT";
    }

    public static class CHAT_TYPE {
        public static final String ALLOW_CHAT = "ALLOW_CHAT";
        public static final String NOT_ALLOW_CHAT = "NOT_ALLOW_CHAT";
    }

    public static class MORE_TYPE {
        public static final String EDIT_CONF = "EDIT_CONF";
        public static final String CANCEL_CONF = "CANCEL_CONF";
        public static final String SHARE_CONF = "SHARE_CONF";
        public static final String SHARE_GUEST_CONF = "SHARE_GUEST_CONF";
        public static final String SHARE_AUDIENCE_CONF = "SHARE_AUDIENCE_CONF";
    }
    /**
     * getIndex returns the index passed to the constructor, not ordinal(). The two agree here
     * (guest 0, audience 1) only because the constants are declared in that order, so reordering
     * them keeps getIndex stable but changes ordinal().
     */
    public enum PAGE_TYPE {
        GUEST_PAGE(0),//来宾页面
        AUDIENCE_PAGE(1);//观众页面
        private int index = 0;
        PAGE_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class CONF_WATCH_MODE {
        public static final int WATCH_MODE_VOICE_CONTROL = 0;
        public static final int WATCH_MODE_WATCH = 1;
        public static final int WATCH_MODE_BROADCAST = 2;
    }

    public static class CONF_BOTTOM_TIPS_LEVEL {
        /**
         * Tip levels are consecutive integers from 0 to 6, with INIT_POP_LEVEL as the starting
         * value below every popup level.
         */
        public static final int INIT_POP_LEVEL = 0;
        public static final int CALL_TIPS_LEVEL = 1;//呼叫坐席弹窗
        public static final int MIC_MUTE_LEVEL = 2;//麦上强制静音窗
        public static final int HAND_UP_LEVEL = 3;//请求发言窗口
        public static final int RECALL_LEVEL = 4;//与会人被挂断重呼窗口
        public static final int BROADCAST_TIPS_LEVEL = 5;//会场设为讲者弹窗
        public static final int BROADCAST_CANCEL_TIPS_LEVEL = 6;//会场取消为讲者弹窗
    }

    public static class OTHER_NUMBER_TYPE {
        public static final int OTHER_NUMBER_TYPE_MOBILE = 0;
        public static final int OTHER_NUMBER_TYPE_HOME = 1;
        public static final int OTHER_NUMBER_TYPE_OFFICE = 2;
        public static final int OTHER_NUMBER_TYPE_OTHER = 3;
        public static final int OTHER_NUMBER_TYPE_OTHER_2 = 4;
        public static final int OTHER_NUMBER_TYPE_SHORT = 5;
        public static final int OTHER_NUMBER_TYPE_IP_PHONE = 6;
    }

    public static class PHONE_STATE {
        /**
         * 空闲状态
         */
        public static final int PHONE_STATE_IDLE = 0;

        /**
         * 拨打出去
         */
        public static final int PHONE_STATE_RINGING = 1;

        /**
         * 通话状态
         */
        public static final int PHONE_STATE_OFFHOOK = 2;

        /**
         * 拨号状态，没有成功的接通电话
         */
        public static final int PHONE_STATE_OUTGOING = 3;
    }

    /**
     * Each constant carries a string equal to its own name, a numeric code and a readable
     * description. The codes are 0, 2 and 3 with no 1, so getCallTypeCode and ordinal() diverge
     * from the second constant on. For example, PERMIT_ENTERPRISE_USER has ordinal 1 but code 2.
     */
    public enum PERMIT_CALL_TYPE {
      PERMIT_EVERYONE("PERMIT_EVERYONE", 0, "允许所有人入会"),
      PERMIT_ENTERPRISE_USER("PERMIT_ENTERPRISE_USER", 2, "仅允许企业内人员入会"),
      PERMIT_INVITED_USER("PERMIT_INVITED_USER", 3, "仅允许会议邀请人员入会");

      /**
       * Set only by the constructor below; the getters return the values exactly as passed.
       */
      String callType;

      public String getCallType() {
        return this.callType;
      }

      public int getCallTypeCode() {
        return this.callTypeCode;
      }

      public String getDesc() {
        return this.desc;
      }

      int callTypeCode;
      String desc;

      PERMIT_CALL_TYPE(String callType, int callTypeCode, String desc) {
        this.callType = callType;
        this.callTypeCode = callTypeCode;
        this.desc = desc;
      }
}
}
