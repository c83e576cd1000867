/*
 * Holds a user reference for audit records as JavaFX properties: id, username, triagram and names.
 * FXAuditEntry uses it for both the acting user and onBehalfOf. The getter, setter and property
 * accessor for each field share one property object. map and cloneNested copy all five fields, and
 * with no child objects the visitor and link methods do no nested work. toString shows only
 * userId, while toFullString lists every field.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAuditUser;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;

@SuppressWarnings("unused")
@XmlRootElement(name = "AuditUser")
@XmlType(name = "AuditUser")
@JsonTypeName("AuditUser")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXAuditUser implements IAuditUser {

    /**
     * Largest number of users the collection toFullString renders before "..." is appended.
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXAuditUser entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Converts at most CUT_OFF users, so 50 users give 31 full strings followed by "...". An empty
     * collection gives "[]", a null collection gives "null", and null elements render as "null".
     */
    public static String toFullString(final Collection<? extends FXAuditUser> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                .map(e -> FXAuditUser.toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[")
                .append(String.join(", ", fullStrings))
                .append("]")
                .toString();
        } else {
            return "null";
        }
    }

    public FXAuditUser() {
    }

    /**
     * userId starts at 0 and each string at "", so an unset user prints as userId=0 with empty
     * names.
     */
    private final SimpleLongProperty userId = new SimpleLongProperty(this, "userId");
    private final SimpleStringProperty username = new SimpleStringProperty(this, "username", "");
    private final SimpleStringProperty triagram = new SimpleStringProperty(this, "triagram", "");
    private final SimpleStringProperty firstname = new SimpleStringProperty(this, "firstname", "");
    private final SimpleStringProperty lastname = new SimpleStringProperty(this, "lastname", "");

    @Override
    @XmlElement
    public long getUserId() {
        return userId.get();
    }

    public void setUserId(final long userId) {
        this.userId.set(userId);
    }

    public SimpleLongProperty userIdProperty() {
        return userId;
    }

    @Override
    @XmlElement
    public String getUsername() {
        return username.getValue();
    }

    public void setUsername(final String username) {
        this.username.setValue(username);
    }

    public SimpleStringProperty usernameProperty() {
        return username;
    }

    @Override
    @XmlElement
    public String getTriagram() {
        return triagram.getValue();
    }

    public void setTriagram(final String triagram) {
        this.triagram.setValue(triagram);
    }

    public SimpleStringProperty triagramProperty() {
        return triagram;
    }

    @Override
    @XmlElement
    public String getFirstname() {
        return firstname.getValue();
    }

    public void setFirstname(final String firstname) {
        this.firstname.setValue(firstname);
    }

    public SimpleStringProperty firstnameProperty() {
        return firstname;
    }

    @Override
    @XmlElement
    public String getLastname() {
        return lastname.getValue();
    }

    public void setLastname(final String lastname) {
        this.lastname.setValue(lastname);
    }

    public SimpleStringProperty lastnameProperty() {
        return lastname;
    }

    /**
     * Copies all five fields from another FXAuditUser through the setters, so bound listeners
     * fire. Passing this instance throws IllegalArgumentException, another type throws
     * ClassCastException, and null throws NullPointerException.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        final FXAuditUser auditUser = (FXAuditUser) from;
        setUserId(auditUser.getUserId());
        setUsername(auditUser.getUsername());
        setTriagram(auditUser.getTriagram());
        setFirstname(auditUser.getFirstname());
        setLastname(auditUser.getLastname());
    }

    @Override
    public FXAuditUser clone() {
        final FXAuditUser clone = new FXAuditUser();
        cloneNested(clone);
        return clone;
    }

    /**
     * All five values are a long or Strings, which are immutable, so the copy shares no mutable
     * state with this user.
     */
    protected void cloneNested(final Object clone) {
        final FXAuditUser typedClone = (FXAuditUser) clone;

        typedClone.setUserId(getUserId());
        typedClone.setUsername(getUsername());
        typedClone.setTriagram(getTriagram());
        typedClone.setFirstname(getFirstname());
        typedClone.setLastname(getLastname());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitAuditUser(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // The visitor's result is returned as is; the nested step is empty, so a non-null result
        // leads to no further calls.
        T result = visitor.visitAuditUser(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @SuppressWarnings("all")
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // No implementation for AuditUser
    }

    public void buildLinkIDs() {
    }

    /**
     * Passes a null path as the root; the protected step leaves the map untouched.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    @SuppressWarnings("all")
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // No implementation for AuditUser
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Returns a new empty list, because the protected step hands back the list it was given
        // unchanged.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    @SuppressWarnings("all")
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
                                                                    final List<LinkReplacementTuple> linkReplacementTuples) {
        // No implementation for AuditUser
        return linkReplacementTuples;
    }

    /**
     * Two objects of the same class always compare as unchanged (false) without any field being
     * read. Another class throws IllegalArgumentException, and null throws NullPointerException.
     */
    public boolean hasChanged(final Object object) {
        if (this.getClass().equals(object.getClass())) {
            boolean changed = false;
            return changed;
        } else {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
    }

    /**
     * Shows only userId, so FXAuditEntry.toString shows each of its users by id alone.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [" +
            "userId=" + getUserId() +
            "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [" +
            "userId=" + getUserId() + ", " +
            "username=" + getUsername() + ", " +
            "triagram=" + getTriagram() + ", " +
            "firstname=" + getFirstname() + ", " +
            "lastname=" + getLastname() +
            "]";
    }

}
