package com.talmelin.remindmewhere.model;

/**
 * One stored reminder as a list row shows it: the photo's bytes, the item name and the place.
 */
public class ReminderModel {

    public byte[] image;
    public String itmeName;
    public String itemPlace;

}
