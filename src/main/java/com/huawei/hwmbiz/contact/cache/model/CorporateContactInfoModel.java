/*
 * Holds one corporate contact, built from a server JSON detail object, copied from another
 * instance or filled through setters. The JSON constructor maps server keys onto fields and
 * derives the pinyin sort key when none is given. isEqual compares every field, and compareTo
 * orders contacts by name, using pinyin for names that start with a Chinese character. getJSON and
 * getString write the fields back out under the field names themselves.
 */
package com.huawei.hwmbiz.contact.cache.model;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hwmfoundation.base.BaseModel;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人信息
 */
@NBSInstrumented
public class CorporateContactInfoModel extends BaseModel implements Serializable, Comparable<CorporateContactInfoModel> {

    private static final String TAG = "CorporateContactInfoModel";

    /**
     * Each constant carries the same text as its name; setType maps incoming text to a constant
     * and getJSON writes that text back out.
     */
    public enum Type {
        NORMAL_USER("NORMAL_USER"), // 软终端用户
        HARD_TERMINAL("HARD_TERMINAL"),// 硬终端
        WHITE_BOARD("WHITE_BOARD"), // 电子白板用户
        HW_VISION_MEMBER("HW_VISION_MEMBER");

        private String type;

        public String getType() {
            return type;
        }

        Type(String type) {
            this.type = type;
        }

    }

    private String account = ""; //成员id
    private String name = ""; // 联系人姓名
    private String englishName = ""; // 联系人英文名
    private String email = ""; //联系人邮箱
    private String signature = ""; //签名
    private String title = "";
    private String description = "";
    private String vmrId = "";
    /**
     * Stored as 0 or 1 by the JSON constructor; it decides which phone fields receive the server
     * "number".
     */
    private int isHardTerminal = 0;
    private Boolean hidePhone = false;
    private String show_account = "";
    private String dept_name = "";
    private String dept_name_cn = "";
    private String dept_name_en = "";
    private String time_stamp = "";
    private String result_code = "";
    private String q_pin_yin = ""; //姓名拼音
    private String bind_no = ""; //联系人软终端号码
    private String mobile = ""; //联系人手机号码
    private String short_phone = ""; //联系人短号
    private String office_phone2 = ""; //联系人硬终端号码
    /**
     * Holds the server statusCode unchanged; the JSON constructor logs 3 as a restricted contact.
     */
    private int  isRestrictedUser = 0 ;//是否受限，3受限
    /**
     * Defaults to NORMAL_USER; setType also falls back to it for empty or unknown text.
     */
    private Type type = Type.NORMAL_USER;

    public CorporateContactInfoModel() {
    }

    /**
     * 拷贝
     *
     * @param copy
     */
    public CorporateContactInfoModel(CorporateContactInfoModel copy) {
        // Copies each field directly; every field is an immutable String, a primitive, a Boolean
        // or an enum, so the copy shares no mutable state with the source.
        this.account = copy.account;
        this.name = copy.name;
        this.englishName = copy.englishName;
        this.email = copy.email;
        this.signature = copy.signature;
        this.title = copy.title;
        this.description = copy.description;
        this.vmrId = copy.vmrId;
        this.isHardTerminal = copy.isHardTerminal;
        this.hidePhone = copy.hidePhone;
        this.show_account = copy.show_account;
        this.dept_name = copy.dept_name;
        this.dept_name_cn = copy.dept_name_cn;
        this.dept_name_en = copy.dept_name_en;
        this.time_stamp = copy.time_stamp;
        this.result_code = copy.result_code;
        this.q_pin_yin = copy.q_pin_yin;
        this.bind_no = copy.bind_no;
        this.mobile = copy.mobile;
        this.short_phone = copy.short_phone;
        this.office_phone2 = copy.office_phone2;
        this.isRestrictedUser = copy.isRestrictedUser;
        this.type = copy.type;
    }

