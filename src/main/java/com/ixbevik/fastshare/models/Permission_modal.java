/*
 * Holds one entry of the permission screen: the text, icon and type used for display, a granted
 * flag that the caller keeps current, and the Runnable that executeAction runs to ask for the
 * permission. Every field is public and mutable, so the getters and direct field access always see
 * the same values.
 */
package com.ixbevik.fastshare.models;

import android.graphics.drawable.Drawable;

/**
 * One item of the permission screen: what is asked, its state, and the action that asks for it.
 */
public class Permission_modal {

    public enum Type {
        LOCATION, STORAGE, SYSTEM_SETTINGS, WIFI
    }

    public String name;
    public String description;
    public Type type;
    public Drawable icon;
    public String actionName;
    public Runnable action;
    /**
     * The constructor never sets this, so every entry starts as not granted until setGranted is
     * called.
     */
    public boolean granted;

    public Permission_modal(String name, String description, Type type, Drawable icon, String actionName, Runnable action) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.icon = icon;
        this.actionName = actionName;
        this.action = action;
    }

    public void executeAction() {
        // An entry built with a null action throws NullPointerException here.
        action.run();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Type getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getActionName() {
        return actionName;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
