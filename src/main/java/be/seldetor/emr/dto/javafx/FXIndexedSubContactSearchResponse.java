/*
 * Extends the paging response with the results of a sub-contact search: a list of sub-contact
 * items and an optional sub-contact, each held in a JavaFX property for binding. The item list is
 * kept in two forms, a plain list returned by the getter for serialization and an observable
 * wrapper around that same list inside the list property, and setSubContactItems replaces both
 * together. Cloning builds a new instance and copies fields through the cloneNested chain,
 * deep-cloning each item and the sub-contact.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IIndexedSubContactSearchResponse;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "IndexedSubContactSearchResponse")
@XmlType(name = "IndexedSubContactSearchResponse")
@com.fasterxml.jackson.annotation.JsonTypeName(value = "IndexedSubContactSearchResponse")
public class FXIndexedSubContactSearchResponse extends FXIndexedSearchResponse implements IIndexedSubContactSearchResponse {
    /**
     * Backing list that the observable wrapper below delegates to. Edits made through the property
     * reach this list and fire listeners, while edits made directly to the list returned by the
     * getter change the same data without notifying listeners.
     */
    private List<FXSubContactItem> subContactItemsValue = new ArrayList<>();

    private final SimpleListProperty<FXSubContactItem> subContactItems = new SimpleListProperty<FXSubContactItem>(this, "subContactItems", FXCollections.observableList(subContactItemsValue));

    @Override
    @XmlElement(name = "subContactItems")
    public List<FXSubContactItem> getSubContactItems() {
        return subContactItemsValue;
    }

    /**
     * Replaces the backing list and rewraps it, so the getter and the property keep pointing at
     * the same list. The list must not be null, because FXCollections.observableList and
     * cloneNested both need a real list.
     */
    public void setSubContactItems(final List<FXSubContactItem> subContactItems) {
        this.subContactItemsValue = subContactItems;
        this.subContactItems.setValue(FXCollections.observableList(subContactItems));
    }

    public SimpleListProperty<FXSubContactItem> subContactItemsProperty() {
        return this.subContactItems;
    }

    /**
     * Holds no value until set, so getSubContact may return null.
     */
    private final SimpleObjectProperty<FXSubContact> subContact = new SimpleObjectProperty<FXSubContact>(this, "subContact");

    @Override
    @XmlElement(name = "subContact")
    public FXSubContact getSubContact() {
        return subContact.getValue();
    }

    public void setSubContact(final FXSubContact subContact) {
        this.subContact.setValue(subContact);
    }

    public SimpleObjectProperty<FXSubContact> subContactProperty() {
        return this.subContact;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXIndexedSubContactSearchResponse clone() {
        // Creates the concrete instance that the base class cannot, then fills it through the
        // cloneNested chain.
        final FXIndexedSubContactSearchResponse clone = new FXIndexedSubContactSearchResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Should not be called by clients; protected to allow clones of subclasses
     */
    @Override
    protected void cloneNested(final Object clone) {
        // Copies the base fields first. Each item is then cloned into a new list of the same size,
        // so the clone shares no item objects with this response. A null sub-contact is left unset
        // on the clone, which already holds null.
        super.cloneNested(clone);
        final FXIndexedSubContactSearchResponse typedClone = (FXIndexedSubContactSearchResponse) clone;
        final List<FXSubContactItem> subContactItems = this.getSubContactItems();
        final List<FXSubContactItem> subContactItemsClone = new ArrayList<>(subContactItems.size());
        for (FXSubContactItem value : subContactItems) {
            final FXSubContactItem valueClone = value.clone();
            subContactItemsClone.add(valueClone);
        }
        typedClone.setSubContactItems(subContactItemsClone);
        final FXSubContact subContact = this.getSubContact();
        if (subContact != null) {
            final FXSubContact subContactClone = subContact.clone();
            typedClone.setSubContact(subContactClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitIndexedSubContactSearchResponse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Follows the same null-stops-descent rule as the base class, but dispatches to the
        // sub-contact visit method.
        T result = visitor.visitIndexedSubContactSearchResponse(this);
        if (result != null)
            acceptNestedInternal(visitor);
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toString() {
        // Builds on the base text by swapping its final "]" for ",". For example,
        // "FXIndexedSubContactSearchResponse [requestedIndex=0, maxIndex=5]" ends in "maxIndex=5,"
        // and then gains the two fields and a closing bracket.
        return super.toString().replaceAll("]$", ",") + " subContactItems=" + getSubContactItems() + ", subContact=" + getSubContact() + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same splicing, but renders the items and the sub-contact through the static
        // FXSubContactItem and FXSubContact helpers.
        return super.toFullString().replaceAll("]$", ",") + " subContactItems=" + FXSubContactItem.toFullString(getSubContactItems()) + ", subContact=" + FXSubContact.toFullString(getSubContact()) + "]";
    }
}
