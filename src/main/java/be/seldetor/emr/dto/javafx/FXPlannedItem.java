/*
 * Holds one planned item as a set of JavaFX properties, so a screen can bind to and observe each
 * value, while the same object also acts as a JPA entity and a JAXB/Jackson payload whose mapping
 * annotations sit on the getters. Each getter and setter unwraps or sets its property, and a
 * `xxxProperty()` accessor exposes the property itself for binding. `map` copies the persisted
 * values from another instance, and `clone` builds a detached copy that also carries the UI-only
 * values and deep-copies the scheme entries. `hasChanged` compares the persisted values, the
 * visitor methods descend into the repetition scheme entries, and the two string methods extend
 * the superclass text. Every copying and comparing method calls the superclass first, so inherited
 * state is always handled before this class's own.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.common.validation.constraints.PlannedItemCompletionDate;
import be.seldetor.emr.common.validation.constraints.RecurrenceFilledIn;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IPlannedItemSchemeEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OrderColumn;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Class-level constraints run only when validation is asked for the ViewGroup group: one compares
 * statusLifecycle with completionDate, and the other is a cross-field recurrence check, so neither
 * is triggered by a default-group validation.
 */
@PlannedItemCompletionDate(groups = ViewGroup.class, message = "validation.error.notnull", first = "statusLifecycle", second = "completionDate")
@RecurrenceFilledIn(groups = ViewGroup.class, message = "validation.error.notnull")
@Entity
@Table(name = "PlannedItem")
@XmlRootElement(name = "PlannedItem")
@XmlType(name = "PlannedItem")
@JsonTypeName("PlannedItem")
@NamedQueries({
    // Each query returns entities by primary key or by localId; `distinct` keeps an entity that
    // matches more than once from appearing twice in the result.
    @NamedQuery(name = "FXPlannedItem.findById", query = "select distinct e from FXPlannedItem e where e.id = :id"),
    @NamedQuery(name = "FXPlannedItem.findByIds", query = "select distinct e from FXPlannedItem e where e.id in (:ids)"),
    @NamedQuery(name = "FXPlannedItem.findByLocalIds", query = "select distinct e from FXPlannedItem e where e.localId in (:localIds)") })
public class FXPlannedItem extends FXSubContactItem implements IPlannedItem {

  // Every property is created with this object as bean and its field name, so listeners and
  // bindings can tell which value of which item changed; object properties start as null.
  private final SimpleObjectProperty<Date> completionDate = new SimpleObjectProperty<>(this, "completionDate");
  private final SimpleObjectProperty<DateMaskEnum> completionDateMask = new SimpleObjectProperty<>(this,
      "completionDateMask");
  private final SimpleObjectProperty<RecurrenceUnitType> recurrenceUnit = new SimpleObjectProperty<>(this,
      "recurrenceUnit");
  private final SimpleObjectProperty<Integer> recurrenceValue = new SimpleObjectProperty<>(this, "recurrenceValue");
  // The string properties start as the empty string, so their getters return "" and not null until
  // a caller explicitly sets null.
  private final SimpleStringProperty typeCode = new SimpleStringProperty(this, "typeCode", "");
  private final SimpleStringProperty typeValue = new SimpleStringProperty(this, "typeValue", "");
  private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
  private final SimpleStringProperty titleCode = new SimpleStringProperty(this, "titleCode", "");
  // A boolean property starts as false, and its getter returns a primitive, so this value is never
  // null.
  private final SimpleBooleanProperty nextRecurrenceCreated = new SimpleBooleanProperty(this,
      "nextRecurrenceCreated");
  private final SimpleObjectProperty<TitleCodeType> titleCodeType = new SimpleObjectProperty<>(this, "titleCodeType");
  private final SimpleObjectProperty<FXUser> executor = new SimpleObjectProperty<>(this, "executor");