    /**
     * 根据联系人详觖信息JSON初始联系人详情
     *
     * @param jsonDetailInfo
     * @throws JSONException
     */
    public CorporateContactInfoModel(JSONObject jsonDetailInfo) throws JSONException {
        // A null JSON object leaves every field at its default: empty strings, 0, false and
        // NORMAL_USER.
        if (null != jsonDetailInfo) {
            // statusCode is read with getInt, so a missing or non-numeric value throws
            // JSONException and aborts construction.
            int statuscode = jsonDetailInfo.getInt("statusCode");
            if (statuscode == 3) {
                HCLog.i(TAG,"restricted Contact");
                setIsRestrictedUser(jsonDetailInfo.getInt("statusCode"));
            } else {
                setIsRestrictedUser(jsonDetailInfo.getInt("statusCode"));
            }
            // The server key id becomes account, and the server key account becomes show_account.
            // isNull is true for both absent and null keys, so either gives an empty string.
            setAccount(jsonDetailInfo.isNull("id") ? "" : jsonDetailInfo.getString("id"));
            setShow_account(jsonDetailInfo.isNull("account") ? "" : jsonDetailInfo.getString("account"));
            setName(jsonDetailInfo.isNull("name") ? "" : jsonDetailInfo.getString("name"));
            setEnglishName(jsonDetailInfo.isNull("englishName") ? "" : jsonDetailInfo.getString("englishName"));
            setEmail(jsonDetailInfo.isNull("email") ? "" : jsonDetailInfo.getString("email"));
            setSignature(jsonDetailInfo.isNull("signature") ? "" : jsonDetailInfo.getString("signature"));
            setTitle(jsonDetailInfo.isNull("title") ? "" : jsonDetailInfo.getString("title"));
            setDescription(jsonDetailInfo.isNull("description") ? "" : jsonDetailInfo.getString("description"));
            setVmrId(jsonDetailInfo.isNull("vmrId") ? "" : jsonDetailInfo.getString("vmrId"));
            // The single server deptName fills the plain, Chinese and English department fields
            // alike.
            setDept_name(jsonDetailInfo.isNull("deptName") ? "" : jsonDetailInfo.getString("deptName"));
            setDept_name_cn(jsonDetailInfo.isNull("deptName") ? "" : jsonDetailInfo.getString("deptName"));
            setDept_name_en(jsonDetailInfo.isNull("deptName") ? "" : jsonDetailInfo.getString("deptName"));
            // updateTime is optional and defaults to an empty string.
            setTime_stamp(jsonDetailInfo.optString("updateTime", ""));
            // hidePhone is true only when the key is present, not null and true.
            setHidePhone(!jsonDetailInfo.isNull("hidePhone") && jsonDetailInfo.getBoolean("hidePhone"));
            // For a hard terminal, "number" goes to both short_phone and office_phone2 and mobile
            // stays empty. Otherwise "number" becomes bind_no and "phone" becomes mobile.
            if (jsonDetailInfo.has("isHardTerminal") && jsonDetailInfo.getBoolean("isHardTerminal")) {
                setHardTerminal(1);
                setShort_phone(jsonDetailInfo.isNull("number") ? "" : jsonDetailInfo.getString("number"));
                setOffice_phone2(jsonDetailInfo.isNull("number") ? "" : jsonDetailInfo.getString("number"));
            } else {
                setHardTerminal(0);
                setBind_no(jsonDetailInfo.isNull("number") ? "" : jsonDetailInfo.getString("number"));
                setMobile(jsonDetailInfo.isNull("phone") ? "" : jsonDetailInfo.getString("phone"));
            }
            // Runs after the branch above, so a non-null bindno overrides the bind number taken
            // from "number", and it is set even for hard terminals.
            if (!jsonDetailInfo.isNull("bindno"))
                setBind_no(jsonDetailInfo.getString("bindno"));
            // The name must already be set, because a missing or empty q_pin_yin is derived from
            // it as lower-cased pinyin with no separator.
            if (!jsonDetailInfo.has("q_pin_yin") || TextUtils.isEmpty(jsonDetailInfo.getString("q_pin_yin"))) {
                setQ_pin_yin(Pinyin.toPinyin(name, "").toLowerCase());
            } else {
                setQ_pin_yin(jsonDetailInfo.getString("q_pin_yin"));
            }
            // optString returns an empty string for a missing type, which setType turns into
            // NORMAL_USER.
            setType(jsonDetailInfo.optString("type"));
            setResult_code("50000");
        }
    }

    /**
     * Returns false for a null source or at the first differing field. Strings are compared with
     * equals, the int and enum fields with !=, and hidePhone with Boolean.equals.
     */
    public Boolean isEqual(CorporateContactInfoModel source) {
        if (source == null)
            return false;
        if (!source.getAccount().equals(account))
            return false;
        if (!source.getName().equals(name))
            return false;
        if (!source.getEnglishName().equals(englishName))
            return false;
        if (!source.getEmail().equals(email))
            return false;
        if (!source.getSignature().equals(signature))
            return false;
        if (!source.getTitle().equals(title))
            return false;
        if (!source.getDescription().equals(description))
            return false;
        if (!source.getVmrId().equals(vmrId))
            return false;
        if (source.getHardTerminal() != isHardTerminal)
            return false;
        if (!source.getHidePhone().equals(hidePhone))
            return false;
        if (!source.getShow_account().equals(show_account))
            return false;
        if (!source.getDept_name().equals(dept_name))
            return false;
        if (!source.getDept_name_cn().equals(dept_name_cn))
            return false;
        if (!source.getDept_name_en().equals(dept_name_en))
            return false;
        if (!source.getTime_stamp().equals(time_stamp))
            return false;
        if (!source.getResult_code().equals(result_code))
            return false;
        if (!source.getQ_pin_yin().equals(q_pin_yin))
            return false;
        if (!source.getBind_no().equals(bind_no))
            return false;
        if (!source.getMobile().equals(mobile))
            return false;
        if (!source.getShort_phone().equals(short_phone))
            return false;
        if (!source.getOffice_phone2().equals(office_phone2))
            return false;
        if (source.getIsRestrictedUser() != isRestrictedUser)
            return false;
        if (source.getType() != type)
            return false;
        return true;
    }

