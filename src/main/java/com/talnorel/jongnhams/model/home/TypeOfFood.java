package com.talnorel.jongnhams.model.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Food type tree node. It is passed whole in a Bundle, so subTypes must stay Serializable too.
 */
public class TypeOfFood implements Serializable {

    private int id;

    private String name;

    /**
     * Icon path relative to the site root.
     */
    private String icon;

    /**
     * 0 for a top-level type.
     */
    @SerializedName("parent_id")
    private int parentId;

    /**
     * Null when the JSON has no sub_types, which means no sub-types.
     */
    @SerializedName("sub_types")
    private TypeOfFood[] subTypes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getParentId() {
        return parentId;
    }

    public TypeOfFood[] getSubTypes() {
        return subTypes;
    }
}