  // title, type, treatmentMediDoc, medicationSearchResult and recurrenceType are marked transient
  // for both JPA and XML, so they are neither stored nor serialized; `map` and `hasChanged` skip
  // them, and only `clone` carries them over.
  private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
  private final SimpleStringProperty type = new SimpleStringProperty(this, "type", "");
  private final SimpleObjectProperty<TreatmentMediDoc> treatmentMediDoc = new SimpleObjectProperty<>(this,
      "treatmentMediDoc");
  private final SimpleObjectProperty<FXMedicationSearchResult> medicationSearchResult = new SimpleObjectProperty<>(this,
      "medicationSearchResult");
  private final SimpleObjectProperty<StatusLifecycleType> statusLifecycle = new SimpleObjectProperty<>(this,
      "statusLifecycle");
  private final SimpleObjectProperty<Integer> repetitionNumber = new SimpleObjectProperty<>(this, "repetitionNumber");
  // The plain list is what the getter hands to JPA and JAXB, and the list property wraps that same
  // list, so both views hold the same elements; the setter replaces the two together to keep that
  // pairing.
  private List<FXPlannedItemSchemeEntry> repetitionSchemeEntriesValue = new ArrayList<FXPlannedItemSchemeEntry>();
  private final SimpleListProperty<FXPlannedItemSchemeEntry> repetitionSchemeEntries = new SimpleListProperty<>(this,
      "repetitionSchemeEntries", FXCollections.observableList(repetitionSchemeEntriesValue));
  private final SimpleObjectProperty<RecurrenceType> recurrenceType = new SimpleObjectProperty<>(this,
      "recurrenceType");

  /**
   * Get the date that this planned item is completed at.
   *
   */
  @Override
  @PastDate(groups = ViewGroup.class, message = "validation.error.futuredate.valid")
  @Column
  @XmlElement
  public Date getCompletionDate() {
    return completionDate.getValue();
  }

  /**
   * Set the date that this planned item is completed at.
   *
   */
  public void setCompletionDate(final Date completionDate) {
    this.completionDate.setValue(completionDate);
  }

  // Returns the live property rather than a copy, so a control bound to it updates this item
  // directly.
  public SimpleObjectProperty<Date> completionDateProperty() {
    return completionDate;
  }

  @Override
  @Column
  @XmlElement
  public DateMaskEnum getCompletionDateMask() {
    return completionDateMask.getValue();
  }

  public void setCompletionDateMask(final DateMaskEnum completionDateMask) {
    this.completionDateMask.setValue(completionDateMask);
  }

  public SimpleObjectProperty<DateMaskEnum> completionDateMaskProperty() {
    return completionDateMask;
  }

  @Override
  @Column
  @XmlElement
  public RecurrenceUnitType getRecurrenceUnit() {
    return recurrenceUnit.getValue();
  }

  public void setRecurrenceUnit(final RecurrenceUnitType recurrenceUnit) {
    this.recurrenceUnit.setValue(recurrenceUnit);
  }

  public SimpleObjectProperty<RecurrenceUnitType> recurrenceUnitProperty() {
    return recurrenceUnit;
  }

  @Override
  @Column
  @XmlElement
  public Integer getRecurrenceValue() {
    return recurrenceValue.getValue();
  }

  public void setRecurrenceValue(final Integer recurrenceValue) {
    this.recurrenceValue.setValue(recurrenceValue);
  }

  public SimpleObjectProperty<Integer> recurrenceValueProperty() {
    return recurrenceValue;
  }

  // The 255-character limit is enforced only in the ViewGroup group; the empty default passes it.
  @Override
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  @Column
  @XmlElement
  public String getTypeCode() {
    return typeCode.getValue();
  }

  public void setTypeCode(final String typeCode) {
    this.typeCode.setValue(typeCode);
  }

  public SimpleStringProperty typeCodeProperty() {
    return typeCode;
  }

  // The column rejects null while the size check does not test for null, so a value set to null is
  // stopped only when the entity is saved; the "" default avoids that unless null is set
  // explicitly.
  @Override
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  @Column(nullable = false)
  @XmlElement
  public String getTypeValue() {
    return typeValue.getValue();
  }