    /**
     * Returns 0 when other is null or either name is empty. Otherwise a name whose first character
     * is Chinese sorts by its pinyin and any other name by its upper-cased text. For example,
     * "bob" against "Alice" compares "BOB" with "ALICE" and gives a positive result, so Alice
     * sorts first.
     */
    @Override
    public int compareTo(CorporateContactInfoModel other) {
        int ret = 0;
        if (other == null)
            return ret;
        if (!(TextUtils.isEmpty(getName())) && !(TextUtils.isEmpty(other.getName()))) {
            String sortName = Pinyin.isChinese(getName().charAt(0)) ? Pinyin.toPinyin(getName(), "") : getName().toUpperCase();
            String otherSortName = Pinyin.isChinese(other.getName().charAt(0)) ? Pinyin.toPinyin(other.getName(), "") : other.getName().toUpperCase();
            ret = sortName.compareTo(otherSortName);
        }
        return ret;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public int getHardTerminal() {
        return isHardTerminal;
    }

    public void setHardTerminal(int terminal) {
        isHardTerminal = terminal;
    }

    public Boolean getHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(Boolean hidePhone) {
        this.hidePhone = hidePhone;
    }

    public String getShow_account() {
        return show_account;
    }

    public void setShow_account(String show_account) {
        this.show_account = show_account;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_name_cn() {
        return dept_name_cn;
    }

    public void setDept_name_cn(String dept_name_cn) {
        this.dept_name_cn = dept_name_cn;
    }

    public String getDept_name_en() {
        return dept_name_en;
    }

    public void setDept_name_en(String dept_name_en) {
        this.dept_name_en = dept_name_en;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getQ_pin_yin() {
        return q_pin_yin;
    }

    public void setQ_pin_yin(String q_pin_yin) {
        this.q_pin_yin = q_pin_yin;
    }

    public String getBind_no() {
        return bind_no;
    }

    public void setBind_no(String bind_no) {
        this.bind_no = bind_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShort_phone() {
        return short_phone;
    }

    public void setShort_phone(String short_phone) {
        this.short_phone = short_phone;
    }

    public String getOffice_phone2() {
        return office_phone2;
    }

    public void setOffice_phone2(String office_phone2) {
        this.office_phone2 = office_phone2;
    }

    public Type getType() {
        return type;
    }

    /**
     * An empty or unrecognised value selects NORMAL_USER; the four known texts select the matching
     * constant.
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            this.type = Type.NORMAL_USER;
            return;
        }
        switch (type) {
            case "NORMAL_USER": {
                this.type = Type.NORMAL_USER;
                break;
            }
            case "HARD_TERMINAL": {
                this.type = Type.HARD_TERMINAL;
                break;
            }
            case "WHITE_BOARD": {
                this.type = Type.WHITE_BOARD;
                break;
            }
            case "HW_VISION_MEMBER": {
                this.type = Type.HW_VISION_MEMBER;
                break;
            }
            default: {
                this.type = Type.NORMAL_USER;
                break;
            }
        }
    }

    /**
     * Serializes the getJSON result through the instrumentation helper; if getJSON failed, the
     * result is "{}".
     */
    public String getString() {
        JSONObject jsonResult = getJSON();
        return (jsonResult instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonResult) : jsonResult.toString();
    }

    /**
     * Keys are the field names, such as account, show_account and bind_no, not the server keys the
     * JSON constructor reads (id, statusCode, number). The output therefore cannot be fed back
     * into that constructor. isRestrictedUser is not written, and type is written as its text.
     */
    public JSONObject getJSON() {
        try {
            return new JSONObject().put("account", getAccount())
                    .put("name", getName()).put("englishName", getEnglishName())
                    .put("email", getEmail()).put("signature", getSignature())
                    .put("title", getTitle()).put("description", getDescription())
                    .put("vmrId", getVmrId()).put("isHardTerminal", getHardTerminal())
                    .put("hidePhone", getHidePhone()).put("show_account", getShow_account())
                    .put("dept_name", getDept_name()).put("dept_name_cn", getDept_name_cn())
                    .put("dept_name_en", getDept_name_en()).put("time_stamp", getTime_stamp())
                    .put("result_code", getResult_code()).put("q_pin_yin", getQ_pin_yin())
                    .put("bind_no", getBind_no()).put("mobile", getMobile())
                    .put("short_phone", getShort_phone()).put("office_phone2", getOffice_phone2()).put("type", getType().type);
        } catch (JSONException e) {
            HCLog.w(TAG, "[getJSON] failed: " + e.toString());
        }
        // Reached only after a JSONException from put; callers then get an empty object rather
        // than null.
        return new JSONObject();
    }

    public int getIsRestrictedUser() {
        return isRestrictedUser;
    }

    public void setIsRestrictedUser(int isRestrictedUser) {
        this.isRestrictedUser = isRestrictedUser;
    }
}
