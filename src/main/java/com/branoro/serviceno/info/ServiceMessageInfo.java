/*
 * An ORMLite-mapped row holding one article of an article-card message. Its foreign servicePush
 * column links it to the ServicePushInfo whose eager msgCollection lists the articles. Only the
 * title, summary, cover, url, widget identifier, extras and owning push have accessors here.
 */
package com.branoro.serviceno.info;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One article of a service account's card: title, summary, cover picture and the page it opens
 * (url, or a module by mc_widget_identifier with extras). Stored in "ServiceMessageTable".
 */
@DatabaseTable(tableName = "ServiceMessageTable")
public class ServiceMessageInfo implements Serializable {
    /**
     * The database assigns this id on insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Integer sid;
    @DatabaseField
    private Integer pushId;
    @DatabaseField
    private Integer msgType;
    @DatabaseField
    private String title;
    @DatabaseField
    private String summary;
    @DatabaseField
    private String cover;
    @DatabaseField
    private String url;
    @DatabaseField
    private String mc_widget_identifier;
    @DatabaseField
    private String extras;
    @DatabaseField
    private Integer openType;
    @DatabaseField
    private Integer languageType;
    /**
     * Only the parent push's id is stored in this row's column. Because the field is transient,
     * Java serialization skips it, so a deserialized copy has a null servicePush.
     */
    @DatabaseField(foreign = true)
    private transient ServicePushInfo servicePush;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This reads the mc_widget_identifier column, which is the module key opened when there is no
     * url.
     */
    public String getIdentifier() {
        return mc_widget_identifier;
    }

    public String getExtras() {
        return extras;
    }

    public ServicePushInfo getServicePush() {
        return servicePush;
    }

    /**
     * Set this before the row is created. A row inserted without a push has no parent id, so it
     * appears in no push's msgCollection.
     */
    public void setServicePush(ServicePushInfo servicePush) {
        this.servicePush = servicePush;
    }
}
