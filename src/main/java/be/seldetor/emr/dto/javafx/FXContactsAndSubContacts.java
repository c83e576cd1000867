/*
 * Carries parallel lists of contacts and sub-contacts as a JavaFX-observable object for JAXB and
 * Jackson, with the "@type" property holding "ContactsAndSubContacts". Each list lives in a plain
 * field returned by its getter and in a list property that wraps the same list. The setters swap
 * both at once. Cloning deep-copies every element of both lists, while mapping, visiting, link
 * building and change detection do no field work here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IContactsAndSubContacts;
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

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "ContactsAndSubContacts")
@XmlType(name = "ContactsAndSubContacts")
@JsonTypeName("ContactsAndSubContacts")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXContactsAndSubContacts implements IContactsAndSubContacts {

  /* Output size constraints */

  private static final long CUT_OFF = 31;

  /* String representation (template) */

  public static String toFullString(FXContactsAndSubContacts entity) {
    return entity != null ? entity.toFullString() : "null";
  }

  public static String toFullString(Collection<? extends FXContactsAndSubContacts> entities) {
    if (entities != null) {
      // Only the first CUT_OFF entities are turned into strings: a collection of 32 gives 31
      // entries followed by "...", and an empty one gives "[]".
      List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }
      return "[" + String.join(", ", fullStrings) + "]";
    }
    return "null";
  }

  /* Member variables */

  private List<FXContact> contactsValue = new ArrayList<>();

  /**
   * Wraps contactsValue itself, so the property and the getter start out on one shared list;
   * changes made directly on that list are not reported to property listeners.
   */
  private final SimpleListProperty<FXContact> contacts = new SimpleListProperty<>(this, "contacts", FXCollections.observableList(contactsValue));

  private List<FXSubContact> subContactsValue = new ArrayList<>();

  private final SimpleListProperty<FXSubContact> subContacts = new SimpleListProperty<>(this, "subContacts", FXCollections.observableList(subContactsValue));

  /* Constructors */

  public FXContactsAndSubContacts() {
    super();
  }

  /* Getters, setters and properties */

  @Override
  @XmlElement(name = "contacts")
  public List<FXContact> getContacts() {
    return contactsValue;
  }

  public void setContacts(List<FXContact> contacts) {
    // The field and the property must be set together, or getContacts and contactsProperty would
    // drift apart.
    this.contactsValue = contacts;
    this.contacts.setValue(FXCollections.observableList(contacts));
  }

  public SimpleListProperty<FXContact> contactsProperty() {
    return contacts;
  }

  @Override
  @XmlElement(name = "subContacts")
  public List<FXSubContact> getSubContacts() {
    return subContactsValue;
  }

  public void setSubContacts(List<FXSubContact> subContacts) {
    this.subContactsValue = subContacts;
    this.subContacts.setValue(FXCollections.observableList(subContacts));
  }

  public SimpleListProperty<FXSubContact> subContactsProperty() {
    return subContacts;
  }

  /* Mapping methods */

  public void map(Object from) {
    // Rejects only self-mapping; nothing is copied.
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
  }

  /* Clone methods */

  @Override
  public FXContactsAndSubContacts clone() {
    FXContactsAndSubContacts clone = new FXContactsAndSubContacts();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(Object clone) {
    FXContactsAndSubContacts typedClone = (FXContactsAndSubContacts) clone;
    List<FXContact> contacts = getContacts();
    // Each contact is cloned into a new list, so later edits to the clone's contacts leave the
    // source untouched; an empty source list gives an empty clone list.
    List<FXContact> contactsClone = new ArrayList<>(contacts.size());
    for (FXContact value : contacts) {
      FXContact valueClone = value.clone();
      contactsClone.add(valueClone);
    }
    typedClone.setContacts(contactsClone);
    List<FXSubContact> subContacts = getSubContacts();
    List<FXSubContact> subContactsClone = new ArrayList<>(subContacts.size());
    for (FXSubContact value : subContacts) {
      FXSubContact valueClone = value.clone();
      subContactsClone.add(valueClone);
    }
    // Setting through the setter rebinds the clone's subContacts property to the freshly built
    // list.
    typedClone.setSubContacts(subContactsClone);
  }

  /* Visitor methods */

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitContactsAndSubContacts(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    T result = visitor.visitContactsAndSubContacts(this);
    // acceptNestedInternal does nothing here, so nested contacts and sub-contacts are never
    // visited, whatever the visitor returns.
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
    buildLinkIDs(null, linkReplacementTuples);
  }

  protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }

  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    // Always gives a new empty list, because the protected overload returns its argument
    // unchanged.
    return buildLinkReplacementTuples(null, new ArrayList<>());
  }

  protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }

  /* Dirty/value comparison methods */

  public boolean hasChanged(Object object) {
    // The exact same class is required, so an instance of a subclass on either side throws.
    if (!getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }
    // No field is compared, so any argument of the same class counts as unchanged.
    boolean changed = false;
    return changed;
  }

  /* Object data representation */

  @Override
  public String toString() {
    // Prints the raw lists through their own toString, whereas toFullString passes them to the
    // nested types' full-string helpers.
    return getClass().getSimpleName() + " [contacts=" + getContacts() + ", subContacts=" + getSubContacts() + "]";
  }

  public String toFullString() {
    return getClass().getSimpleName() + " [contacts=" + FXContact.toFullString(getContacts()) + ", subContacts=" + FXSubContact.toFullString(getSubContacts()) + "]";
  }

}
