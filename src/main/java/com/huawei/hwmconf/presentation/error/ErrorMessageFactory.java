/*
 * Turns numeric error and hangup codes into localized user messages and builds short log strings
 * from codes. Two static SparseIntArray tables map codes to string resource ids: create reads the
 * general table and createErrorMsg the hangup table, each returning an empty string when the code
 * has no entry. createPwdLockMsg works differently, pulling the digits out of a server-supplied
 * text and formatting them into a lock message. All members are static, and the tables are filled
 * once when the class is initialized.
 */
package com.huawei.hwmconf.presentation.error;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 错误信息适配工厂
 *
 */
public class ErrorMessageFactory {
    // 会议锁定
    public static final int CONF_HAS_BEEN_LOCKED = 11072050;

    // 登录错误
    public static final int CRET_CONF_ID_NOT_EXIST_OR_PWD_INCORRECT = 127;
    public static final int LOGIN_E_ERR_NEED_PASSWORD = 35;

    /**
     * 匿名入会错误
     */
    public static final int ANONYCONF_E_ERR_SVN_DETECT_FAILED = 90000157;
    public static final int ANONYCONF_E_ERR_IP_LOCKED = 90000004;
    public static final int ANONYCONF_E_ERR_CONF_LOCKED = 90000007;
    public static final int CONF_ONLY_ALLOW_INVITED_REMIND = 11071075;

    // 挂断信息
	public static final int REASON_CONF_LOCKED = 842;
    private static final int REASON_SESSION_TIMER_TIMEOUT = 836;
    private static final int REASON_NOSTREAM_HANGUP = 837;
    /**
     * Declared public but has no entry in HANGUP_ERROR_CODE, so createErrorMsg returns an empty
     * string for 838.
     */
    public static final int REASON_CHAIR_HANGUP = 838;
    public static final int REASON_STOP_CONF_HANGUP = 839;
    private static final int CRET_THE_MEETING_IS_OVER = 112;
    private static final int CRET_USERS_HAVE_NO_RIGHT_TO_VIEW_MEETINGS = 91;
    private static final int CRET_ERR_NOT_ALLOW_ADVANCE = 171;
    private static final int CRET_ERR_NOT_ALLOW_ANONYMOUS = 172;

    /**
     * 匿名入会错误码
     */
    private static final int ANONYCONF_E_ERR_BEGIN = 90000000;
    /**
     * Anonymous-join codes are offsets from this base, e.g. ANONYCONF_E_ERR_CONF_ENDED is 90000000
     * + 3 = 90000003; the public IP_LOCKED (90000004), CONF_LOCKED (90000007) and
     * SVN_DETECT_FAILED (90000157) constants fall in the same range but are written as literals.
     */
    private static final int ANONYCONF_E_ERR_CONFID_OR_PWD_ERROR = ANONYCONF_E_ERR_BEGIN + 1;
    private static final int ANONYCONF_E_ERR_RANDOM_ERROR = ANONYCONF_E_ERR_BEGIN + 2;
    private static final int ANONYCONF_E_ERR_CONF_ENDED = ANONYCONF_E_ERR_BEGIN + 3;
    private static final int ANONYCONF_E_ERR_NETWORK_ERROR = ANONYCONF_E_ERR_BEGIN + 5;
    private static final int ANONYCONF_E_ERR_CONF_NOT_START = ANONYCONF_E_ERR_BEGIN + 6;
    private static final int ANONYCONF_E_ERR_CERTIFICATE_VERIFY_FAILED = ANONYCONF_E_ERR_BEGIN + 8;
    private static final int ANONYCONF_E_ERR_NOT_ALLOWED = ANONYCONF_E_ERR_BEGIN + 9;