  public void setTypeValue(final String typeValue) {
    this.typeValue.setValue(typeValue);
  }

  public SimpleStringProperty typeValueProperty() {
    return typeValue;
  }

  // Stored as a large object, and unlike the other text values it has no length check.
  @Override
  @Lob
  @Column
  @XmlElement
  public String getDescription() {
    return description.getValue();
  }

  public void setDescription(final String description) {
    this.description.setValue(description);
  }

  public SimpleStringProperty descriptionProperty() {
    return description;
  }

  @Override
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  @Column
  @XmlElement
  public String getTitleCode() {
    return titleCode.getValue();
  }

  public void setTitleCode(final String titleCode) {
    this.titleCode.setValue(titleCode);
  }

  public SimpleStringProperty titleCodeProperty() {
    return titleCode;
  }

  // The column is non-null and the getter returns a primitive, so an unset value is stored as
  // false.
  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getNextRecurrenceCreated() {
    return nextRecurrenceCreated.get();
  }

  public void setNextRecurrenceCreated(final boolean nextRecurrenceCreated) {
    this.nextRecurrenceCreated.set(nextRecurrenceCreated);
  }

  public SimpleBooleanProperty nextRecurrenceCreatedProperty() {
    return nextRecurrenceCreated;
  }

  @Override
  @Column
  @XmlElement
  public TitleCodeType getTitleCodeType() {
    return titleCodeType.getValue();
  }

  public void setTitleCodeType(final TitleCodeType titleCodeType) {
    this.titleCodeType.setValue(titleCodeType);
  }

  public SimpleObjectProperty<TitleCodeType> titleCodeTypeProperty() {
    return titleCodeType;
  }

  @Transient
  @XmlTransient
  public String getTitle() {
    return title.getValue();
  }

  public void setTitle(final String title) {
    this.title.setValue(title);
  }

  public SimpleStringProperty titleProperty() {
    return title;
  }

  @Transient
  @XmlTransient
  public String getType() {
    return type.getValue();
  }

  public void setType(final String type) {
    this.type.setValue(type);
  }

  public SimpleStringProperty typeProperty() {
    return type;
  }

  @Transient
  @XmlTransient
  public TreatmentMediDoc getTreatmentMediDoc() {
    return treatmentMediDoc.getValue();
  }

  public void setTreatmentMediDoc(final TreatmentMediDoc treatmentMediDoc) {
    this.treatmentMediDoc.setValue(treatmentMediDoc);
  }

  public SimpleObjectProperty<TreatmentMediDoc> treatmentMediDocProperty() {
    return treatmentMediDoc;
  }

  @Transient
  @XmlTransient
  public FXMedicationSearchResult getMedicationSearchResult() {
    return medicationSearchResult.getValue();
  }

  public void setMedicationSearchResult(final FXMedicationSearchResult medicationSearchResult) {
    this.medicationSearchResult.setValue(medicationSearchResult);
  }

  public SimpleObjectProperty<FXMedicationSearchResult> medicationSearchResultProperty() {
    return medicationSearchResult;
  }

  // The non-null check applies only in the ViewGroup group; outside it, a null status is rejected
  // only by the non-null column when saving.
  @Override
  @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
  @Column(nullable = false)
  @XmlElement
  public StatusLifecycleType getStatusLifecycle() {
    return statusLifecycle.getValue();
  }

  public void setStatusLifecycle(final StatusLifecycleType statusLifecycle) {
    this.statusLifecycle.setValue(statusLifecycle);
  }

  public SimpleObjectProperty<StatusLifecycleType> statusLifecycleProperty() {
    return statusLifecycle;
  }

  @Override
  @Column
  @XmlElement
  public Integer getRepetitionNumber() {
    return repetitionNumber.getValue();
  }

  public void setRepetitionNumber(final Integer repetitionNumber) {
    this.repetitionNumber.setValue(repetitionNumber);
  }

  public SimpleObjectProperty<Integer> repetitionNumberProperty() {
    return repetitionNumber;
  }

