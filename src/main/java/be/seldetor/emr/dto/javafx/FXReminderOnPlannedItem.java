/*
 * Links a reminder to one planned item and one letter. JPA persists it in the
 * ReminderOnPlannedItem table with required, lazily loaded many-to-one relations, and XML carries
 * the links by ID rather than by object. The linked entities are excluded from XML, so
 * plannedItemID and letterID stand in for them; those IDs are transient for JPA and must be filled
 * before marshalling. buildLinkIDs() takes them from the linked entities, while buildLinkIDs with
 * a map takes server IDs from LinkReplacementTuple lists keyed by property path, the same paths
 * buildLinkReplacementTuples produces. Every override calls the superclass first, so inherited
 * links are handled the same way.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.dto.IReminderOnPlannedItem;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

/**
 * The named queries select by id, by a list of ids, or by a list of localIds; distinct removes
 * duplicate rows from the result.
 */
@Entity()
@Table(name = "ReminderOnPlannedItem")
@XmlRootElement(name = "ReminderOnPlannedItem")
@XmlType(name = "ReminderOnPlannedItem")
@JsonTypeName(value = "ReminderOnPlannedItem")
@NamedQueries({ @NamedQuery(name = "FXReminderOnPlannedItem.findById", query = "select distinct e from FXReminderOnPlannedItem e where e.id = :id")
  , @NamedQuery(name = "FXReminderOnPlannedItem.findByIds", query = "select distinct e from FXReminderOnPlannedItem e where e.id in (:ids)")
  , @NamedQuery(name = "FXReminderOnPlannedItem.findByLocalIds", query = "select distinct e from FXReminderOnPlannedItem e where e.localId in (:localIds)") })
public class FXReminderOnPlannedItem extends FXSubContactItem implements IReminderOnPlannedItem {

  private static final Logger LOG = Logger.getLogger(FXReminderOnPlannedItem.class.getName());

  // Holds the linked entity itself; the matching numeric ID is kept separately in plannedItemID
  // and is brought in line only by buildLinkIDs or a setter.
  private final SimpleObjectProperty<FXPlannedItem> plannedItem = new SimpleObjectProperty<>( this, "plannedItem");

  private final SimpleObjectProperty<FXLetter> letter = new SimpleObjectProperty<>( this, "letter");

  // optional = false makes JPA treat the link as required, and LAZY loads the planned item only
  // when it is first accessed; XmlTransient keeps the object out of XML, where plannedItemID
  // stands for it.
  @ManyToOne(optional = false, fetch = FetchType.LAZY)
  @XmlTransient
  @NoPrint
  public FXPlannedItem getPlannedItem() {
    return plannedItem.getValue();
  }

  public void setPlannedItem(final FXPlannedItem plannedItem) {
    this.plannedItem.setValue(plannedItem);
  }

  public SimpleObjectProperty<FXPlannedItem> plannedItemProperty() {
    return plannedItem;
  }

  @ManyToOne(optional = false, fetch = FetchType.LAZY)
  @XmlTransient
  @NoPrint
  public FXLetter getLetter() {
    return letter.getValue();
  }

  public void setLetter(final FXLetter letter) {
    this.letter.setValue(letter);
  }

  public SimpleObjectProperty<FXLetter> letterProperty() {
    return letter;
  }

  // JPA does not map this to a column, because its getter is Transient, but it is written to XML.
  // It stays null until a buildLinkIDs overload, the setter or unmarshalling sets it.
  private Long plannedItemID;

  @Override
  @Transient
  @XmlElement
  @NoPrint
  public Long getPlannedItemID() {
    return plannedItemID;
  }

  public void setPlannedItemID(final Long plannedItemID) {
    this.plannedItemID = plannedItemID;
  }

  private Long letterID;

  @Override
  @Transient
  @XmlElement
  @NoPrint
  public Long getLetterID() {
    return letterID;
  }

  public void setLetterID(final Long letterID) {
    this.letterID = letterID;
  }

  // Delegates entirely to the superclass, so plannedItem, letter and their IDs are not taken from
  // the source object.
  @Override
  public void map(Object from) {
    super.map(from);
  }

  @Override
  public FXReminderOnPlannedItem clone() {
    FXReminderOnPlannedItem clone = new FXReminderOnPlannedItem();
    cloneNested(clone);
    return clone;
  }

