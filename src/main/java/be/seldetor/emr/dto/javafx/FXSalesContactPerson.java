/*
 * Holds a sales contact's display name, email and phone in JavaFX string properties so UI controls
 * can bind to them. The annotated getters let JAXB write each value as an XML element, and Jackson
 * tags JSON with an "@type" name. map copies values into an existing instance, and clone fills a
 * fresh one through cloneNested; both read getters and write through setters, so property
 * listeners fire. The visitor, link-building and change-check methods either dispatch once or do
 * nothing, because the type holds no nested entities.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISalesContactPerson;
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

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "SalesContactPerson")
@XmlType(name = "SalesContactPerson")
@JsonTypeName("SalesContactPerson")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSalesContactPerson implements ISalesContactPerson {

    /**
     * Caps how many entries the collection toFullString prints before it appends an ellipsis.
     */
    private static final long CUT_OFF = 31;
    
    public static String toFullString(FXSalesContactPerson entity) {
        return entity != null ? entity.toFullString() : "null";
    }
    
    /**
     * Renders at most CUT_OFF entries, each through the single-entity overload that tolerates
     * null, then marks truncation. For 40 entries the result holds 31 full strings followed by
     * "..."; for 31 or fewer no marker is added. A null collection yields the text "null" rather
     * than throwing.
     */
    public static String toFullString(Collection<? extends FXSalesContactPerson> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    /**
     * Each property starts as the empty string, so a new instance reads "" rather than null until
     * a setter runs.
     */
    private final SimpleStringProperty displayName = new SimpleStringProperty(this, "displayName", "");

    private final SimpleStringProperty email = new SimpleStringProperty(this, "email", "");

    private final SimpleStringProperty phone = new SimpleStringProperty(this, "phone", "");


    @Override
    @XmlElement
    public String getDisplayName() {
        return displayName.getValue();
    }

    public void setDisplayName(String displayName) {
        this.displayName.setValue(displayName);
    }

    public SimpleStringProperty displayNameProperty() {
        return displayName;
    }

    @Override
    @XmlElement
    public String getEmail() {
        return email.getValue();
    }

    public void setEmail(String email) {
        this.email.setValue(email);
    }

    public SimpleStringProperty emailProperty() {
        return email;
    }

    @Override
    @XmlElement
    public String getPhone() {
        return phone.getValue();
    }

    public void setPhone(String phone) {
        this.phone.setValue(phone);
    }

    public SimpleStringProperty phoneProperty() {
        return phone;
    }

    /**
     * Copies the three fields from another instance of this type, and any other argument type
     * fails with ClassCastException. Passing the same object is rejected before anything is
     * copied.
     */
    public void map(Object from) {
        if (from == this) throw new IllegalArgumentException("Cannot map from same object");

        this.setDisplayName(((FXSalesContactPerson) from).getDisplayName());
        this.setEmail(((FXSalesContactPerson) from).getEmail());
        this.setPhone(((FXSalesContactPerson) from).getPhone());
    }

    public FXSalesContactPerson clone() {
        FXSalesContactPerson clone = new FXSalesContactPerson();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(Object clone) {
        FXSalesContactPerson typedClone = (FXSalesContactPerson)clone;

        typedClone.setDisplayName(this.getDisplayName());
        typedClone.setEmail(this.getEmail());
        typedClone.setPhone(this.getPhone());
    }

    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSalesContactPerson(this);
    }

    /**
     * Calls the visitor once and descends into nested entities only when it returns non-null.
     * acceptNestedInternal is empty here, so the visit ends after that single call.
     */
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitSalesContactPerson(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() { }

    /**
     * Starts the recursive link walk at the root with a null path. The protected overload has
     * nothing to walk in this type, so the map is left unchanged.
     */
    public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a new, empty list, because this type contributes no link tuples.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws when the argument is of a different class. No attributes are compared, so a
     * same-class argument yields false.
     */
    public boolean hasChanged(Object object) {
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);

        boolean changed = false;

        return changed;
    }

    /**
     * Leaves out the field values, which toFullString prints.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                " []";
    }
    
    public String toFullString() {
        return this.getClass().getSimpleName() +
                " [displayName=" + this.getDisplayName() +
                ", email=" + this.getEmail() +
                ", phone=" + this.getPhone() +
                "]";
    }
}