  @Transient
  @XmlTransient
  public RecurrenceType getRecurrenceType() {
    return recurrenceType.getValue();
  }

  public void setRecurrenceType(final RecurrenceType recurrenceType) {
    this.recurrenceType.setValue(recurrenceType);
  }

  public SimpleObjectProperty<RecurrenceType> recurrenceTypeProperty() {
    return recurrenceType;
  }

  // The executor is loaded lazily, left out of XML and excluded from printing; `map`, `hasChanged`
  // and both string methods ignore it, while `clone` shares the same user object rather than
  // copying it.
  @ManyToOne(optional = true, fetch = FetchType.LAZY)
  @XmlTransient
  @NoPrint
  public FXUser getExecutor() {
    return executor.getValue();
  }

  public void setExecutor(final FXUser executor) {
    this.executor.setValue(executor);
  }

  public SimpleObjectProperty<FXUser> executorProperty() {
    return executor;
  }

  // The element collection stores each entry with its list position in the "sequence" column, so
  // entry order is kept between saves and loads.
  @Override
  @ElementCollection
  @OrderColumn(name = "sequence")
  @XmlElement(name = "repetitionSchemeEntries")
  public List<FXPlannedItemSchemeEntry> getRepetitionSchemeEntries() {
    return repetitionSchemeEntriesValue;
  }

  public void setRepetitionSchemeEntries(
      final List<FXPlannedItemSchemeEntry> repetitionSchemeEntries) {
    // Both the backing list and the property's wrapped list must be switched together; switching
    // only one would leave the getter and bound controls showing different entries.
    this.repetitionSchemeEntriesValue = repetitionSchemeEntries;
    this.repetitionSchemeEntries.setValue(FXCollections.observableList(repetitionSchemeEntries));
  }

  public SimpleListProperty<FXPlannedItemSchemeEntry> repetitionSchemeEntriesProperty() {
    return repetitionSchemeEntries;
  }

  /*Map*/
  @Override
  public void map(final Object from) {
    // The superclass copies inherited state first; the cast then requires `from` to be an
    // FXPlannedItem, and any other type fails with a ClassCastException.
    super.map(from);
    // Only persisted values are copied: the transient UI values and the executor keep whatever
    // this instance already had.
    setCompletionDate(((FXPlannedItem) from).getCompletionDate());
    setCompletionDateMask(((FXPlannedItem) from).getCompletionDateMask());
    setRecurrenceUnit(((FXPlannedItem) from).getRecurrenceUnit());
    setRecurrenceValue(((FXPlannedItem) from).getRecurrenceValue());
    setTypeCode(((FXPlannedItem) from).getTypeCode());
    setTypeValue(((FXPlannedItem) from).getTypeValue());
    setDescription(((FXPlannedItem) from).getDescription());
    setTitleCode(((FXPlannedItem) from).getTitleCode());
    setNextRecurrenceCreated(((FXPlannedItem) from).getNextRecurrenceCreated());
    setTitleCodeType(((FXPlannedItem) from).getTitleCodeType());
    setStatusLifecycle(((FXPlannedItem) from).getStatusLifecycle());
    setRepetitionNumber(((FXPlannedItem) from).getRepetitionNumber());
    // The list is emptied and refilled in place instead of replaced, so this item keeps its own
    // list instance; the entry objects themselves are shared with the source. For example, with
    // three old entries and two in the source, this list ends with those same two objects.
    repetitionSchemeEntriesProperty().clear();
    repetitionSchemeEntriesProperty().addAll(((FXPlannedItem) from).getRepetitionSchemeEntries());
  }

  /*Clone*/
  @Override
  public FXPlannedItem clone() {
    // A fresh instance is filled through `cloneNested`, so each class in the hierarchy copies its
    // own state into the same object.
    FXPlannedItem clone = new FXPlannedItem();
    cloneNested(clone); 
    return clone;
  }

