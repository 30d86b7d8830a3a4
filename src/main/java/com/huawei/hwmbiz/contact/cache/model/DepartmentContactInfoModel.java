/*
 * Holds what is known about the members of one department, split two ways: this level only or this
 * level with all levels below, and ordinary users, hard terminals or both. Each count starts at -1
 * and each list starts as an empty ArrayList. So the count, not the list, tells "not loaded" apart
 * from "loaded with zero members". Setters store the given values and list references as they are,
 * with no checks.
 */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a department as far as downloaded: ordinary users, hard terminals and all, on
 * this level and on all levels below; a count of -1 means not known yet.
 */
public class DepartmentContactInfoModel {
    /**
     * Null until setDeptCode is called, since there is no constructor that takes it.
     */
    private String deptCode;

    /**
     * The all-level counts include members of sub-departments. A value of -1 means unset, which
     * differs from a real count of 0.
     */
    private int allLevelOrdinaryCount = -1;

    private int allLevelTerminalCount = -1;

    /**
     * The total for both kinds also starts at -1, and no code here derives it from the ordinary
     * and terminal counts; it holds only what its setter stores.
     */
    private int allLevelTotalCount = -1;

    /**
     * The current-level counts cover only the department itself, and likewise start at -1 until
     * set.
     */
    private int currentLevelOrdinaryCount = -1;

    private int currentLevelTerminalCount = -1;

    private int currentLevelTotalCount = -1;

    /**
     * The lists start empty rather than null, so a caller can iterate before anything is set. A
     * later setter call with null replaces that empty list with null.
     */
    private List<CorporateContactInfoModel> allLevelOrdinaryList = new ArrayList<>();

    private List<CorporateContactInfoModel> allLevelTerminalList = new ArrayList<>();

    /**
     * Both-kinds lists are kept separately from the ordinary and terminal lists, so they are not
     * built by joining those two.
     */
    private List<CorporateContactInfoModel> allLevelTotalList = new ArrayList<>();

    /**
     * The current-level lists hold members of this department alone, and are filled only through
     * their setters.
     */
    private List<CorporateContactInfoModel> currentLevelOrdinaryList = new ArrayList<>();

    private List<CorporateContactInfoModel> currentLevelTerminalList = new ArrayList<>();

    private List<CorporateContactInfoModel> currentLevelTotalList = new ArrayList<>();

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public int getAllLevelOrdinaryCount() {
        return allLevelOrdinaryCount;
    }

    public void setAllLevelOrdinaryCount(int allLevelOrdinaryCount) {
        this.allLevelOrdinaryCount = allLevelOrdinaryCount;
    }

    public int getAllLevelTerminalCount() {
        return allLevelTerminalCount;
    }

    public void setAllLevelTerminalCount(int allLevelTerminalCount) {
        this.allLevelTerminalCount = allLevelTerminalCount;
    }

    public int getAllLevelTotalCount() {
        return allLevelTotalCount;
    }

    public void setAllLevelTotalCount(int allLevelTotalCount) {
        this.allLevelTotalCount = allLevelTotalCount;
    }

    public void setCurrentLevelOrdinaryCount(int currentLevelOrdinaryCount) {
        this.currentLevelOrdinaryCount = currentLevelOrdinaryCount;
    }

    public void setCurrentLevelTerminalCount(int currentLevelTerminalCount) {
        this.currentLevelTerminalCount = currentLevelTerminalCount;
    }

    public void setCurrentLevelTotalCount(int currentLevelTotalCount) {
        this.currentLevelTotalCount = currentLevelTotalCount;
    }

    public List<CorporateContactInfoModel> getAllLevelOrdinaryList() {
        return allLevelOrdinaryList;
    }

    /**
     * Keeps the caller's list, not a copy, so adding to it afterwards also changes this model.
     */
    public void setAllLevelOrdinaryList(List<CorporateContactInfoModel> allLevelOrdinaryList) {
        this.allLevelOrdinaryList = allLevelOrdinaryList;
    }

    public List<CorporateContactInfoModel> getAllLevelTerminalList() {
        return allLevelTerminalList;
    }

    public void setAllLevelTerminalList(List<CorporateContactInfoModel> allLevelTerminalList) {
        this.allLevelTerminalList = allLevelTerminalList;
    }

    public List<CorporateContactInfoModel> getAllLevelTotalList() {
        return allLevelTotalList;
    }

    public void setAllLevelTotalList(List<CorporateContactInfoModel> allLevelTotalList) {
        this.allLevelTotalList = allLevelTotalList;
    }

    public void setCurrentLevelOrdinaryList(List<CorporateContactInfoModel> currentLevelOrdinaryList) {
        this.currentLevelOrdinaryList = currentLevelOrdinaryList;
    }

    public void setCurrentLevelTerminalList(List<CorporateContactInfoModel> currentLevelTerminalList) {
        this.currentLevelTerminalList = currentLevelTerminalList;
    }

    public void setCurrentLevelTotalList(List<CorporateContactInfoModel> currentLevelTotalList) {
        this.currentLevelTotalList = currentLevelTotalList;
    }
}