  // Copies the superclass state first, then the two links by reference, so the original and the
  // clone point at the same FXPlannedItem and FXLetter. plannedItemID and letterID are not copied
  // and start null in the clone.
  @Override
  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    FXReminderOnPlannedItem typedClone = (FXReminderOnPlannedItem) clone;
    typedClone.setPlannedItem(getPlannedItem());
    typedClone.setLetter(getLetter());
  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitReminderOnPlannedItem(this);
  }

  // Calls visitReminderOnPlannedItem rather than the superclass's visit method and walks nested
  // objects only when it returns non-null. That walk covers what the superclass visits, not the
  // planned item or letter.
  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    T result = visitor.visitReminderOnPlannedItem(this);
    if(result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    super.acceptNestedInternal(visitor);
  }

  // Takes the IDs straight from the linked entities' getId after the superclass fills its own; an
  // unset link gives a null ID.
  @Override
  public void buildLinkIDs() {
    super.buildLinkIDs();

    FXPlannedItem plannedItem = getPlannedItem();
    setPlannedItemID(plannedItem == null ? null : plannedItem.getId());

    FXLetter letter = getLetter();
    setLetterID(letter == null ? null : letter.getId());
  }

  @Override
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    super.buildLinkIDs(path, linkReplacementTuples);

    String plannedItemPath = path == null ? "plannedItem" : path + ".plannedItem";
    List<LinkReplacementTuple> plannedItemTuples = linkReplacementTuples.get(plannedItemPath);
    if(plannedItemTuples == null || plannedItemTuples.isEmpty()) {
      setPlannedItemID(null);
    } else {

      if(plannedItemTuples.size() != 1) {
        throw new IllegalArgumentException("Expected single link replacement tuple, but got " + plannedItemTuples);
      }

      LinkReplacementTuple plannedItemTuple = plannedItemTuples.get(0);
      // Runs only when assertions are enabled; it checks that the tuple stored under a key names
      // that same path.
      assert plannedItemTuple.getPropertyName().equals(plannedItemPath) : "Expected property name \"" + plannedItemPath + "\", but was \"" + plannedItemTuple.getPropertyName() + "\"";
      // Both null and 0L count as no server ID, so only a non-zero value is stored.
      if(plannedItemTuple.getServerId() != null && !plannedItemTuple.getServerId().equals(0L)) {
        setPlannedItemID(plannedItemTuple.getServerId());
      } else {
        // No server ID known yet for the linked entity. Keep the server ID unset.
        LOG.warning("Server ID not set for " + plannedItemTuple + ". Continuing without.");
        setPlannedItemID(null);
      }
    }

    // Same steps as for plannedItem, applied to the letter link under its own path.
    String letterPath = path == null ? "letter" : path + ".letter";
    List<LinkReplacementTuple> letterTuples = linkReplacementTuples.get(letterPath);
    if(letterTuples == null || letterTuples.isEmpty()) {
      setLetterID(null);
    } else {

      if(letterTuples.size() != 1) {
        throw new IllegalArgumentException("Expected single link replacement tuple, but got " + letterTuples);
      }

      LinkReplacementTuple letterTuple = letterTuples.get(0);
      assert letterTuple.getPropertyName().equals(letterPath) : "Expected property name \"" + letterPath + "\", but was \"" + letterTuple.getPropertyName() + "\"";
      if(letterTuple.getServerId() != null && !letterTuple.getServerId().equals(0L)) {
        setLetterID(letterTuple.getServerId());
      } else {
        // No server ID known yet for the linked entity. Keep the server ID unset.
        LOG.warning("Server ID not set for " + letterTuple + ". Continuing without.");
        setLetterID(null);
      }
    }
  }

  // After the superclass adds its tuples, adds one tuple per non-null link, named with the same
  // path scheme that buildLinkIDs reads. A null link adds nothing, so a later buildLinkIDs with
  // that map clears the matching ID.
  @Override
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    super.buildLinkReplacementTuples(path, linkReplacementTuples);

    String plannedItemPath = path == null ? "plannedItem" : path + ".plannedItem";
    FXPlannedItem plannedItem = getPlannedItem();
    if(plannedItem != null) {
      linkReplacementTuples.add(
          new LinkReplacementTupleBuilder()
                                           .propertyName(plannedItemPath)
                                           .entity(plannedItem)
                                           .build());
    }

    String letterPath = path == null ? "letter" : path + ".letter";
    FXLetter letter = getLetter();
    if(letter != null) {
      linkReplacementTuples.add(
          new LinkReplacementTupleBuilder()
                                           .propertyName(letterPath)
                                           .entity(letter)
                                           .build());
    }

    return linkReplacementTuples;
  }

}