  @Override
  protected void cloneNested(final Object clone) {
    // Superclass values are copied first; unlike `map`, this also copies the transient values and
    // the executor reference.
    super.cloneNested(clone);
    FXPlannedItem typedClone = (FXPlannedItem) clone;
    typedClone.setCompletionDate(getCompletionDate());
    typedClone.setCompletionDateMask(getCompletionDateMask());
    typedClone.setRecurrenceUnit(getRecurrenceUnit());
    typedClone.setRecurrenceValue(getRecurrenceValue());
    typedClone.setTypeCode(getTypeCode());
    typedClone.setTypeValue(getTypeValue());
    typedClone.setDescription(getDescription());
    typedClone.setTitleCode(getTitleCode());
    typedClone.setNextRecurrenceCreated(getNextRecurrenceCreated());
    typedClone.setTitleCodeType(getTitleCodeType());
    typedClone.setTitle(getTitle());
    typedClone.setType(getType());
    typedClone.setTreatmentMediDoc(getTreatmentMediDoc());
    typedClone.setMedicationSearchResult(getMedicationSearchResult());
    typedClone.setStatusLifecycle(getStatusLifecycle());
    typedClone.setRepetitionNumber(getRepetitionNumber());
    typedClone.setRecurrenceType(getRecurrenceType());
    typedClone.setExecutor(getExecutor());
    // Each scheme entry is cloned one by one into a new list sized to the original, so editing the
    // clone's entries never changes this item's entries; the setter then wraps the new list for
    // the clone's property.
    List<FXPlannedItemSchemeEntry> repetitionSchemeEntries = getRepetitionSchemeEntries();
    List<FXPlannedItemSchemeEntry> repetitionSchemeEntriesClone = new ArrayList<>(repetitionSchemeEntries.size());
    for (FXPlannedItemSchemeEntry value : repetitionSchemeEntries) {
      FXPlannedItemSchemeEntry valueClone = value.clone();
      repetitionSchemeEntriesClone.add(valueClone);
    }
    typedClone.setRepetitionSchemeEntries(repetitionSchemeEntriesClone);
  }