    /**
     * 注意 临时会议解释码
     */
    public static final int CRET_ANONYMOUS_LOGIN_LOCK = 101;
    public static final int CRET_LINK_LOGIN_LOCK = 102;
    public static final int CRET_CONF_LOCKED = 150;
    private static final int CRET_VMR_GUESTS_ARE_NOT_ALLOWED_TO_ENTER = 95;
    private static final int CRET_VMR_GUESTS_ARE_NOT_ALLOWED_TO_ENTER_NEW = 103;
    public static final int CRET_SVN_DETECT_FAILED = 157;
    private static final int CRET_ERR_GET_SLIDER_FAILED = 158;
    private static final int CRET_ERR_SLIDER_VERIFY_FAILED = 159;
    public static final int CRET_ERR_RANDOM_INVAILD = 160;
    private static final int CRET_ERR_SLIDER_INVAILD = 161;
    private static final int CRET_ERR_NEED_SLIDER = 162;
    private static final int CRET_ERR_PHONENUMBER_INVAILD = 163;
    public static final int CRET_ERR_SEND_SMS_FAILED = 164;
    private static final int CRET_ERR_SMS_INVAILD = 165;
    private static final int CRET_ERR_SMS_ERROR = 166;
    public static final int CRET_ERR_SMS_TOO_MUCH = 167;
    public static final int CRET_ERR_UUID_INVAILD = 168;
    public static final int CRET_ERR_NEED_CONF_PWD = 169;
    public static final int CRET_ERR_PWD_TOO_MUCH = 170;
    public static final int CRET_ERR_UUID_NOT_EXIST = 173;
    public static final int CRET_ERR_SITE_ERROR = 175;

    /**
     * 入会错误
     */
    private static final int CONF_ERR_EXCEEDS_ALLOWED_RANGE = 11071014;

    // 操作超时
    public static final int OPERATION_TIMEOUT = 68;

    /**
     * Maps only REASON_SESSION_TIMER_TIMEOUT, REASON_NOSTREAM_HANGUP and REASON_STOP_CONF_HANGUP;
     * REASON_CONF_LOCKED (842) is keyed in ERROR_CODE instead, so only create resolves it. The
     * double-brace form is an anonymous SparseIntArray subclass whose initializer block runs these
     * puts once.
     */
    private static final SparseIntArray HANGUP_ERROR_CODE = new SparseIntArray() {
        {
            put(REASON_SESSION_TIMER_TIMEOUT, R.string.hwmconf_reason_session_timer_timeout);
            put(REASON_NOSTREAM_HANGUP, R.string.hwmconf_reason_nostream_hangup);
            put(REASON_STOP_CONF_HANGUP, R.string.hwmconf_reason_stop_conf_hangup);
        }
    };

