/*
 * Holds one user's details as JavaFX properties that JAXB and Jackson serialize through the
 * getters: the user, their addresses, their roles and their configuration. Each single value lives
 * in an object property. Each list lives in a plain backing list wrapped by an observable list
 * property, and the setters replace both together so they keep pointing at the same list. clone
 * deep-copies every part through cloneNested, and the visitor methods dispatch to visitUserInfo.
 * map, hasChanged and the link-building methods do no per-field work here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IUserInfo;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * The information about a specific user.
 */
@XmlRootElement(name = "UserInfo")
@XmlType(name = "UserInfo")
@JsonTypeName("UserInfo")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXUserInfo implements IUserInfo {
    private static final long CUT_OFF = 0x1fL;

    /**
     * Returns the literal text null for a missing entity, so nested printing never fails on an
     * empty reference.
     */
    public static String toFullString(final FXUserInfo entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Prints at most the first 0x1f (31) entries, each through the single-entity helper, and
     * appends an ellipsis when more exist. For example, 40 entries give 31 strings followed by
     * ..., while exactly 31 give no ellipsis. An empty collection gives [] and a null one gives
     * null.
     */
    public static String toFullString(final Collection<? extends FXUserInfo> entities) {
        if (entities != null) {
            java.util.List<String> fullStrings = entities.stream().map(e -> FXUserInfo.toFullString(e))
                    .limit(java.lang.Math.min(0x1fL, java.lang.Integer.MAX_VALUE)).collect(java.util.stream.Collectors.toList());
            if (entities.size() > 0x1fL) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    private final SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser> user;

    /**
     * Plain list backing the addresses property. getAddresses returns this list itself, so edits
     * made through it change the property's contents without being reported to the property's
     * listeners.
     */
    private java.util.List<be.seldetor.emr.dto.javafx.FXAddress> addressesValue;
    private final javafx.beans.property.SimpleListProperty<be.seldetor.emr.dto.javafx.FXAddress> addresses;

    /**
     * Backing list for the roles property, with the same sharing as the addresses pair above.
     */
    private java.util.List<be.seldetor.emr.dto.javafx.FXUserRole> userRolesValue;
    private final javafx.beans.property.SimpleListProperty<be.seldetor.emr.dto.javafx.FXUserRole> userRoles;

    private final SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUserConfiguration> userConfiguration;

    public FXUserInfo() {
        // Each property records this object as its bean and its field name, which JavaFX listeners
        // can read back to identify the source of a change.
        this.user = new SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser>(this, "user");

        this.addressesValue = new ArrayList<>();
        // observableList wraps addressesValue rather than copying it, so the property and the
        // getter start out sharing one list.
        this.addresses = new SimpleListProperty<>(this, "addresses", FXCollections.observableList(addressesValue));

        this.userRolesValue = new ArrayList<>();
        this.userRoles = new SimpleListProperty<>(this, "userRoles", FXCollections.observableList(userRolesValue));

        this.userConfiguration = new SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUserConfiguration>(this, "userConfiguration");
    }

    /**
     * The user.
     */
    @Override
    @XmlElement(name = "user")
    public be.seldetor.emr.dto.javafx.FXUser getUser() {
        return user.getValue();
    }

    public void setUser(final be.seldetor.emr.dto.javafx.FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser> userProperty() {
        return user;
    }

    /**
     * The addresses.
     */
    @Override
    @XmlElement(name = "addresses")
    public java.util.List<be.seldetor.emr.dto.javafx.FXAddress> getAddresses() {
        return addressesValue;
    }

    /**
     * Replaces the backing list and rewraps that same list in the property, so getter and property
     * stay in step. The caller's list is kept rather than copied, and later edits to it show
     * through both.
     */
    public void setAddresses(final java.util.List<be.seldetor.emr.dto.javafx.FXAddress> addresses) {
        this.addressesValue = addresses;
        this.addresses.setValue(FXCollections.observableList(addresses));
    }

    public SimpleListProperty<be.seldetor.emr.dto.javafx.FXAddress> addressesProperty() {
        return addresses;
    }

    /**
     * The user roles.
     */
    @Override
    @XmlElement(name = "userRoles")
    public java.util.List<be.seldetor.emr.dto.javafx.FXUserRole> getUserRoles() {
        return userRolesValue;
    }

    /**
     * Keeps the getter's list and the property's list identical, exactly as setAddresses does.
     */
    public void setUserRoles(final java.util.List<be.seldetor.emr.dto.javafx.FXUserRole> userRoles) {
        this.userRolesValue = userRoles;
        this.userRoles.setValue(FXCollections.observableList(userRoles));
    }

    public SimpleListProperty<be.seldetor.emr.dto.javafx.FXUserRole> userRolesProperty() {
        return userRoles;
    }

    /**
     * The user configuration.
     */
    @Override
    @XmlElement(name = "userConfiguration")
    public be.seldetor.emr.dto.javafx.FXUserConfiguration getUserConfiguration() {
        return userConfiguration.getValue();
    }

    public void setUserConfiguration(final be.seldetor.emr.dto.javafx.FXUserConfiguration userConfiguration) {
        this.userConfiguration.setValue(userConfiguration);
    }

    public SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUserConfiguration> userConfigurationProperty() {
        return userConfiguration;
    }

    /**
     * Rejects mapping from itself and otherwise copies nothing, because this class maps no
     * attributes. A different object of any type is accepted silently.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXUserInfo clone() {
        FXUserInfo clone = new FXUserInfo();
        cloneNested(clone);
        return clone;
    }

    /**
     * Only needed for entities in an inheritance tree. Top-level entities override {@link FXUserInfo#clone()}, but lower level
     * entities don't need to.
     */
    protected void cloneNested(final Object clone) {
        // The cast is unchecked, so passing anything other than an FXUserInfo throws
        // ClassCastException.
        FXUserInfo typedClone = (FXUserInfo) clone;
        be.seldetor.emr.dto.javafx.FXUser user = getUser();
        // A null user stays null on the clone; otherwise the clone gets its own copy through
        // FXUser.clone.
        if (user != null) {
            be.seldetor.emr.dto.javafx.FXUser userClone = user.clone();
            typedClone.setUser(userClone);
        }
        java.util.List<be.seldetor.emr.dto.javafx.FXAddress> addresses = getAddresses();
        // Each address is cloned into a new list sized to the source, so the clone shares neither
        // the list nor its elements with this object. A null element would fail when clone is
        // called on it.
        java.util.List<be.seldetor.emr.dto.javafx.FXAddress> addressesClone = new ArrayList<>(addresses.size());
        for (be.seldetor.emr.dto.javafx.FXAddress value : addresses) {
            be.seldetor.emr.dto.javafx.FXAddress valueClone = value.clone();
            addressesClone.add(valueClone);
        }
        typedClone.setAddresses(addressesClone);
        // Roles are copied element by element in the same way as the addresses, so the clone owns
        // separate role objects.
        java.util.List<be.seldetor.emr.dto.javafx.FXUserRole> userRoles = getUserRoles();
        java.util.List<be.seldetor.emr.dto.javafx.FXUserRole> userRolesClone = new ArrayList<>(userRoles.size());
        for (be.seldetor.emr.dto.javafx.FXUserRole value : userRoles) {
            be.seldetor.emr.dto.javafx.FXUserRole valueClone = value.clone();
            userRolesClone.add(valueClone);
        }
        typedClone.setUserRoles(userRolesClone);
        be.seldetor.emr.dto.javafx.FXUserConfiguration userConfiguration = getUserConfiguration();
        // Like the user, a missing configuration leaves the clone's value null rather than
        // failing.
        if (userConfiguration != null) {
            be.seldetor.emr.dto.javafx.FXUserConfiguration userConfigurationClone = userConfiguration.clone();
            typedClone.setUserConfiguration(userConfigurationClone);
        }
    }

    /**
     * Accept method for the {@link Visitor} visitor. This calls only the visit method on this exact class. However, If
     * there's nested Entity fields with compositions, each of these needs to be acceptNested manually, if desired.
     * 
     * @see #acceptNested(Visitor)
     */
    @Override
    public <T extends Object> T accept(Visitor<T> visitor) {
        return visitor.visitUserInfo(this);
    }

    /**
     * AcceptNested method for the {@link Visitor} visitor. This calls the visit method on this exact class, and if this
     * returns a non-null result, also calls the corresponding acceptNested methods on all the Entities contained in this Entity.
     * 
     * @see #accept(Visitor)
     */
    @Override
    public <T extends Object> T acceptNested(Visitor<T> visitor) {
        // The visitor's result decides whether to descend: a null result stops the walk at this
        // object.
        T result = visitor.visitUserInfo(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Has nothing to visit here, so acceptNested visits only this object.
     */
    protected <T extends Object> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Starts from the root with a null path, so the path-taking overload treats this object as
        // the base.
        buildLinkIDs(null, linkReplacementTuples);
    }

    /**
     * If path is not <code>null</code>, the path of this element relative to a base object (the root of one of the lists
     * descended upon)
     */
    protected void buildLinkIDs(final String path, final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public java.util.List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a fresh empty list and a null path. Since the overload adds nothing, the
        // result here is always an empty list.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    /**
     * If path is not <code>null</code>, the path of this element relative to a base object (the root of one of the lists
     * descended upon)
     */
    protected java.util.List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final java.util.List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // getClass is called on the argument first, so a null argument throws NullPointerException
        // and an object of another class throws IllegalArgumentException.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        // No attributes are compared, so any object of the same class counts as unchanged.
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Uses each nested value's own toString and prints the lists with their list text, unlike
        // toFullString.
        return getClass().getSimpleName() + " [user=" + getUser() + ", addresses=" + getAddresses() + ", userRoles=" + getUserRoles() + ", userConfiguration=" + getUserConfiguration() + "]";
    }

    public String toFullString() {
        // Each part goes through its type's static toFullString helper instead of toString.
        return getClass().getSimpleName() + " [user=" + FXUser.toFullString(getUser()) + ", addresses=" + FXAddress.toFullString(getAddresses()) + ", userRoles=" + FXUserRole.toFullString(getUserRoles()) + ", userConfiguration=" + FXUserConfiguration.toFullString(getUserConfiguration()) + "]";
    }
}
