/*
 * An ORMLite entity and Serializable value for a service account, with sid as the primary key that
 * also defines equality and hash code. Titles and summaries are resolved per locale by parsing the
 * JSON map in titleAll or summaryAll on each call, falling back to the plain field. isBlock and
 * isDeleted are int columns read as true only for 1.
 */
package com.branoro.serviceno.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Map;

/**
 * A service account: its id, names and summary (one each, plus all languages as a JSON map from
 * locale to text in titleAll/summaryAll), icon, category, the pinyin letters of its title and
 * whether the user subscribed to it. Stored in the table "ServiceInfo".
 */
@DatabaseTable(tableName = "ServiceInfo")
public class ServiceInfo implements Serializable {
    @DatabaseField(id = true)
    private Integer sid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String summary;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String letter;
    /**
     * Set by ServiceBean and ServiceDao whenever the subscribed set changes.
     */
    @DatabaseField
    private boolean hasSubed;
    @DatabaseField
    private int businessType;
    @DatabaseField
    private int isBlock;
    @DatabaseField
    private int isDeleted;
    @DatabaseField
    private String titleAll;
    @DatabaseField
    private String summaryAll;

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title, for sorting. */
    public String getName() {
        // Never null: a missing title sorts as the empty string.
        return title == null ? "" : title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /** The first letter of the title's pinyin, "#" when there is none. */
    public String getInitials() {
        // Only the first character counts: "BEIJING" gives "B", and null or empty gives "#".
        return letter == null || letter.isEmpty() ? "#" : letter.substring(0, 1).toUpperCase();
    }

    public boolean isHasSubed() {
        return hasSubed;
    }

    public void setHasSubed(boolean hasSubed) {
        this.hasSubed = hasSubed;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public boolean isBlock() {
        return isBlock == 1;
    }

    public boolean isDeleted() {
        return isDeleted == 1;
    }

    public void setTitleAll(String titleAll) {
        this.titleAll = titleAll;
    }

    public void setSummaryAll(String summaryAll) {
        this.summaryAll = summaryAll;
    }

    /** The title in the locale ("en_US"), else its language ("en"), else the plain title. */
    public String getServiceTitle(String locale) {
        return inLocale(titleAll, locale, title);
    }

    public String getServiceSubTitle(String locale) {
        return inLocale(summaryAll, locale, summary);
    }

    private static String inLocale(String all, String locale, String def) {
        // No map, an empty map string or no locale means the plain field, without parsing.
        if (all == null || all.isEmpty() || locale == null) {
            return def;
        }
        try {
            // Parsed again on every call; nothing is cached.
            Map<String, String> texts = new Gson().fromJson(all, new TypeToken<Map<String, String>>() {
            }.getType());
            String text = texts.get(locale);
            // Example: locale "en_US" with only "en" in the map tries "en_US", misses, then takes
            // the "en" text.
            if (text == null && locale.contains("_")) {
                text = texts.get(locale.substring(0, locale.indexOf('_')));
            }
            // An empty translation counts as missing.
            return text == null || text.isEmpty() ? def : text;
        } catch (RuntimeException e) {
            // JSON that is not a map of strings lands here and also yields the plain field.
            return def;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two accounts are equal only when both have the same non-null sid; an account without a
        // sid equals nothing.
        return o instanceof ServiceInfo && sid != null && sid.equals(((ServiceInfo) o).sid);
    }

    @Override
    public int hashCode() {
        // Matches equals: the sid's hash, or 0 without one.
        return sid == null ? 0 : sid.hashCode();
    }
}
