/*
 * Holds the care plan data returned to the client. It has three lists (parameter groups, parameter
 * group entries and lab results) and an optional contact person, each kept in a JavaFX property so
 * views can bind to it. JAXB writes it as XML and Jackson as JSON, both under the type name
 * CarePlanDataResponse. Each list getter returns a plain backing list, the matching property wraps
 * that same list as an observable one, and the setter replaces both together. clone deep-copies
 * every element, while the visitor and link-building methods are protected hooks that do nothing
 * in this class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICarePlanDataResponse;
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
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "CarePlanDataResponse")
@XmlType(name = "CarePlanDataResponse")
@JsonTypeName("CarePlanDataResponse")
@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "@type"
)
public class FXCarePlanDataResponse implements ICarePlanDataResponse {

  /**
   * Maximum number of entries the collection form of toFullString renders before the rest is
   * replaced by a single ellipsis.
   */
  private static final long CUT_OFF = 31L;

  public static String toFullString(final FXCarePlanDataResponse entity) {
    return ((entity != null) ? entity.toFullString() : "null");
  }

  public static String toFullString(final Collection<? extends FXCarePlanDataResponse> entities) {
    if (entities != null) {
      // Each element goes through the single-entity overload, so null elements print as null. With
      // 40 entries the result holds the first 31 strings followed by "...", while exactly 31
      // entries print in full with no ellipsis.
      final List<String> fullStrings =
                entities.stream()
                    .map(e -> toFullString(e))
                    .limit(CUT_OFF)
                    .collect(Collectors.toList());
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }
      return "[" + String.join(", ", fullStrings) + "]";
    } else {
      return "null";
    }
  }

  
  /**
   * Backing list returned by getParameterGroups. The property below wraps this same list, so edits
   * made through the property land here. Edits made directly on this list fire no JavaFX change
   * events.
   */
  private List<FXParameterGroup> parameterGroupsValue = new ArrayList<>();
  private final SimpleListProperty<FXParameterGroup> parameterGroups = new SimpleListProperty<>(this, "parameterGroups", FXCollections.observableList(parameterGroupsValue));
  
  /**
   * Same pairing of backing list and observable wrapper as parameterGroups, for parameter group
   * entries.
   */
  private List<FXParameterGroupEntry> parameterGroupEntriesValue = new ArrayList<>();
  private final SimpleListProperty<FXParameterGroupEntry> parameterGroupEntries = new SimpleListProperty<>(this, "parameterGroupEntries", FXCollections.observableList(parameterGroupEntriesValue));
  
  /**
   * Same pairing of backing list and observable wrapper as parameterGroups, for lab result
   * entries.
   */
  private List<FXLabResultEntry> labResultEntriesValue = new ArrayList<>();
  private final SimpleListProperty<FXLabResultEntry> labResultEntries = new SimpleListProperty<>(this, "labResultEntries", FXCollections.observableList(labResultEntriesValue));
  
  /**
   * Starts null, and stays null in a clone made from an instance whose contact person is null.
   */
  private final SimpleObjectProperty<FXContactPerson> gmrContactPerson = new SimpleObjectProperty<>(this, "gmrContactPerson");
  
  
  @Override
  @XmlElement(name = "parameterGroups")
  public List<FXParameterGroup> getParameterGroups() {
    return parameterGroupsValue;
  }
  
  /**
   * Replaces both the backing field and the property so the getter and the property keep pointing
   * at the same list. Updating only one would let them drift apart, and bindings would miss later
   * edits made through the getter's list.
   */
  public void setParameterGroups(final List<FXParameterGroup> parameterGroups) {
    this.parameterGroupsValue = parameterGroups;
    this.parameterGroups.setValue(FXCollections.observableList(parameterGroups));
  }
  
  public SimpleListProperty<FXParameterGroup> parameterGroupsProperty() {
    return parameterGroups;
  }
  
  @Override
  @XmlElement(name = "parameterGroupEntries")
  public List<FXParameterGroupEntry> getParameterGroupEntries() {
    return parameterGroupEntriesValue;
  }
  
  public void setParameterGroupEntries(final List<FXParameterGroupEntry> parameterGroupEntries) {
    this.parameterGroupEntriesValue = parameterGroupEntries;
    this.parameterGroupEntries.setValue(FXCollections.observableList(parameterGroupEntries));
  }
  
  public SimpleListProperty<FXParameterGroupEntry> parameterGroupEntriesProperty() {
    return parameterGroupEntries;
  }
  
  @Override
  @XmlElement(name = "labResultEntries")
  public List<FXLabResultEntry> getLabResultEntries() {
    return labResultEntriesValue;
  }
  
  public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
    this.labResultEntriesValue = labResultEntries;
    this.labResultEntries.setValue(FXCollections.observableList(labResultEntries));
  }
  
  public SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() {
    return labResultEntries;
  }
  
  @Override
  @XmlElement(name = "gmrContactPerson")
  public FXContactPerson getGmrContactPerson() {
    return gmrContactPerson.getValue();
  }
  
  public void setGmrContactPerson(final FXContactPerson gmrContactPerson) {
    this.gmrContactPerson.setValue(gmrContactPerson);
  }
  
  public SimpleObjectProperty<FXContactPerson> gmrContactPersonProperty() {
    return gmrContactPerson;
  }
  
  
  /**
   * Only guards against mapping an instance onto itself; any other source leaves this object
   * unchanged.
   */
  public void map(final Object from) {
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
  }
  
  @Override
  public FXCarePlanDataResponse clone() {
    final FXCarePlanDataResponse clone = new FXCarePlanDataResponse();
    cloneNested(clone);
    return clone;
  }
  
  /**
   * Builds new lists sized to the source and fills them with clones of each element, so the clone
   * shares no list or element with this object. Each new list then goes through its setter so that
   * the clone's property wraps it.
   */
  protected void cloneNested(final Object clone) {
    final FXCarePlanDataResponse typedClone = (FXCarePlanDataResponse)clone;
    
    {
      final List<FXParameterGroup> parameterGroups = getParameterGroups();
      final List<FXParameterGroup> parameterGroupsClone = new ArrayList<>(parameterGroups.size());
      for (final FXParameterGroup value : parameterGroups) {
        final FXParameterGroup valueClone = value.clone();
        parameterGroupsClone.add(valueClone);
      }
      typedClone.setParameterGroups(parameterGroupsClone);
    }
    
    {
      final List<FXParameterGroupEntry> parameterGroupEntries = getParameterGroupEntries();
      final List<FXParameterGroupEntry> parameterGroupEntriesClone = new ArrayList<>(parameterGroupEntries.size());
      for (final FXParameterGroupEntry value : parameterGroupEntries) {
        final FXParameterGroupEntry valueClone = value.clone();
        parameterGroupEntriesClone.add(valueClone);
      }
      typedClone.setParameterGroupEntries(parameterGroupEntriesClone);
    }
    
    {
      final List<FXLabResultEntry> labResultEntries = getLabResultEntries();
      final List<FXLabResultEntry> labResultEntriesClone = new ArrayList<>(labResultEntries.size());
      for (final FXLabResultEntry value : labResultEntries) {
        final FXLabResultEntry valueClone = value.clone();
        labResultEntriesClone.add(valueClone);
      }
      typedClone.setLabResultEntries(labResultEntriesClone);
    }
    
    {
      final FXContactPerson gmrContactPerson = getGmrContactPerson();
      // A null contact person is not copied, which leaves the fresh clone's property at its
      // default null.
      if (gmrContactPerson != null) {
        final FXContactPerson gmrContactPersonClone = gmrContactPerson.clone();
        typedClone.setGmrContactPerson(gmrContactPersonClone);
      }
    }
  
  
  }
  
  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitCarePlanDataResponse(this);
  }
  
  /**
   * Visits this object first and descends into nested content only when the visitor returns a
   * non-null result; a null result stops the walk here.
   */
  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    T result = visitor.visitCarePlanDataResponse(this);
    if ((result != null)) {
      acceptNestedInternal(visitor);
    }
    return result;
  }
  
  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
  }
  
  
  
  
  
  public void buildLinkIDs() {
  }
  
  /**
   * Public entry point that starts the link-ID walk with a null path, which marks this object as
   * the root.
   */
  public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    buildLinkIDs(null, linkReplacementTuples);
  }
  
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }
  
  /**
   * Starts from an empty list that the protected overload fills and returns; in this class it
   * comes back empty.
   */
  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    return buildLinkReplacementTuples(null, new ArrayList<>());
  }
  
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }
  
  /**
   * A null argument fails with NullPointerException at getClass. An object of any other runtime
   * class, including a subclass, is rejected with IllegalArgumentException before anything is
   * compared.
   */
  public boolean hasChanged(final Object object) {
    if (!this.getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }
    boolean changed = false;
    return changed;
  }
  
  @Override
  public String toString() {
    // Uses the lists' own toString, so unlike toFullString no cut-off applies.
    return this.getClass().getSimpleName() + " [" + "parameterGroups=" + getParameterGroups() + ", " + "parameterGroupEntries=" + getParameterGroupEntries() + ", " + "labResultEntries=" + getLabResultEntries() + ", " + "gmrContactPerson=" + getGmrContactPerson() + "]";
  }
  
  /**
   * Hands each list to its element type's static toFullString, so each list is cut off after 31
   * entries, and a null contact person prints as null.
   */
  public String toFullString() {
    return this.getClass().getSimpleName() + " [" + "parameterGroups=" + FXParameterGroup.toFullString(getParameterGroups()) + ", " + "parameterGroupEntries=" + FXParameterGroupEntry.toFullString(getParameterGroupEntries()) + ", " + "labResultEntries=" + FXLabResultEntry.toFullString(getLabResultEntries()) + ", " + "gmrContactPerson=" + FXContactPerson.toFullString(getGmrContactPerson()) + "]";
  }

}
