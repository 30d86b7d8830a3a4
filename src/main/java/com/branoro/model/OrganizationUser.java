package com.branoro.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A person of the organisation, as the contacts server sends it (JSON) and the local database
 * keeps it.
 */
@DatabaseTable(tableName = "OrganizationUserTable")
public class OrganizationUser extends OrganizationNode {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(index = true)
    private String uid;
    @DatabaseField
    private String appkey;
    @DatabaseField
    private String cn;
    @DatabaseField
    private String en;
    @DatabaseField
    private String mail;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String telephonenumber;
    @DatabaseField
    private String employeenumber;
    /** "0" female, "1" male, "保密" not told. */
    @DatabaseField
    private String gender;
    @DatabaseField
    private String photo;
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private String deptId;
    @DatabaseField
    private String departmentname;
    @DatabaseField
    private String departmentnameEn;
    @DatabaseField
    private String positionname;
    @DatabaseField
    private String positionnameEn;
    @DatabaseField
    private int positionIdx;
    /** More data of the person as JSON. */
    @DatabaseField
    private String extras;
    @DatabaseField
    private String signature;
    /** The person's contact details beyond the phones above as JSON (e.g. "short_phone"). */
    @DatabaseField
    private String contactExtras;
    /** The departments from the top of the organisation down to the person's, as one text. */
    @DatabaseField
    private String departmentPathName;
    /** The employment state: an index into R.array.emp_status. */
    @DatabaseField
    private String empstatus;
    /** The person's other positions (in other departments); not stored. */
    private List<OrganizationUser> otherPositions;

    @Override
    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }


    public String getAppkey() {
        return appkey;
    }

    public String getCn() {
        return cn;
    }


    public String getEn() {
        return en;
    }

    /** The Chinese name, else the English one, else the uid. */
    @Override
    public String getName() {
        return !TextUtils.isEmpty(cn) ? cn : !TextUtils.isEmpty(en) ? en : uid;
    }

    public String getMail() {
        return mail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephonenumber() {
        return telephonenumber;
    }

    public String getEmployeenumber() {
        return employeenumber;
    }

    public String getGender() {
        return gender;
    }

    public boolean isMale() {
        return "1".equals(gender);
    }

    public String getPhoto() {
        return photo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDepartmentname() {
        return departmentname;
    }


    public String getDepartmentnameEn() {
        return departmentnameEn;
    }

    public String getPositionname() {
        return positionname;
    }


    public String getPositionnameEn() {
        return positionnameEn;
    }

    public String getSignature() {
        return signature;
    }

    public String getExtras() {
        return extras;
    }

    public String getContactExtras() {
        return contactExtras;
    }

    public String getDepartmentPathName() {
        return departmentPathName;
    }

    public String getEmpstatus() {
        return empstatus;
    }

    public List<OrganizationUser> getOtherPositions() {
        return otherPositions;
    }

    @Override
    public String getOrgId() {
        return uid;
    }
}
