/*
 * Holds one indexed contact search hit, adding the contact, its sub contacts and its sub contact
 * items to whatever FXIndexedSearchResponse already carries. Each value lives in a JavaFX property
 * for binding, with plain getters for JAXB and Jackson. Every method first runs the parent's
 * version and then adds this class's part. cloneNested deep-copies all three values, and toString
 * and toFullString splice extra fields into the parent's text, while map and acceptNestedInternal
 * add nothing of their own.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IIndexedContactSearchResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * An indexed contact search response.
 * The response holds the actual contact object that is returned, as well as all the related sub contacts and items.
 */
@XmlRootElement(
        name = "IndexedContactSearchResponse"
)
@XmlType(
        name = "IndexedContactSearchResponse"
)
@JsonTypeName("IndexedContactSearchResponse")
public class FXIndexedContactSearchResponse extends FXIndexedSearchResponse implements IIndexedContactSearchResponse {

    // ATTRIBUTES
    private final SimpleObjectProperty<FXContact> contact = new SimpleObjectProperty<>(this, "contact");
    /**
     * Backing list returned by getSubContacts. The property wraps this same list, so edits made
     * through the getter do not raise the property's change events; subContactItemsValue is paired
     * with its property in the same way.
     */
    private List<FXSubContact> subContactsValue = new ArrayList<>();
    private final SimpleListProperty<FXSubContact> subContacts = new SimpleListProperty<>(this, "subContacts", FXCollections.observableList(subContactsValue));
    private List<FXSubContactItem> subContactItemsValue = new ArrayList<>();
    private final SimpleListProperty<FXSubContactItem> subContactItems = new SimpleListProperty<>(this, "subContactItems", FXCollections.observableList(subContactItemsValue));

    // GETTERS & SETTERS
    /**
     * Get the actual contact object that is returned.
     *
     * @return The actual contact
     */
    @Override
    @XmlElement(
            name = "contact"
    )
    public FXContact getContact() {
        return contact.getValue();
    }

    public void setContact(final FXContact contact) {
        this.contact.setValue(contact);
    }

    public SimpleObjectProperty<FXContact> contactProperty() {
        return contact;
    }

    /**
     * Get all the sub contacts that are related to this search response and the corresponding contact entity.
     *
     * @return All the related sub contacts
     */
    @Override
    @XmlElement(
            name = "subContacts"
    )
    public List<FXSubContact> getSubContacts() {
        return subContactsValue;
    }

    /**
     * Takes the caller's list without copying it and rewraps it. The property's value therefore
     * becomes a new observable list, and its listeners see a replacement rather than an edit.
     */
    public void setSubContacts(final List<FXSubContact> subContacts) {
        this.subContactsValue = subContacts;
        this.subContacts.setValue(FXCollections.observableList(subContacts));
    }

    public SimpleListProperty<FXSubContact> subContactsProperty() {
        return subContacts;
    }

    /**
     * Get the sub contacts items that are related to this search response and the corresponding contact entity.
     *
     * @return All the related sub contact items
     */
    @Override
    @XmlElement(
            name = "subContactItems"
    )
    public List<FXSubContactItem> getSubContactItems() {
        return subContactItemsValue;
    }

    public void setSubContactItems(final List<FXSubContactItem> subContactItems) {
        this.subContactItemsValue = subContactItems;
        this.subContactItems.setValue(FXCollections.observableList(subContactItems));
    }

    public SimpleListProperty<FXSubContactItem> subContactItemsProperty() {
        return subContactItems;
    }

    // METHODS
    @Override
    public void map(final Object from) {
        // Only what the parent's map copies is transferred; the target's contact, subContacts and
        // subContactItems stay as they were.
        super.map(from);
    }

    @Override
    public FXIndexedContactSearchResponse clone() {
        final FXIndexedContactSearchResponse clone = new FXIndexedContactSearchResponse();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXIndexedContactSearchResponse typedClone = (FXIndexedContactSearchResponse) clone;
        final FXContact contact = getContact();
        // A null contact is skipped, leaving the clone with the null that a new instance already
        // has.
        if (contact != null) {
            final FXContact contactClone = contact.clone();
            typedClone.setContact(contactClone);
        }
        final List<FXSubContact> subContacts = getSubContacts();
        // Each sub contact is cloned into a list presized to the source, so three entries give a
        // new list of three clones. The list is then installed through the setter, so the clone
        // owns its own backing list and property value.
        final List<FXSubContact> subContactsClone = new ArrayList<>(subContacts.size());
        for (FXSubContact value : subContacts) {
            final FXSubContact valueClone = value.clone();
            subContactsClone.add(valueClone);
        }
        typedClone.setSubContacts(subContactsClone);
        final List<FXSubContactItem> subContactItems = getSubContactItems();
        final List<FXSubContactItem> subContactItemsClone = new ArrayList<>(subContactItems.size());
        for (FXSubContactItem value : subContactItems) {
            final FXSubContactItem valueClone = value.clone();
            subContactItemsClone.add(valueClone);
        }
        typedClone.setSubContactItems(subContactItemsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitIndexedContactSearchResponse(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitIndexedContactSearchResponse(this);
        // A null visitor result stops here. Otherwise traversal continues only through the
        // parent's acceptNestedInternal, which this class does not extend, so the contact and the
        // sub lists are not visited.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toString() {
        // Turns the parent's closing ']' into ',' and then appends this class's fields before
        // closing again. For example, a parent text "Name [x=1]" becomes "Name [x=1, contact=...,
        // subContacts=..., subContactItems=...]". If the parent text does not end in ']', nothing
        // is replaced.
        return super.toString().replaceAll("]$", ",") + " "
                + "contact=" + getContact()
                + ", subContacts=" + getSubContacts()
                + ", subContactItems=" + getSubContactItems()
                + "]";
    }

    @Override
    public String toFullString() {
        // Same splicing as toString, but each value is rendered through its own type's static
        // toFullString.
        return super.toFullString().replaceAll("]$", ",") + " "
                + "contact=" + FXContact.toFullString(getContact())
                + ", subContacts=" + FXSubContact.toFullString(getSubContacts())
                + ", subContactItems=" + FXSubContactItem.toFullString(getSubContactItems())
                + "]";
    }
}
