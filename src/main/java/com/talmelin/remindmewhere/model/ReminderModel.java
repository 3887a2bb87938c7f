package com.talmelin.remindmewhere.model;

/**
 * One stored reminder as a list row shows it: the row's id, the photo's bytes, the item name and
 * the place.
 */
public class ReminderModel {

    public int id;
    public byte[] image;
    public String itmeName;
    public String itemPlace;

}
