/*
 * Holds one area node read from JSON by Gson, with its id, parent id, country id, name and map
 * coordinates. The sub_areas list holds nested Area objects of the same type, so one parsed
 * response yields a whole tree of areas. The class is Java-serializable, which also requires the
 * List implementation that holds the sub-areas to be serializable.
 */
package com.talnorel.jongnhams.model.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Area implements Serializable{

    /**
     * The map coordinates are kept as the strings that arrive in the JSON, so any caller that
     * needs numbers must parse maplat and maplon itself.
     */
    @SerializedName("maplon")
    private String maplon;

    /**
     * This field is null when sub_areas is absent, so callers walking the tree must check for null
     * as well as for an empty list.
     */
    @SerializedName("sub_areas")
    private List<Area> subAreas;

    @SerializedName("parent_id")
    private int parentId;

    @SerializedName("name")
    private String name;

    @SerializedName("maplat")
    private String maplat;

    @SerializedName("id")
    private int id;

    @SerializedName("country_id")
    private int countryId;

    public void setMaplon(String maplon){
        this.maplon = maplon;
    }

    public String getMaplon(){
        return maplon;
    }

    public void setSubAreas(List<Area> subAreas){
        this.subAreas = subAreas;
    }

    public List<Area> getSubAreas(){
        return subAreas;
    }

    public void setParentId(int parentId){
        this.parentId = parentId;
    }

    public int getParentId(){
        return parentId;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setMaplat(String maplat){
        this.maplat = maplat;
    }

    public String getMaplat(){
        return maplat;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setCountryId(int countryId){
        this.countryId = countryId;
    }

    public int getCountryId(){
        return countryId;
    }

    @Override
    public String toString(){
        // The string includes subAreas, and each child's toString runs in turn, so the output
        // covers the entire subtree below this node.
        return
                "Area{" +
                        "maplon = '" + maplon + '\'' +
                        ",sub_areas = '" + subAreas + '\'' +
                        ",parent_id = '" + parentId + '\'' +
                        ",name = '" + name + '\'' +
                        ",maplat = '" + maplat + '\'' +
                        ",id = '" + id + '\'' +
                        ",country_id = '" + countryId + '\'' +
                        "}";
    }
}
