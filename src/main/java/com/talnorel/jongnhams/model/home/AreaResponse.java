/*
 * Wraps an area list under the areas key, together with three values whose JSON keys are the bare
 * numbers 0, 1 and 2. Gson maps those keys through the SerializedName annotations onto the
 * jsonMember fields, because Java field names cannot be digits.
 */
package com.talnorel.jongnhams.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaResponse{

    @SerializedName("0")
    private int jsonMember0;

    /**
     * The element type is Object, so Gson fills this with its default types for each element, such
     * as maps, strings or doubles, rather than model classes.
     */
    @SerializedName("1")
    private List<Object> jsonMember1;

    @SerializedName("2")
    private int jsonMember2;

    /**
     * This is null when the key is absent; each entry can carry its own nested sub-areas.
     */
    @SerializedName("areas")
    private List<Area> areas;

    public void setJsonMember0(int jsonMember0){
        this.jsonMember0 = jsonMember0;
    }

    public int getJsonMember0(){
        return jsonMember0;
    }

    public void setJsonMember1(List<Object> jsonMember1){
        this.jsonMember1 = jsonMember1;
    }

    public List<Object> getJsonMember1(){
        return jsonMember1;
    }

    public void setJsonMember2(int jsonMember2){
        this.jsonMember2 = jsonMember2;
    }

    public int getJsonMember2(){
        return jsonMember2;
    }

    public void setAreas(List<Area> areas){
        this.areas = areas;
    }

    public List<Area> getAreas(){
        return areas;
    }

    @Override
    public String toString(){
        return
                "AreaResponse{" +
                        "0 = '" + jsonMember0 + '\'' +
                        ",1 = '" + jsonMember1 + '\'' +
                        ",2 = '" + jsonMember2 + '\'' +
                        ",areas = '" + areas + '\'' +
                        "}";
    }
}
