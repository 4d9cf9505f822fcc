/*
 * Serializable message record. Only read has a setter, so a message can be marked read in the app
 * while the other fields stay as filled.
 */
package com.vellanor.bean.other;

import java.io.Serializable;

/**
 * A message to the user.
 */
public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String time;
    private String message;
    private boolean read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this object; nothing here sends the change anywhere.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
