/*
 * Uses an entity's selected flag as a dirty marker for a contact screen: the shared listener,
 * attached by callers to observable fields, sets it on any invalidation, and resetDirty clears it.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class ContactScreenDirtyCheckHelper {

    private FXAbstractEntity entity;

    /**
     * One listener instance is shared and reads the entity at firing time, so after setModel
     * switches entities it marks the new one.
     */
    private final InvalidationListener listener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            assert entity != null;
            entity.setSelected(true);
        }
    };

    /**
     * Leaves entity null, so setModel must be called before the listener fires or resetDirty or
     * setDirty are used.
     */
    public ContactScreenDirtyCheckHelper() {}

    public ContactScreenDirtyCheckHelper(FXAbstractEntity entity) {
        setModel(entity);
    }

    public void setModel(FXAbstractEntity entity) {
        if (entity == null) {
            throw new IllegalArgumentException("Entity cannot be null");
        }
        this.entity = entity;
    }

    public InvalidationListener getDirtyCheckListener() {
        return listener;
    }

    public void resetDirty() {
        entity.setSelected(false);
    }

    public void setDirty() {
        entity.setSelected(true);
    }
}
