/*
 * Holds one contact together with its sub-contacts and sub-contact items as a JavaFX-observable
 * object that JAXB and Jackson can serialize. The "@type" property names the concrete class, so
 * the two registered response subtypes round-trip. Each list is kept twice: a plain backing list
 * returned by the getter, and an observable property that wraps that same list. The setters always
 * replace both together. Cloning copies every nested element, while mapping, link building and
 * change detection do no field work at this level, and iterating the object walks its items.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IContactWithItems;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "ContactWithItems")
@XmlType(name = "ContactWithItems")
@XmlSeeAlso({ FXCreateHealthApproachResponse.class, FXUpdateGMRPlusResponse.class })
@JsonSubTypes({ @JsonSubTypes.Type(FXCreateHealthApproachResponse.class), @JsonSubTypes.Type(FXUpdateGMRPlusResponse.class) })
@JsonTypeName("ContactWithItems")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXContactWithItems implements IContactWithItems, Iterable<FXSubContactItem> {

  /* Output size constraints */

  private static final long CUT_OFF = 31;

  /* String representation (template) */

  public static String toFullString(FXContactWithItems entity) {
    return entity != null ? entity.toFullString() : "null";
  }

  public static String toFullString(Collection<? extends FXContactWithItems> entities) {
    if (entities != null) {
      // limit comes after map on a lazy stream, so only the first CUT_OFF entries are formatted;
      // 40 entities give 31 strings plus the "..." marker, while exactly 31 give no marker.
      List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }
      return "[" + String.join(", ", fullStrings) + "]";
    }
    return "null";
  }

  /* Member variables */

  private final SimpleObjectProperty<FXContact> contact = new SimpleObjectProperty<>(this, "contact");

  // The getter hands out this list, and the observable property below wraps this same list rather
  // than a copy, so edits made through getSubContacts reach the property's contents without being
  // reported to its listeners.
  private List<FXSubContact> subContactsValue = new ArrayList<>();

  private final SimpleListProperty<FXSubContact> subContacts = new SimpleListProperty<>(this, "subContacts", FXCollections.observableList(subContactsValue));

  private List<FXSubContactItem> itemsValue = new ArrayList<>();

  private final SimpleListProperty<FXSubContactItem> items = new SimpleListProperty<>(this, "items", FXCollections.observableList(itemsValue));

  /* Constructors */

  public FXContactWithItems() {
    super();
  }

  /* Getters, setters and properties */

  @Override
  @XmlElement(name = "contact")
  public FXContact getContact() {
    return contact.getValue();
  }

  public void setContact(FXContact contact) {
    this.contact.setValue(contact);
  }

  public SimpleObjectProperty<FXContact> contactProperty() {
    return contact;
  }

  @Override
  @XmlElement(name = "subContacts")
  public List<FXSubContact> getSubContacts() {
    return subContactsValue;
  }

  public void setSubContacts(List<FXSubContact> subContacts) {
    // Both assignments are needed because the getter reads the field while bindings read the
    // property; updating only one would leave them on different lists.
    this.subContactsValue = subContacts;
    this.subContacts.setValue(FXCollections.observableList(subContacts));
  }

  public SimpleListProperty<FXSubContact> subContactsProperty() {
    return subContacts;
  }

  @Override
  @XmlElement(name = "items")
  public List<FXSubContactItem> getItems() {
    return itemsValue;
  }

  public void setItems(List<FXSubContactItem> items) {
    this.itemsValue = items;
    this.items.setValue(FXCollections.observableList(items));
  }

  public SimpleListProperty<FXSubContactItem> itemsProperty() {
    return items;
  }

  /* Mapping methods */

  public void map(Object from) {
    // Only rejects mapping an object onto itself; no field is copied at this level.
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
  }

  /* Clone methods */

  @Override
  public FXContactWithItems clone() {
    FXContactWithItems clone = new FXContactWithItems();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(Object clone) {
    FXContactWithItems typedClone = (FXContactWithItems) clone;
    FXContact contact = getContact();
    // A null contact is left unset on the clone rather than cloned.
    if (contact != null) {
      FXContact contactClone = contact.clone();
      typedClone.setContact(contactClone);
    }
    List<FXSubContact> subContacts = getSubContacts();
    // Fresh lists of cloned elements mean the clone shares neither a list nor an element with the
    // original.
    List<FXSubContact> subContactsClone = new ArrayList<>(subContacts.size());
    for (FXSubContact value : subContacts) {
      FXSubContact valueClone = value.clone();
      subContactsClone.add(valueClone);
    }
    // Going through the setter keeps the clone's observable property wrapping the new list.
    typedClone.setSubContacts(subContactsClone);
    List<FXSubContactItem> items = getItems();
    List<FXSubContactItem> itemsClone = new ArrayList<>(items.size());
    for (FXSubContactItem value : items) {
      FXSubContactItem valueClone = value.clone();
      itemsClone.add(valueClone);
    }
    typedClone.setItems(itemsClone);
  }

  /* Visitor methods */

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitContactWithItems(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    T result = visitor.visitContactWithItems(this);
    // A null visitor result stops the descent, but acceptNestedInternal is empty here, so even a
    // non-null result visits no contact, sub-contact or item.
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
  }

  /* Link replacement methods */

  public void buildLinkIDs() {
    // nothing meaningful to implement
  }

  public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    // The public entry starts from a null path, and the protected overload does nothing at this
    // level.
    buildLinkIDs(null, linkReplacementTuples);
  }

  protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }

  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    // Returns a new empty list, because the protected overload only passes back the list it
    // receives.
    return buildLinkReplacementTuples(null, new ArrayList<>());
  }

  protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }

  /* Dirty/value comparison methods */

  public boolean hasChanged(Object object) {
    // A null argument fails here with a NullPointerException from getClass.
    if (!getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }
    // No attribute is compared at this level, so any argument of the same class reports no change.
    boolean changed = false;
    return changed;
  }

  /* Object data representation */

  @Override
  public String toString() {
    return getClass().getSimpleName() + " [contact=" + getContact() + ", subContacts=" + getSubContacts() + ", items=" + getItems() + "]";
  }

  public String toFullString() {
    // Unlike toString, each part goes through the nested types' full-string helpers.
    return getClass().getSimpleName() + " [contact=" + FXContact.toFullString(getContact()) + ", subContacts=" + FXSubContact.toFullString(getSubContacts()) + ", items=" + FXSubContactItem.toFullString(getItems()) + "]";
  }

  @Override
  public Iterator<FXSubContactItem> iterator() {
    // Yields the items, so a for-each loop over this object sees FXSubContactItem elements in list
    // order.
    return getItems().iterator();
  }

}
