/*
 * Carries the answer to a user overview request: one user and the list of their role types,
 * serialized by JAXB and Jackson through the getters. The roles sit in a plain backing list
 * wrapped by an observable list property, and setRoles replaces both together. map and cloneNested
 * refill this object's existing roles list, and clone also deep-copies the user. The visitor,
 * link-building and hasChanged methods do no per-field work here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IUserOverviewResponse;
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
 * The response to a user overview request.
 */
@XmlRootElement(name = "UserOverviewResponse")
@XmlType(name = "UserOverviewResponse")
@JsonTypeName("UserOverviewResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXUserOverviewResponse implements IUserOverviewResponse {
    private static final long CUT_OFF = 0x1fL;

    /**
     * Prints null for a missing response instead of failing.
     */
    public static String toFullString(final FXUserOverviewResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Caps output at the first 0x1f (31) responses and appends ... when the collection is larger.
     * For example, 32 responses give 31 strings and then .... An empty collection gives [] and
     * null gives null.
     */
    public static String toFullString(final Collection<? extends FXUserOverviewResponse> entities) {
        if (entities != null) {
            java.util.List<String> fullStrings = entities.stream().map(e -> FXUserOverviewResponse.toFullString(e))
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
     * Backing list for the roles property. getRoles returns it directly, so edits through it
     * change the property's contents but are not reported to the property's listeners.
     */
    private java.util.List<be.seldetor.emr.common.enums.security.RoleType> rolesValue;
    private final javafx.beans.property.SimpleListProperty<be.seldetor.emr.common.enums.security.RoleType> roles;

    public FXUserOverviewResponse() {
        this.user = new SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXUser>(this, "user");

        this.rolesValue = new ArrayList<>();
        // Wraps rolesValue rather than copying it, so the getter and the property start out on one
        // shared list.
        this.roles = new SimpleListProperty<>(this, "roles", FXCollections.observableList(rolesValue));
    }

    /**
     * The user's roles.
     */
    @Override
    @XmlElement
    public java.util.List<be.seldetor.emr.common.enums.security.RoleType> getRoles() {
        return rolesValue;
    }

    /**
     * Keeps the caller's list itself as the new backing list and rewraps it, so later edits to
     * that list show through both the getter and the property.
     */
    public void setRoles(final java.util.List<be.seldetor.emr.common.enums.security.RoleType> roles) {
        this.rolesValue = roles;
        this.roles.setValue(FXCollections.observableList(roles));
    }

    public SimpleListProperty<be.seldetor.emr.common.enums.security.RoleType> rolesProperty() {
        return roles;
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

    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // Refills the current list in place instead of replacing it, so the property keeps
        // wrapping the same list. The user is not mapped, and a source of another type fails on
        // the cast with ClassCastException.
        getRoles().clear();
        getRoles().addAll(((FXUserOverviewResponse) from).getRoles());
    }

    @Override
    public FXUserOverviewResponse clone() {
        FXUserOverviewResponse clone = new FXUserOverviewResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Only needed for entities in an inheritance tree. Top-level entities override {@link FXUserOverviewResponse#clone()}, but
     * lower level entities don't need to.
     */
    protected void cloneNested(final Object clone) {
        FXUserOverviewResponse typedClone = (FXUserOverviewResponse) clone;
        // Role values are copied into the clone's own list but are not cloned themselves, while
        // the user below is deep-copied when present.
        typedClone.getRoles().clear();
        typedClone.getRoles().addAll(getRoles());
        be.seldetor.emr.dto.javafx.FXUser user = getUser();
        if (user != null) {
            be.seldetor.emr.dto.javafx.FXUser userClone = user.clone();
            typedClone.setUser(userClone);
        }
    }

    /**
     * Accept method for the {@link Visitor} visitor. This calls only the visit method on this exact class.
     * However, If there's nested Entity fields with compositions, each of these needs to be acceptNested manually, if desired.
     * 
     * @see #acceptNested(Visitor)
     */
    @Override
    public <T extends Object> T accept(Visitor<T> visitor) {
        return visitor.visitUserOverviewResponse(this);
    }

    /**
     * AcceptNested method for the {@link Visitor} visitor. This calls the visit method on this exact class,
     * and if this returns a non-null result, also calls the corresponding acceptNested methods on all the Entities contained in this Entity.
     * 
     * @see #accept(Visitor)
     */
    @Override
    public <T extends Object> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops the walk before acceptNestedInternal, which visits nothing
        // here anyway.
        T result = visitor.visitUserOverviewResponse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T extends Object> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path marks this object as the base for the path-taking overload, which does
        // nothing here.
        buildLinkIDs(null, linkReplacementTuples);
    }

    /**
     * If path is not <code>null</code>, the path of this element relative to a base object (the root of one of the lists
     * descended upon)
     */
    protected void buildLinkIDs(final String path, final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public java.util.List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Always yields a new empty list, because the overload returns the list it is given
        // without adding to it.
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
        // A null argument throws NullPointerException at getClass, and another class throws
        // IllegalArgumentException. An object of the same class always reports no change, since
        // nothing is compared.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [user=" + getUser() + ", roles=" + getRoles() + "]";
    }

    public String toFullString() {
        // Only the user goes through a full-string helper; the roles are printed as the list's own
        // text in both methods.
        return getClass().getSimpleName() + " [user=" + FXUser.toFullString(getUser()) + ", roles=" + getRoles() + "]";
    }
}
