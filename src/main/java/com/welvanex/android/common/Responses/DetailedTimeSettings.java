/*
 * Holds one week of time windows and a zone as a plain bean: each day has an all-day flag and
 * from/to texts, each read and written through its own accessor. No accessor checks or couples its
 * values, so keeping each day either all-day or with both times set is up to the caller. Copies
 * are made by writing the object out with Gson and reading it back in.
 */
package com.welvanex.android.common.Responses;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Weekly hours used by call forwarding, do-not-disturb and the message auto reply. For each day
 * either allDay is set (from and to are then empty) or from and to hold 24-hour "HH:mm" times.
 * timezone is the zone id the times are in, e.g. "Europe/Paris"; empty means not chosen yet.
 *
 * It travels as JSON: toString gives that JSON, and clone copies through it.
 */
public class DetailedTimeSettings implements Serializable {

    /**
     * Fixes the Java serialization identity of the class; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Empty until setTimezone is called, so a new object names no zone.
     */
    private String timezone = "";

    /**
     * Every day starts as not all-day with empty from and to, i.e. no hours set.
     */
    private boolean monAllDay = false;
    private String monFrom = "";
    private String monTo = "";

    private boolean tueAllDay = false;
    private String tueFrom = "";
    private String tueTo = "";

    private boolean wedAllDay = false;
    private String wedFrom = "";
    private String wedTo = "";

    private boolean thuAllDay = false;
    private String thuFrom = "";
    private String thuTo = "";

    private boolean friAllDay = false;
    private String friFrom = "";
    private String friTo = "";

    private boolean satAllDay = false;
    private String satFrom = "";
    private String satTo = "";

    private boolean sunAllDay = false;
    private String sunFrom = "";
    private String sunTo = "";

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isMonAllDay() {
        return monAllDay;
    }

    /**
     * Setting all-day does not clear monFrom and monTo; a caller switching to all-day empties them
     * itself. The same holds for every other day.
     */
    public void setMonAllDay(boolean monAllDay) {
        this.monAllDay = monAllDay;
    }

    public String getMonFrom() {
        return monFrom;
    }

    /**
     * Stored as given; a null here is not turned back into "" until the object is cloned.
     */
    public void setMonFrom(String monFrom) {
        this.monFrom = monFrom;
    }

    public String getMonTo() {
        return monTo;
    }

    public void setMonTo(String monTo) {
        this.monTo = monTo;
    }

    public boolean isTueAllDay() {
        return tueAllDay;
    }

    public void setTueAllDay(boolean tueAllDay) {
        this.tueAllDay = tueAllDay;
    }

    public String getTueFrom() {
        return tueFrom;
    }

    public void setTueFrom(String tueFrom) {
        this.tueFrom = tueFrom;
    }

    public String getTueTo() {
        return tueTo;
    }

    public void setTueTo(String tueTo) {
        this.tueTo = tueTo;
    }

    public boolean isWedAllDay() {
        return wedAllDay;
    }

    public void setWedAllDay(boolean wedAllDay) {
        this.wedAllDay = wedAllDay;
    }

    public String getWedFrom() {
        return wedFrom;
    }

    public void setWedFrom(String wedFrom) {
        this.wedFrom = wedFrom;
    }

    public String getWedTo() {
        return wedTo;
    }

    public void setWedTo(String wedTo) {
        this.wedTo = wedTo;
    }

    public boolean isThuAllDay() {
        return thuAllDay;
    }

    public void setThuAllDay(boolean thuAllDay) {
        this.thuAllDay = thuAllDay;
    }

    public String getThuFrom() {
        return thuFrom;
    }

    public void setThuFrom(String thuFrom) {
        this.thuFrom = thuFrom;
    }

    public String getThuTo() {
        return thuTo;
    }

    public void setThuTo(String thuTo) {
        this.thuTo = thuTo;
    }

    public boolean isFriAllDay() {
        return friAllDay;
    }

    public void setFriAllDay(boolean friAllDay) {
        this.friAllDay = friAllDay;
    }

    public String getFriFrom() {
        return friFrom;
    }

    public void setFriFrom(String friFrom) {
        this.friFrom = friFrom;
    }

    public String getFriTo() {
        return friTo;
    }

    public void setFriTo(String friTo) {
        this.friTo = friTo;
    }

    public boolean isSatAllDay() {
        return satAllDay;
    }

    public void setSatAllDay(boolean satAllDay) {
        this.satAllDay = satAllDay;
    }

    public String getSatFrom() {
        return satFrom;
    }

    public void setSatFrom(String satFrom) {
        this.satFrom = satFrom;
    }

    public String getSatTo() {
        return satTo;
    }

    public void setSatTo(String satTo) {
        this.satTo = satTo;
    }

    public boolean isSunAllDay() {
        return sunAllDay;
    }

    public void setSunAllDay(boolean sunAllDay) {
        this.sunAllDay = sunAllDay;
    }

    public String getSunFrom() {
        return sunFrom;
    }

    public void setSunFrom(String sunFrom) {
        this.sunFrom = sunFrom;
    }

    public String getSunTo() {
        return sunTo;
    }

    public void setSunTo(String sunTo) {
        this.sunTo = sunTo;
    }

    /**
     * A deep copy, so the copy can be edited without touching src. A null src gives null.
     */
    public static DetailedTimeSettings clone(DetailedTimeSettings src) {
        if (src == null)
            return null;
        // A new Gson is made on each call, so no state is kept between copies.
        Gson gson = new Gson();
        // The object goes out to JSON and comes back as a new one, so the copy shares no field
        // reference with src. Gson leaves null fields out of the JSON, and the field defaults then
        // stand, so a field set to null comes back as "" in the copy.
        return gson.fromJson(gson.toJson(src), DetailedTimeSettings.class);
    }

    /**
     * The settings as JSON, which Gson reads back into an equal object.
     */
    @Override
    public String toString() {
        // Gson writes instance fields only, so the static serialVersionUID never appears, and a
        // null field is left out rather than written as null.
        return new Gson().toJson(this);
    }
}
