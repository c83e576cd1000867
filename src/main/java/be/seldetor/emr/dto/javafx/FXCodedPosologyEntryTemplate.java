/*
 * JPA-, JAXB- and Jackson-mapped entity for one coded entry of a posology template, with each
 * column backed by a JavaFX property so the UI can bind to it while persistence and XML read the
 * plain getters. The entry owns its moment-of-intake children, which are cascaded and
 * orphan-removed, and points back to its parent template. map, cloneNested,
 * mapServerGeneratedNested, the visitor methods and the link-ID builders each call the superclass
 * first and then handle this class's fields, recursing into the moment-of-intake list in list
 * order. toString and toFullString splice these fields into the superclass text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.dto.ICodedPosologyEntryTemplate;
import be.seldetor.emr.dto.IMomentOfIntakeTemplate;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * Represents an individual entry in a PosologyTemplate
 */
@Entity
@Table(name = "CodedPosologyEntryTemplate")
@XmlRootElement(name = "CodedPosologyEntryTemplate")
@XmlType(name = "CodedPosologyEntryTemplate")
@JsonTypeName(value = "CodedPosologyEntryTemplate")
@NamedQueries({
    // The three lookups differ only in the key: a single id, a collection of ids, or a collection
    // of localIds, each bound as a named parameter.
    @NamedQuery(name = "FXCodedPosologyEntryTemplate.findById",
            query = "select distinct e from FXCodedPosologyEntryTemplate e where e.id = :id"),
    @NamedQuery(name = "FXCodedPosologyEntryTemplate.findByIds",
            query = "select distinct e from FXCodedPosologyEntryTemplate e where e.id in (:ids)"),
    @NamedQuery(name = "FXCodedPosologyEntryTemplate.findByLocalIds",
            query = "select distinct e from FXCodedPosologyEntryTemplate e "
                    + "where e.localId in (:localIds)")
})
public class FXCodedPosologyEntryTemplate
        extends FXVersionableEntity
        implements ICodedPosologyEntryTemplate {

    // Wrapper type so the count can be null, unlike dayNumber, which is a primitive property
    // defaulting to 0.
    private final SimpleObjectProperty<Integer> nbOfIntakes = new SimpleObjectProperty(this, "nbOfIntakes");

    private final SimpleIntegerProperty dayNumber = new SimpleIntegerProperty(this, "dayNumber");

    private final SimpleObjectProperty<WeekDayType> weekDay = new SimpleObjectProperty(this, "weekDay");
    // Plain backing list handed out by getMomentOfIntakes for JPA and JAXB; the momentOfIntakes
    // property wraps this same list, so both views share one set of elements.
    private List<FXMomentOfIntakeTemplate> momentOfIntakesValue = new ArrayList<FXMomentOfIntakeTemplate>();
    // Assigned in the constructor rather than inline because it wraps momentOfIntakesValue;
    // setMomentOfIntakes replaces it together with that field.
    private final SimpleListProperty<FXMomentOfIntakeTemplate> momentOfIntakes;

    private final SimpleObjectProperty<FXPosologyTemplate> posologyTemplate = new SimpleObjectProperty(this, "posologyTemplate");

    private final SimpleObjectProperty<BigDecimal> dosage = new SimpleObjectProperty(this, "dosage");

    // The unit object is transient for JPA and only administrationUnitId is stored as a column,
    // while XML carries the object and not the id; nothing here updates one property when the
    // other changes.
    private final SimpleObjectProperty<AdministrationUnit> administrationUnit = new SimpleObjectProperty(this, "administrationUnit");
    private final SimpleObjectProperty<Long> administrationUnitId = new SimpleObjectProperty(this, "administrationUnitId");

    public FXCodedPosologyEntryTemplate() {
        // FXCollections.observableList wraps rather than copies, so changes made through the
        // property's list reach momentOfIntakesValue, but changes made directly on
        // momentOfIntakesValue are not reported to property listeners.
        this.momentOfIntakes = new SimpleListProperty(this, "momentOfIntakes", FXCollections.observableList(momentOfIntakesValue));
    }

    @Override
    @Column
    @XmlElement
    public Integer getNbOfIntakes() {
        return nbOfIntakes.getValue();
    }

    public void setNbOfIntakes(final Integer nbOfIntakes) {
        this.nbOfIntakes.setValue(nbOfIntakes);
    }

    public SimpleObjectProperty<Integer> nbOfIntakesProperty() {
        return nbOfIntakes;
    }

    // Primitive int mapped as non-nullable, so an entry whose day was never set reports day 0.
    @Override
    @Column(nullable = false)
    @XmlElement
    public int getDayNumber() {
        return dayNumber.get();
    }

    public void setDayNumber(final int dayNumber) {
        this.dayNumber.set(dayNumber);
    }

    public SimpleIntegerProperty dayNumberProperty() {
        return dayNumber;
    }

    @Override
    @Column // can be null in the pattern
    @XmlElement
    public WeekDayType getWeekDay() {
        return weekDay.getValue();
    }

    public void setWeekDay(final WeekDayType weekDay) {
        this.weekDay.setValue(weekDay);
    }

    public SimpleObjectProperty<WeekDayType> weekDayProperty() {
        return weekDay;
    }

    @Override
    @Column // can be null in the pattern
    @XmlElement
    public BigDecimal getDosage() {
        return dosage.getValue();
    }

    public void setDosage(final BigDecimal dosage) {
        this.dosage.setValue(dosage);
    }

    public SimpleObjectProperty<BigDecimal> dosageProperty() {
        return dosage;
    }

    // Transient for JPA, so a loaded entry has only administrationUnitId filled in; mapTransient
    // is the path that carries the unit object between instances.
    @Override
    @Transient
    @SuppressWarnings("element-type-mismatch")
    @XmlElement
    public AdministrationUnit getAdministrationUnit() {
        return administrationUnit.getValue();
    }

    public void setAdministrationUnit(final AdministrationUnit administrationUnit) {
        this.administrationUnit.setValue(administrationUnit);
    }

    public SimpleObjectProperty<AdministrationUnit> administrationUnitProperty() {
        return administrationUnit;
    }

    @XmlTransient
    @Column
    public Long getAdministrationUnitId() {
        return administrationUnitId.getValue();
    }

    public void setAdministrationUnitId(final Long administrationUnitId) {
        this.administrationUnitId.setValue(administrationUnitId);
    }

    public SimpleObjectProperty<Long> administrationUnitIdProperty() {
        return administrationUnitId;
    }

    // Returns the live backing list, not a copy; with orphanRemoval, a child removed from this
    // list is deleted when the entry is saved.
    @Override
    @OneToMany(mappedBy = "codedPosologyEntry", cascade = CascadeType.ALL, orphanRemoval = true)
    @XmlElement(name = "momentOfIntakes")
    public List<FXMomentOfIntakeTemplate> getMomentOfIntakes() {
        return momentOfIntakesValue;
    }

    // Stores the given list itself as the backing list and rewraps it in the property, so both
    // views again point at the same list.
    public void setMomentOfIntakes(final List<FXMomentOfIntakeTemplate> momentOfIntakes) {
        this.momentOfIntakesValue = momentOfIntakes;
        this.momentOfIntakes.setValue(FXCollections.observableList(momentOfIntakes));
    }

    public SimpleListProperty<FXMomentOfIntakeTemplate> momentOfIntakesProperty() {
        return momentOfIntakes;
    }

    // Required lazy back-reference to the owning template; it is excluded from XML, so a
    // deserialized entry has no parent until one is set.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @NoPrint
    @XmlTransient
    public FXPosologyTemplate getPosologyTemplate() {
        return posologyTemplate.getValue();
    }

    public void setPosologyTemplate(final FXPosologyTemplate posologyTemplate) {
        this.posologyTemplate.setValue(posologyTemplate);
    }

    public SimpleObjectProperty<FXPosologyTemplate> posologyTemplateProperty() {
        return posologyTemplate;
    }


    // Copies the scalar fields from another instance of this class; the cast throws
    // ClassCastException for any other type. The moment-of-intake list and the parent template are
    // not copied here.
    @Override
    public void map(final Object from) {
        super.map(from);
        setNbOfIntakes(((FXCodedPosologyEntryTemplate) from).getNbOfIntakes());
        setDayNumber(((FXCodedPosologyEntryTemplate) from).getDayNumber());
        setWeekDay(((FXCodedPosologyEntryTemplate) from).getWeekDay());
        setDosage(((FXCodedPosologyEntryTemplate) from).getDosage());
        setAdministrationUnit(((FXCodedPosologyEntryTemplate) from).getAdministrationUnit());
        setAdministrationUnitId(((FXCodedPosologyEntryTemplate) from).getAdministrationUnitId());
    }

    // Only administrationUnit is copied, since it is the one value JPA does not store.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setAdministrationUnit(((FXCodedPosologyEntryTemplate) from).getAdministrationUnit());
    }

    @Override
    public FXCodedPosologyEntryTemplate clone() {
        // The instance is created here and filled through cloneNested, which keeps the copying in
        // the chain shared with the superclass.
        FXCodedPosologyEntryTemplate clone = new FXCodedPosologyEntryTemplate();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXCodedPosologyEntryTemplate typedClone = (FXCodedPosologyEntryTemplate) clone;
        typedClone.setNbOfIntakes(getNbOfIntakes());
        typedClone.setDayNumber(getDayNumber());
        typedClone.setWeekDay(getWeekDay());
        typedClone.setDosage(getDosage());
        typedClone.setAdministrationUnit(getAdministrationUnit());
        typedClone.setAdministrationUnitId(getAdministrationUnitId());
        // Deep copy: each child is cloned and re-pointed at the new entry so the copy owns its own
        // children, while the parent template reference is shared, not cloned.
        List<FXMomentOfIntakeTemplate> momentOfIntakes = getMomentOfIntakes();
        List<FXMomentOfIntakeTemplate> momentOfIntakesClone = new ArrayList(momentOfIntakes.size());
        for (FXMomentOfIntakeTemplate value : momentOfIntakes) {
            FXMomentOfIntakeTemplate valueClone = value.clone();
            valueClone.setCodedPosologyEntry((FXCodedPosologyEntryTemplate) clone);
            momentOfIntakesClone.add(valueClone);
        }
        typedClone.setMomentOfIntakes(momentOfIntakesClone);
        typedClone.setPosologyTemplate(getPosologyTemplate());
    }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        // Pairs server and local children by index, so both lists must be in the same order and of
        // equal length; the assert checks only the length and only runs with assertions enabled.
        // Example: local [A, B] and server [A', B'] map A' into A and B' into B.
        List<? extends IMomentOfIntakeTemplate> momentOfIntakesFrom = ((ICodedPosologyEntryTemplate) from).getMomentOfIntakes();
        List<FXMomentOfIntakeTemplate> momentOfIntakes = getMomentOfIntakes();
        assert momentOfIntakesFrom.size() == momentOfIntakes.size();
        for (int i = 0; i < momentOfIntakes.size(); i++) {
            momentOfIntakes.get(i).mapServerGeneratedNested(momentOfIntakesFrom.get(i));
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCodedPosologyEntryTemplate(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result from the visitor stops descent into the children; any non-null result lets
        // the superclass part and then each moment of intake be visited.
        T result = visitor.visitCodedPosologyEntryTemplate(this);
        if (result != null) acceptNestedInternal(visitor);
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor){
        super.acceptNestedInternal(visitor);
        List<? extends IMomentOfIntakeTemplate> momentOfIntakes = getMomentOfIntakes();
        for (IMomentOfIntakeTemplate value : momentOfIntakes) {
            value.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        // Superclass links first, then each child in list order.
        super.buildLinkIDs();
        for (FXMomentOfIntakeTemplate value : getMomentOfIntakes()) {
            value.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // Child paths are indexed with '#': under path "entries#1" the second child gets
        // "entries#1.momentOfIntakes#1", and at the root (null path) it gets "momentOfIntakes#1".
        String momentOfIntakesPath = path == null ? "momentOfIntakes" : path + ".momentOfIntakes";
        List<FXMomentOfIntakeTemplate> momentOfIntakes = getMomentOfIntakes();
        for (int i = 0; i < momentOfIntakes.size(); i++) {
            momentOfIntakes.get(i).buildLinkIDs(momentOfIntakesPath + "#" + i, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples){
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String momentOfIntakesPath = path == null ? "momentOfIntakes" : path + ".momentOfIntakes";
        List<FXMomentOfIntakeTemplate> momentOfIntakes = getMomentOfIntakes();
        for (int i = 0; i < momentOfIntakes.size(); i++) {
            momentOfIntakes.get(i).buildLinkReplacementTuples(momentOfIntakesPath + "#" + i, linkReplacementTuples);
        }
        // Appends into the caller's list and returns that same list, so tuples accumulate across
        // the whole tree.
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // Beyond the superclass check, only nbOfIntakes, dayNumber, weekDay and dosage are
        // compared; the administration unit, children and parent do not affect the result.
        // BigDecimal.equals is scale-sensitive, so a dosage of 1.0 against 1.00 counts as a
        // change.
        if (super.hasChanged(object)) return true;
        boolean changed = false;
        FXCodedPosologyEntryTemplate typedObject = (FXCodedPosologyEntryTemplate) object;
        changed |= getNbOfIntakes() == null ? typedObject.getNbOfIntakes() != null : !getNbOfIntakes().equals(typedObject.getNbOfIntakes());
        changed |= getDayNumber() != typedObject.getDayNumber();
        changed |= getWeekDay() == null ? typedObject.getWeekDay() != null : !getWeekDay().equals(typedObject.getWeekDay());
        changed |= getDosage() == null ? typedObject.getDosage() != null : !getDosage().equals(typedObject.getDosage());
        return changed;
    }

    @Override
    public String toString() {
        // The superclass text's closing bracket is replaced by a comma and reopened at the end, so
        // "X[id=3]" becomes "X[id=3, nbOfIntakes=2, ...]"; if the superclass text does not end in
        // "]", the fields are appended after it unchanged.
        return super.toString().replaceAll("]$", ",")
                + " nbOfIntakes=" + getNbOfIntakes()
                + ", dayNumber=" + getDayNumber()
                + ", weekDay=" + getWeekDay()
                + ", momentOfIntakes=" + getMomentOfIntakes()
                + ", dosage=" + getDosage()
                + ", administrationUnit=" + getAdministrationUnit()
                + ", administrationUnitId=" + getAdministrationUnitId() + "]";
    }

    @Override
    public String toFullString() {
        // Same splice as toString, but the children are rendered through
        // FXMomentOfIntakeTemplate.toFullString instead of their own toString.
        return super.toFullString().replaceAll("]$", ",")
                + " nbOfIntakes=" + getNbOfIntakes()
                + ", dayNumber=" + getDayNumber()
                + ", weekDay=" + getWeekDay()
                + ", momentOfIntakes=" + FXMomentOfIntakeTemplate.toFullString(getMomentOfIntakes())
                + ", dosage=" + getDosage()
                + ", administrationUnit=" + getAdministrationUnit()
                + ", administrationUnitId=" + getAdministrationUnitId() + "]";
    }
}
