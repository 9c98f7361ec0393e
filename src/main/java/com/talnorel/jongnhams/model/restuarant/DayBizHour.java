/*
 * Pairs a day name with the list of business-hour strings for that day.
 */
package com.talnorel.jongnhams.model.restuarant;

public class DayBizHour {

    private String dayName;
    /**
     * The only constructor replaces this empty-array default with its argument, so passing null
     * leaves the field null.
     */
    private String[] bizHours = new String[0];

    public DayBizHour(String dayName, String[] bizHours) {
        this.dayName = dayName;
        this.bizHours = bizHours;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String[] getBizHours() {
        return bizHours;
    }

    public void setBizHours(String[] bizHours) {
        this.bizHours = bizHours;
    }
}
