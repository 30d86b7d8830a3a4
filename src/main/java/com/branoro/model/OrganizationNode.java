package com.branoro.model;

/** A node of the organisation tree: a department or a person. */
public abstract class OrganizationNode implements java.io.Serializable {

    /** The row id in the local organisation database. */
    public abstract int getId();

    public abstract String getName();

    /** The node's id in the organisation: the department id, or the person's uid. */
    public abstract String getOrgId();
}