    /**
     * 返回错误信息
     */
    private static final SparseIntArray ERROR_CODE = new SparseIntArray() {{
        put(14, R.string.hwmconf_cret_access_error);
        put(17, R.string.hwmconf_is_ended);
        // 入会时候网络差，超时提示
        put(OPERATION_TIMEOUT, R.string.hwmconf_poor_network_join_conf_timeout);
        // 锁定状态不能入会，提示
        put(REASON_CONF_LOCKED, R.string.hwmconf_has_been_locked);
        // 150 shares hwmconf_has_been_locked with 842 above, and 90000007 and 11072050 below map
        // to it too, so the message alone does not reveal which lock code occurred.
        put(CRET_CONF_LOCKED, R.string.hwmconf_has_been_locked);
        // 会议已结束
        put(ANONYCONF_E_ERR_CONF_ENDED, R.string.hwmconf_is_ended);

        // 密码错误锁定，提示
        put(ANONYCONF_E_ERR_IP_LOCKED, R.string.hwmconf_input_tomuch_error_pwd);
        // 呼叫失败
        put(ANONYCONF_E_ERR_NETWORK_ERROR, R.string.hwmconf_calling_failed);
        // 会议未开始
        put(ANONYCONF_E_ERR_CONF_NOT_START, R.string.hwmconf_has_not_started);
        // 入会过程中，锁定
        put(ANONYCONF_E_ERR_CONF_LOCKED, R.string.hwmconf_has_been_locked);
        // 证书校验未通过
        put(ANONYCONF_E_ERR_CERTIFICATE_VERIFY_FAILED, R.string.hwmconf_ca_cert_is_not_trusted);

        // 会议要求不能匿名入会
        put(ANONYCONF_E_ERR_NOT_ALLOWED, R.string.hwmconf_not_allow_anonymous_remind);

        // SVN 错误
        put(ANONYCONF_E_ERR_SVN_DETECT_FAILED, R.string.hwmconf_create_join_detect_port_fail);
        // 会议室不存在
        put(11070005, R.string.hwmconf_error_conf_is_not_exist);

        // 预约冲突通常是提示文案
        put(11071005, R.string.hwmconf_error_conf_time_conflict);

        // 预约开始时间错误
        put(11071013, R.string.hwmconf_book_start_time_err_tip);
        // 超出会议的最大与会方数
        put(11071025, R.string.hwmconf_attendee_number_is_error);
        // Vmr未开始，预约入会的时候调用接口时出错
        put(11071058, R.string.hwmconf_error_vmr_is_not_start);
        // 无空闲资源
        put(11071060, R.string.hwmconf_error_no_resource_book_conf);
        // 不允许取消
        put(11071067, R.string.hwmconf_cannot_cancel_tip);
        // 会议已结束
        put(11071072, R.string.hwmconf_closed_recently);

        // 加入会议时候，与会者信息为空
        put(11072031, R.string.hwmconf_attendee_number_is_empty);
        // 会议接入码错误
        put(11072033, R.string.hwmconf_attendee_admission_number_error);
        // 会议已被锁定
        put(CONF_HAS_BEEN_LOCKED, R.string.hwmconf_has_been_locked);
        // 未加入会议或鉴权失败
        put(11072065, R.string.hwmconf_not_found_or_auth_failed);
        put(11076003, R.string.hwmconf_error_vmr_resource_has_reach_limit_two);
		// VMR添加时，VMR数量达到套餐上限
        put(15022001, R.string.hwmconf_error_vmr_resource_has_reach_the_limit);

        // 加入会议时候，密码错误
        put(11081006, R.string.hwmconf_join_input_wrong_pwd_alter);

        // These four consecutive codes, 285212898 through 285212901, each get their own numbered
        // create-failure string, and 11071066 follows with the fifth.
        put(285212898, R.string.hwmconf_create_fail_reason_one);
        put(285212899, R.string.hwmconf_create_fail_reason_two);
        put(285212900, R.string.hwmconf_create_fail_reason_three);
        put(285212901, R.string.hwmconf_create_fail_reason_four);
        put(11071066, R.string.hwmconf_create_fail_reason_five);
        put(11071073, R.string.hwmconf_not_allow_anonymous_remind);
        put(11071074, R.string.hwmconf_only_allow_enterprise_remind);
        put(CONF_ONLY_ALLOW_INVITED_REMIND, R.string.hwmconf_only_allow_invited_remind);
        put(11071065, R.string.hwmconf_is_held);
        put(11070001, R.string.hwmconf_add_exceed);
        put(11081002, R.string.hwmconf_closed_recently);

        //会场资源达到相应最大数目
        put(11071059, R.string.hwmconf_error_vmr_number_has_reach_limit);
        // 以下为 会议的 extRet
        put(CRET_CONF_ID_NOT_EXIST_OR_PWD_INCORRECT, R.string.hwmconf_join_input_wrong_pwd_alter); // 127,用户名或者密码错误
        put(CRET_USERS_HAVE_NO_RIGHT_TO_VIEW_MEETINGS, R.string.hwmconf_join_failed_on_no_right); // 91,没有权限加入会议室
        put(CRET_VMR_GUESTS_ARE_NOT_ALLOWED_TO_ENTER, R.string.hwmconf_join_failed_on_not_allow); // 禁止 匿名用户加入会议室
        // Both 95 and 103 resolve to hwmconf_join_failed_on_not_allow, as does 171 further down.
        put(CRET_VMR_GUESTS_ARE_NOT_ALLOWED_TO_ENTER_NEW, R.string.hwmconf_join_failed_on_not_allow);
        // Code 112 is put again further down with hwmconf_is_ended; SparseIntArray.put replaces an
        // existing key's value, so the later entry is the one create returns.
        put(CRET_THE_MEETING_IS_OVER, R.string.hwmconf_join_failed_on_is_over); // 会议结束
        // 主持人密码和与会者密码相同
        put(201080006, R.string.hwmconf_error_same_as_chairman_pwd);
        // 主持人密码和入会码相同
        put(201080017, R.string.hwmconf_error_same_as_meeting_id);
        // 密码认证失败
        put(LOGIN_E_ERR_NEED_PASSWORD, R.string.hwmconf_join_input_wrong_pwd_alter);
        // 端口探测失败
        put(CRET_SVN_DETECT_FAILED, R.string.hwmconf_create_join_detect_port_fail);
        // 获取滑块失败
        put(CRET_ERR_GET_SLIDER_FAILED, R.string.hwmconf_get_slider_failed);
        // 不允许匿名入会
        put(CRET_ERR_NOT_ALLOW_ANONYMOUS, R.string.hwmconf_not_allow_anonymous_remind);
        // 会话已过期
        put(CRET_ERR_RANDOM_INVAILD, R.string.hwmconf_session_has_expired);
        // 会议已结束
        put(CRET_THE_MEETING_IS_OVER, R.string.hwmconf_is_ended);
        // 入会短信验证码输入太多次
        put(CRET_ERR_SMS_TOO_MUCH, R.string.hwmconf_input_verification_much);
        // 密码输入错误次数过多时，锁定会议
        put(CRET_ERR_PWD_TOO_MUCH, R.string.hwmconf_input_tomuch_error_pwd);
        // 短信验证码错误提示
        put(CRET_ERR_SMS_INVAILD,R.string.hwmconf_apply_verification);
        // 短信验证码错误提示
        put(CRET_ERR_SMS_ERROR,R.string.hwmconf_verification_code_error);
        // 发送短信验证码失败
        put(CRET_ERR_SEND_SMS_FAILED,R.string.hwmconf_send_verification_code_failed);
        // 加入失败，权限不足加入失败
        put(CRET_ERR_NOT_ALLOW_ADVANCE,R.string.hwmconf_join_failed_on_not_allow);
        // 会议成员数或成员中断数超出范围
        put(CONF_ERR_EXCEEDS_ALLOWED_RANGE,R.string.hwmconf_exceeds_allowed_range);
        //加入站点不匹配
        put(CRET_ERR_SITE_ERROR,R.string.hwmconf_join_mismatched_site);
    }};

