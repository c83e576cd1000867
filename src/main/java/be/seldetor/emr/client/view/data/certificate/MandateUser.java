/*
 * Pairs an FXUser with an actor identifier as observable properties, so a view can bind to both.
 * The user is set by the constructor. The actor id starts as an empty string rather than null.
 */
package be.seldetor.emr.client.view.data.certificate;

import be.seldetor.emr.dto.javafx.FXUser;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class MandateUser {

    private final SimpleObjectProperty<FXUser>  user    = new SimpleObjectProperty<>(this, "user");
    /**
     * Unlike user, this property is created without a bean or name. getActorId returns "" until a
     * value is set.
     */
    private final SimpleStringProperty actorId = new SimpleStringProperty("");

    public MandateUser(final FXUser user) {
        setUser(user);
    }

    public FXUser getUser() {
        return user.get();
    }

    public void setUser(final FXUser user) {
        this.user.set(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }

    public String getActorId() {
        return actorId.get();
    }

    public void setActorId(final String actorId) {
        this.actorId.set(actorId);
    }

    public SimpleStringProperty actorIdProperty() {
        return actorId;
    }
}