  @Override
  public void mapServerGeneratedNested(final Object from) {
    // Only delegates to the superclass; this class adds no server-generated values of its own.
    super.mapServerGeneratedNested(from);
  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    // Visits this item alone and does not descend into its scheme entries.
    return visitor.visitPlannedItem(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    // A non-null result from visiting this item is what allows the walk into the nested values; a
    // null result stops the descent, and the returned value is always the one for this item, never
    // for its children.
    T result = visitor.visitPlannedItem(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    // Inherited nested values are visited before the scheme entries, which are then visited in
    // list order.
    super.acceptNestedInternal(visitor);
    List<? extends IPlannedItemSchemeEntry> repetitionSchemeEntries = getRepetitionSchemeEntries();
    for (IPlannedItemSchemeEntry value : repetitionSchemeEntries) {
      value.acceptNested(visitor);
    }
  }

  @Override
  public boolean hasChanged(final Object object) {
    // Any difference in inherited state settles the answer at once, without comparing this class's
    // values.
    if (super.hasChanged(object)) {
      return true;
    }
    boolean changed = false;
    // The argument must be an FXPlannedItem; each value is then compared null-safely, for example
    // null against null is unchanged while null against a date is changed, and the flags are OR-ed
    // together.
    FXPlannedItem typedObject = (FXPlannedItem) object;
    changed |= getCompletionDate() == null ? typedObject.getCompletionDate() != null : !getCompletionDate().equals(typedObject.getCompletionDate());
    changed |= getCompletionDateMask() == null ? typedObject.getCompletionDateMask() != null : !getCompletionDateMask().equals(typedObject.getCompletionDateMask());
    changed |= getRecurrenceUnit() == null ? typedObject.getRecurrenceUnit() != null : !getRecurrenceUnit().equals(typedObject.getRecurrenceUnit());
    changed |= getRecurrenceValue() == null ? typedObject.getRecurrenceValue() != null : !getRecurrenceValue().equals(typedObject.getRecurrenceValue());
    changed |= getTypeCode() == null ? typedObject.getTypeCode() != null : !getTypeCode().equals(typedObject.getTypeCode());
    changed |= getTypeValue() == null ? typedObject.getTypeValue() != null : !getTypeValue().equals(typedObject.getTypeValue());
    changed |= getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription());
    changed |= getTitleCode() == null ? typedObject.getTitleCode() != null : !getTitleCode().equals(typedObject.getTitleCode());
    // Compared as primitives, since the getter returns a boolean.
    changed |= getNextRecurrenceCreated() != typedObject.getNextRecurrenceCreated();
    changed |= getTitleCodeType() == null ? typedObject.getTitleCodeType() != null : !getTitleCodeType().equals(typedObject.getTitleCodeType());
    changed |= getStatusLifecycle() == null ? typedObject.getStatusLifecycle() != null : !getStatusLifecycle().equals(typedObject.getStatusLifecycle());
    changed |= getRepetitionNumber() == null ? typedObject.getRepetitionNumber() != null : !getRepetitionNumber().equals(typedObject.getRepetitionNumber());
    // Lists are equal only when they hold equal entries in the same order, so reordering the
    // scheme entries counts as a change; the transient values and the executor never count.
    changed |= getRepetitionSchemeEntries() == null ? typedObject.getRepetitionSchemeEntries() != null : !getRepetitionSchemeEntries().equals(typedObject.getRepetitionSchemeEntries());
    return changed;
  }

  /*ToString*/
  @Override
  public String toString() {
    // A trailing "]" in the superclass text is swapped for a comma so these values continue the
    // same bracket. For example, "X[a=1]" becomes "X[a=1, completionDate=..., ...]"; if the
    // superclass text has no trailing "]", nothing is replaced. The text values, title, type and
    // executor are left out.
    return (super.toString().replaceAll("]$", ","))
        + " completionDate=" + getCompletionDate()
        + ", completionDateMask=" + getCompletionDateMask()
        + ", recurrenceUnit=" + getRecurrenceUnit()
        + ", recurrenceValue=" + getRecurrenceValue()
        + ", nextRecurrenceCreated=" + getNextRecurrenceCreated()
        + ", titleCodeType=" + getTitleCodeType()
        + ", treatmentMediDoc=" + getTreatmentMediDoc()
        + ", medicationSearchResult=" + getMedicationSearchResult()
        + ", statusLifecycle=" + getStatusLifecycle()
        + ", repetitionNumber=" + getRepetitionNumber()
        + ", repetitionSchemeEntries=" + getRepetitionSchemeEntries()
        + ", recurrenceType=" + getRecurrenceType()
        + "]";
  }

  @Override
  public String toFullString() {
    // Uses the same bracket-joining as `toString`, but lists every value except the executor, and
    // formats the scheme entries with the static full-string helper of the entry class.
    return (super.toFullString().replaceAll("]$", ","))
        + " completionDate=" + getCompletionDate()
        + ", completionDateMask=" + getCompletionDateMask()
        + ", recurrenceUnit=" + getRecurrenceUnit()
        + ", recurrenceValue=" + getRecurrenceValue()
        + ", typeCode=" + getTypeCode()
        + ", typeValue=" + getTypeValue()
        + ", description=" + getDescription()
        + ", titleCode=" + getTitleCode()
        + ", nextRecurrenceCreated=" + getNextRecurrenceCreated()
        + ", titleCodeType=" + getTitleCodeType()
        + ", title=" + getTitle()
        + ", type=" + getType()
        + ", treatmentMediDoc=" + getTreatmentMediDoc()
        + ", medicationSearchResult=" + getMedicationSearchResult()
        + ", statusLifecycle=" + getStatusLifecycle()
        + ", repetitionNumber=" + getRepetitionNumber()
        + ", repetitionSchemeEntries=" + FXPlannedItemSchemeEntry.toFullString(getRepetitionSchemeEntries())
        + ", recurrenceType=" + getRecurrenceType()
        + "]";
  }

}