    /**
     * No instances: every member is static.
     */
    private ErrorMessageFactory() {}

    /**
     * create
     *
     * @param context context
     * @param error errorCode
     * @return result
     */
    public static String create(Context context, int error) {
        // SparseIntArray.get returns 0 for a missing key, and 0 is never a valid resource id, so
        // zero means the code is unmapped; e.g. 17 resolves to hwmconf_is_ended while 999 yields
        // an empty string.
        int resId = ERROR_CODE.get(error);
        if (resId == 0) {
            return "";
        }
        // The context is dereferenced only here, after a mapping is found, so an unmapped code
        // never touches it.
        return context.getString(resId);
    }

    public static String createErrorMsg(Context context, int error) {
        // Same lookup as create but against the hangup table only, so a code such as 17 that
        // create resolves returns empty here.
        int resId = HANGUP_ERROR_CODE.get(error);
        if (resId == 0) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * 创建错误log
     *
     * @param error error
     * @return log
     */
    public static String createErrorLog(int error) {
        // Only the code and a trailing space, e.g. 35 gives "35 "; no table is consulted, so
        // unmapped codes log the same way.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(error).append(" ");
        return stringBuilder.toString();
    }

    /**
     * 创建匿名入会提示错误log
     * @param error error
     * @return log
     */
    public static String anonyconfErrorLog(int error) {
        // Produces the same text as createErrorLog, e.g. 90000003 gives "90000003 ".
        return error + " ";
    }

    /**
     * 获取后台接口返回的密码锁定信息
     *
     * @param context context
     * @param error error
     * @return string msg
     */
    public static String createPwdLockMsg(Context context, String error) {
        // A null context or empty input gives an empty string before any parsing.
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(error)) {
            return "";
        }
        // Every non-digit character is removed and the remaining digits are joined, so "wait 30 s"
        // becomes "30" and "1 of 5" becomes "15"; a string with no digits ends up empty.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(error);
        error = matcher.replaceAll("");
        error = error.trim();
        long errorTime = 0;
        // With no digits left the parse is skipped and errorTime stays 0; otherwise string2Long is
        // given 0 as its fallback value.
        if (!TextUtils.isEmpty(error)) {
            errorTime = StringUtil.string2Long(error, 0L);
        }
        // Zero, including the no-digit case, produces no message, so only a positive number
        // reaches the lock text.
        if (errorTime <= 0L) {
            return "";
        }
        // The lock template receives the already formatted time string, e.g. 30 is first placed
        // into hwmconf_sec and that result into hwmconf_join_pwd_error_reached_limit.
        return String.format(context.getString(R.string.hwmconf_join_pwd_error_reached_limit), getFormatTime(errorTime));
    }

    private static String getFormatTime(long time) {
        // Reads the template through Utils.getApp() rather than the context passed to
        // createPwdLockMsg, and passes the number as a string, so the template's placeholder has
        // to accept a string.
        String format = Utils.getApp().getString(R.string.hwmconf_sec);
        return String.format(format, String.valueOf(time));
    }
}
