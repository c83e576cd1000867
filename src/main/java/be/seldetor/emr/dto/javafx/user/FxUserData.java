/*
 * Holds the same user data as FXUserDataResponse in JavaFX properties, so UI code can bind to or
 * observe the user, the roles and the two flags. The response constructor copies each field
 * through the setters, so listeners added afterwards see only later changes. Roles are kept twice:
 * as a plain list and as an observable wrapper over that same list.
 */
package be.seldetor.emr.dto.javafx.user;

import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class FxUserData {

    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    /**
     * Both flags start false until a setter or the response constructor sets them.
     */
    private final SimpleBooleanProperty inconsistentState = new SimpleBooleanProperty(this, "inconsistentState", false);
    private final SimpleBooleanProperty aiProLicense = new SimpleBooleanProperty(this, "aiProLicense", false);

    /**
     * Backs the observable list held in roles; setRoles replaces this reference and the wrapper
     * together from the same argument.
     */
    private List<RoleType> rolesValue = new ArrayList<>();
    private final SimpleListProperty<RoleType> roles = new SimpleListProperty<>(this, "roles", FXCollections.observableList(rolesValue));

    public FxUserData() {
    }

    public FxUserData(FXUserDataResponse response) {
        setUser(response.getUser());
        setRoles(response.getRoles());
        setInconsistentState(response.isInconsistentState());
        setAiProLicense(response.isAiProLicense());
    }

    public FXUser getUser() {
        return user.get();
    }

    public void setUser(FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {return user;}

    public List<RoleType> getRolesValue() {
        return rolesValue;
    }

    public ObservableList<RoleType> getRoles() {
        return roles.get();
    }

    /**
     * Wraps the given list without copying it, so edits through getRoles() change the caller's
     * list and getRolesValue(), while edits made directly on the plain list fire no change events.
     */
    public void setRoles(List<RoleType> roles) {
        this.rolesValue = roles != null ? roles : new ArrayList<>();
        this.roles.setValue(FXCollections.observableList(this.rolesValue));
     }

    public SimpleListProperty<RoleType> rolesProperty() {return roles;}


    public boolean getInconsistentState() {
        return inconsistentState.get();
    }

    public void setInconsistentState(boolean inconsistentState) {
        this.inconsistentState.setValue(inconsistentState);
    }

    public SimpleBooleanProperty inconsistentStateProperty() {return inconsistentState;}

    public boolean getAiProLicense() {
        return aiProLicense.get();
    }

    public void setAiProLicense(boolean aiProLicense) {
        this.aiProLicense.setValue(aiProLicense);
    }

    public SimpleBooleanProperty aiProLicenseProperty() {return aiProLicense;}
}
