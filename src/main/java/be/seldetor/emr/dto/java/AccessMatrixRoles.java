/*
 * Holds a list of FXUserRole objects plus an observable dirty flag that JavaFX code can bind to or
 * listen on through dirtyProperty. The constructor replaces a null list with a new empty one but
 * otherwise keeps the caller's list itself, not a copy. setUserRoles stores whatever it is given,
 * null included.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.dto.javafx.FXUserRole;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;

public class AccessMatrixRoles {

    private List<FXUserRole> userRoles;

    private final SimpleBooleanProperty dirty = new SimpleBooleanProperty();

    public AccessMatrixRoles(final List<FXUserRole> userRoles) {
        super();
        if (userRoles != null)
            this.userRoles = userRoles;
        else
            this.userRoles = new ArrayList<>();
    }

    public List<FXUserRole> getUserRoles() {
        return this.userRoles;
    }

    public void setUserRoles(final List<FXUserRole> userRoles) {
        this.userRoles = userRoles;
    }

    public boolean isDirty() {
        return this.dirty.get();
    }

    public void setDirty(final boolean dirty) {
        this.dirty.set(dirty);
    }

    public SimpleBooleanProperty dirtyProperty() {
        return this.dirty;
    }
}
