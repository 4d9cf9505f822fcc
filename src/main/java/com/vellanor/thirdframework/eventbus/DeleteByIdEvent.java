package com.vellanor.thirdframework.eventbus;

/**
 * Asks for the search history entry with this id to be deleted.
 */
public class DeleteByIdEvent {
    public int id;

    public DeleteByIdEvent(int id) {
        this.id = id;
    }
}
