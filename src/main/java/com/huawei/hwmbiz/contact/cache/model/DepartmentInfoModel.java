/*
 * Holds one department node: its code, name, parent code, child codes and the self-node and
 * leaf-node flags. Equality is decided by comparing the JSON text that getJSON builds.
 */
package com.huawei.hwmbiz.contact.cache.model;

import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DepartmentInfoModel {

    private static final String TAG = "DepartmentInfoModel";
    private String deptCode = ""; // 部门ID
    private String deptName = ""; // 部门名称
    private String parentCode = ""; // 父ID
    private Boolean isSelfNode = false;
    private Boolean isLeafNode = true;  //是否为叶子节点
    /**
     * Starts empty; the setter stores the caller's list directly and the getter returns the same
     * list, so changes made through either reference show up in this model.
     */
    private List<String> childDeptsCode = new ArrayList<>(); //子部门ID

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Boolean getLeafNode() {
        return isLeafNode;
    }

    public void setLeafNode(Boolean leafNode) {
        isLeafNode = leafNode;
    }

    public Boolean getSelfNode() {
        return isSelfNode;
    }

    public void setSelfNode(Boolean selfNode) {
        isSelfNode = selfNode;
    }

    public List<String> getChildDeptsCode() {
        return childDeptsCode;
    }

    public void setChildDeptsCode(List<String> childDeptsCode) {
        this.childDeptsCode = childDeptsCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Two models count as equal when their JSON strings match. Because getJSON puts the keys in a
     * fixed order, equal field values produce equal strings. A null argument returns false.
     */
    public Boolean isEqual(DepartmentInfoModel sour) {
        if (sour == null)
            return false;
        if (!(getString().equals(sour.getString())))
            return false;
        return true;
    }

    /**
     * Writes the six fields under their own names. On a JSONException it logs a warning and
     * returns an empty object, so two failed models would compare equal in isEqual.
     */
    public JSONObject getJSON() {
        try {
            return new JSONObject().put("deptCode", getDeptCode())
                    .put("deptName", getDeptName()).put("isSelfNode", getSelfNode())
                    .put("isLeafNode", getLeafNode()).put("childDeptsCode", getChildDeptsCode())
                    .put("parentCode", getParentCode());
        } catch (JSONException e) {
            HCLog.w(TAG, "[getJSON] failed: " + e.toString());
        }
        return new JSONObject();
    }

    public String getString() {
        JSONObject jsonResult = getJSON();
        return (jsonResult instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonResult) : jsonResult.toString();
    }
}
