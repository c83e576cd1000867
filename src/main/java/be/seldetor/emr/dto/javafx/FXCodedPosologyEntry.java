/*
 * Defines the shared JavaFX-property-backed base for coded posology entries, which is persisted
 * with JPA, written as XML with JAXB and read or written as JSON by Jackson. Each entry holds an
 * intake count, a dosage, an administration unit with its lookup id, a few server-assigned values,
 * a link to its owning posology and an ordered list of moments of intake. The mapping methods copy
 * values from another entry, and cloneNested deep-copies the moments and points them at the copy.
 * The visitor and link-ID methods first run the superclass logic, then recurse into each moment,
 * building index-based paths such as "momentsOfIntake#0".
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorColumn;
import jakarta.persistence.DiscriminatorType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * All subclasses share the CodedPosologyEntry table and are told apart by the integer "type"
 * column. The XmlSeeAlso and JsonSubTypes lists tell JAXB and Jackson about the five concrete
 * subclasses.
 */
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "type", discriminatorType = DiscriminatorType.INTEGER)

@Entity
@Table(name = "CodedPosologyEntry")
@XmlRootElement(name = "CodedPosologyEntry")
@XmlType(name = "CodedPosologyEntry")
@XmlSeeAlso({FXCodedPosologyPeriodEntry.class,
        FXCodedPosologyRegimeEntry.class,
        FXDateCodedPosologyRegimeEntry.class,
        FXDayNumberCodedPosologyRegimeEntry.class,
        FXWeekdayCodedPosologyRegimeEntry.class
        })
@JsonSubTypes({@JsonSubTypes.Type(FXCodedPosologyPeriodEntry.class),
        @JsonSubTypes.Type(FXCodedPosologyRegimeEntry.class),
        @JsonSubTypes.Type(FXDateCodedPosologyRegimeEntry.class),
        @JsonSubTypes.Type(FXDayNumberCodedPosologyRegimeEntry.class),
        @JsonSubTypes.Type(FXWeekdayCodedPosologyRegimeEntry.class)})
@JsonTypeName(value = "CodedPosologyEntry")
public abstract class FXCodedPosologyEntry extends FXAbstractEntity implements ICodedPosologyEntry {

    // Back-reference to the owning posology. map and mapTransient do not copy it; only cloneNested
    // does.
    private final SimpleObjectProperty<FXCodedPosology>          posology               = new SimpleObjectProperty<FXCodedPosology>(this,
                                                                                                "posology");

    // Plain backing list for the moments of intake; the getter returns this list itself, so JPA
    // and JAXB work on the same list the observable property wraps.
    private List<FXMomentOfIntake>                               momentsOfIntakeValue   = new ArrayList<FXMomentOfIntake>();

    // FXCollections.observableList wraps the given list rather than copying it, so changes made
    // through this property show up in momentsOfIntakeValue and the reverse.
    private final SimpleListProperty<FXMomentOfIntake>           momentsOfIntake        = new SimpleListProperty<FXMomentOfIntake>(
                                                                                                    this,
                                                                                                    "momentsOfIntake",
                                                                                                    FXCollections
                                                                                                                    .observableList(momentsOfIntakeValue));

    private final SimpleObjectProperty<Integer>                  nbOfIntakes            = new SimpleObjectProperty<Integer>(this,
                                                                                                "nbOfIntakes");

    private final SimpleObjectProperty<BigDecimal>               dosage                 = new SimpleObjectProperty<BigDecimal>(
                                                                                                this,
                                                                                                "dosage");

    private final SimpleObjectProperty<AdministrationUnit>       administrationUnit     = new SimpleObjectProperty<AdministrationUnit>(
                                                                                                this,
                                                                                                "administrationUnit");

    // Persisted lookup id stored next to the transient administrationUnit; the two are set
    // separately and nothing in this class keeps them in step.
    private final SimpleObjectProperty<Long>                     administrationUnitId   = new SimpleObjectProperty<Long>(
                                                                                                this,
                                                                                                "administrationUnitId");

    // This and the next two properties are @Transient: they are sent as XML and copied by map and
    // mapTransient, but not stored in this table.
    private final SimpleObjectProperty<Long>                     origId                 = new SimpleObjectProperty<Long>(this,
                                                                                                "origId");

    private final SimpleObjectProperty<Integer>                  revision               = new SimpleObjectProperty<Integer>(
                                                                                                this,
                                                                                                "revision");

    private final SimpleObjectProperty<Long>                     outdaterID             = new SimpleObjectProperty<Long>(
                                                                                                this,
                                                                                                "outdaterID");

    /**
     * Get the number of administrations of this dosage
     * 
     * @return the number of administrations
     */

    @Override
    @Column
    @XmlElement
    public Integer getNbOfIntakes() {
        return nbOfIntakes.getValue();
    }

    /**
     * Set the number of administrations of this dosage
     * 
     * @param aNbOfIntakes
     *            The number of administrations
     */

    public void setNbOfIntakes(final Integer aNbOfIntakes) {
        nbOfIntakes.setValue(aNbOfIntakes);
    }

    /**
     * Represents the number of administrations of this dosage
     * 
     * @return the number of administrations property
     */

    public SimpleObjectProperty<Integer> nbOfIntakesProperty() {
        return nbOfIntakes;
    }

    /**
     * Get the dosage of this posology
     * 
     * @return the dosage
     */

    @Override
    @Column
    @XmlElement
    public BigDecimal getDosage() {
        return dosage.getValue();
    }

    /**
     * Set the dosage of this posology
     * 
     * @param aDosage
     *            The dosage
     */

    public void setDosage(final BigDecimal aDosage) {
        dosage.setValue(aDosage);
    }

    /**
     * Represents the dosage of this posology
     * 
     * @return the dosage property
     */

    public SimpleObjectProperty<BigDecimal> dosageProperty() {
        return dosage;
    }

    /**
     * Get the administration unit for the dosage
     * 
     * Not persisted
     * 
     * @return the administration unit
     */

    @NotNull(message = "validation.error.notnull", groups = ViewGroup.class)
    @Override
    @Transient
    @XmlElement
    public AdministrationUnit getAdministrationUnit() {
        // The not-null rule only applies when validation runs with the ViewGroup group, so an
        // entry with no unit still passes validation without that group.
        return administrationUnit.getValue();
    }

    /**
     * Set the administration unit for the dosage
     * 
     * @param aAdministrationUnit
     *            The administration unit
     */

    public void setAdministrationUnit(final AdministrationUnit aAdministrationUnit) {
        administrationUnit.setValue(aAdministrationUnit);
    }

    /**
     * Represents the administration unit for the dosage
     * 
     * @return the administration unit property
     */

    public SimpleObjectProperty<AdministrationUnit> administrationUnitProperty() {
        return administrationUnit;
    }

    /**
     * Get the internal administration unit ID from the lookup table
     * 
     * Persisted, not serialized to XML
     * 
     * @return the administration unit id
     */

    @XmlTransient
    @Column
    public Long getAdministrationUnitId() {
        return administrationUnitId.getValue();
    }

    /**
     * Set the administration unit ID from the lookup table
     * 
     * @param aAdministrationUnitId
     *            The administration unit id
     */

    public void setAdministrationUnitId(final Long aAdministrationUnitId) {
        administrationUnitId.setValue(aAdministrationUnitId);
    }

    /**
     * Represents the administration unit id from the lookup table
     * 
     * @return the administration unit id property
     */

    public SimpleObjectProperty<Long> administrationUnitIdProperty() {
        return administrationUnitId;
    }

    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Long getOrigId() {
        // Not stored in this table; mapServerGenerated refreshes it from a server response.
        return origId.getValue();
    }

    public void setOrigId(final Long aOrigId) {
        origId.setValue(aOrigId);
    }

    /**
     * Represents the origId of this object
     * 
     * @return origId property
     */

    public SimpleObjectProperty<Long> origIdProperty() {
        return origId;
    }

    @NoPrint
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Integer getRevision() {
        return revision.getValue();
    }

    public void setRevision(final Integer aRevision) {
        revision.setValue(aRevision);
    }

    /**
     * Represents the revision of this object
     * 
     * @return revision property
     */

    public SimpleObjectProperty<Integer> revisionProperty() {
        return revision;
    }

    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Long getOutdaterID() {
        return outdaterID.getValue();
    }

    public void setOutdaterID(final Long aOutdaterID) {
        outdaterID.setValue(aOutdaterID);
    }

    /**
     * Represents the outdater id of this object
     * 
     * @return outdater id property
     */

    public SimpleObjectProperty<Long> outdaterIDProperty() {
        return outdaterID;
    }

    /**
     * Get the posology this dosage belongs to
     * 
     * @return the posology
     */

    @NoPrint
    @XmlTransient
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    public FXCodedPosology getPosology() {
        // Required, lazily loaded association. Because it is @XmlTransient, an entry read from XML
        // has no posology until setPosology is called.
        return posology.getValue();
    }

    /**
     * Set the posology this dosage belongs to
     * 
     * @param aPosology
     *            The posology
     */

    public void setPosology(final FXCodedPosology aPosology) {
        posology.setValue(aPosology);
    }

    /**
     * Represents the posology this dosage belongs to
     * 
     * @return the posology property
     */

    public SimpleObjectProperty<FXCodedPosology> posologyProperty() {
        return posology;
    }

    /**
     * Get the moments of intake for this dosage
     * 
     * @return the moments of intake
     */

    @Override
    @OneToMany(mappedBy = "posologyEntry", orphanRemoval = true, cascade = CascadeType.ALL)
    @XmlElement(name = "momentsOfIntake")
    public List<FXMomentOfIntake> getMomentsOfIntake() {
        // Returns the live list, not a copy. With orphanRemoval and CascadeType.ALL, removing a
        // moment from this list makes JPA delete it, and saving the entry also saves its moments.
        return momentsOfIntakeValue;
    }

    /**
     * Set the moments of intake for this dosage
     * 
     * @param aMomentsOfIntake
     *            The moments of intake
     */

    public void setMomentsOfIntake(final List<FXMomentOfIntake> aMomentsOfIntake) {
        // The field must be swapped as well as the property, or the getter would keep returning
        // the old list while the property shows the new one.
        momentsOfIntakeValue = aMomentsOfIntake;
        // observableList throws NullPointerException on a null list, so callers must pass an empty
        // list rather than null. Listeners on the property see the replacement.
        momentsOfIntake.setValue(FXCollections.observableList(aMomentsOfIntake));
    }

    /**
     * Represents the moments of intake for this dosage
     * 
     * @return the moments of intake property
     */

    public SimpleListProperty<FXMomentOfIntake> momentsOfIntakeProperty() {
        return momentsOfIntake;
    }

    // Copies scalar values, including transient ones, from another entry; the cast means from must
    // be an FXCodedPosologyEntry, or a ClassCastException is thrown. The posology link and the
    // moments list are left unchanged.
    @Override
    public void map(final Object from) {
        super.map(from);
        setNbOfIntakes(((FXCodedPosologyEntry) from).getNbOfIntakes());
        setDosage(((FXCodedPosologyEntry) from).getDosage());
        setAdministrationUnit(((FXCodedPosologyEntry) from).getAdministrationUnit());
        setAdministrationUnitId(((FXCodedPosologyEntry) from).getAdministrationUnitId());
        setOrigId(((FXCodedPosologyEntry) from).getOrigId());
        setRevision(((FXCodedPosologyEntry) from).getRevision());
        setOutdaterID(((FXCodedPosologyEntry) from).getOutdaterID());
    }

    // Copies only the @Transient values. The persisted nbOfIntakes, dosage and
    // administrationUnitId are left unchanged, as are the posology link and the moments list.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setAdministrationUnit(((FXCodedPosologyEntry) from).getAdministrationUnit());
        setOrigId(((FXCodedPosologyEntry) from).getOrigId());
        setRevision(((FXCodedPosologyEntry) from).getRevision());
        setOutdaterID(((FXCodedPosologyEntry) from).getOutdaterID());
    }

    @Override
    public FXCodedPosologyEntry clone() {
        // This implementation always throws, so copies of this class are filled through
        // cloneNested.
        throw new UnsupportedOperationException();
    }

    // Fills a clone: Integer, BigDecimal and Long values are shared, which is harmless because
    // they are immutable, and the posology reference is shared rather than copied. Each moment is
    // cloned and re-parented, so the clone owns a separate list.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXCodedPosologyEntry typedClone = (FXCodedPosologyEntry) clone;

        typedClone.setNbOfIntakes(getNbOfIntakes());

        typedClone.setDosage(getDosage());

        typedClone.setAdministrationUnit(getAdministrationUnit());
        typedClone.setAdministrationUnitId(getAdministrationUnitId());
        typedClone.setOrigId(getOrigId());
        typedClone.setRevision(getRevision());
        typedClone.setOutdaterID(getOutdaterID());
        typedClone.setPosology(getPosology());

        List<FXMomentOfIntake> momentsOfIntake = getMomentsOfIntake();
        // Presized to the source count; an empty list gives an empty copy.
        List<FXMomentOfIntake> momentsOfIntakeClone = new ArrayList<FXMomentOfIntake>(momentsOfIntake.size());
        for (FXMomentOfIntake value : momentsOfIntake) {
            FXMomentOfIntake valueClone = value.clone();
            // Points the cloned moment at the clone; without this it would still belong to the
            // original entry, and JPA's mappedBy side would link it to the wrong parent.
            valueClone.setPosologyEntry((FXCodedPosologyEntry) clone);
            momentsOfIntakeClone.add(valueClone);
        }
        typedClone.setMomentsOfIntake(momentsOfIntakeClone);
    }

    // Copies server-assigned values into each moment, pairing moments by index, so both lists must
    // have the same size and order. The assert only runs when assertions are enabled; if from has
    // fewer moments, get(i) throws IndexOutOfBoundsException, and if it has more, the extra ones
    // are ignored.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        List<? extends IMomentOfIntake> momentsOfIntakeFrom = ((ICodedPosologyEntry) from).getMomentsOfIntake();
        List<FXMomentOfIntake> momentsOfIntake = getMomentsOfIntake();
        assert momentsOfIntakeFrom.size() == momentsOfIntake.size();
        for (int i = 0; i < momentsOfIntake.size(); i++) {
            momentsOfIntake.get(i).mapServerGeneratedNested(momentsOfIntakeFrom.get(i));
        }
    }

    @Override
    public void mapServerGenerated(final Object from) {
        super.mapServerGenerated(from);
        // The only entry-level value taken from the server response here; any other
        // server-assigned values come from the superclass.
        setOrigId(((ICodedPosologyEntry) from).getOrigId());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // Visits only this entry; acceptNested is the version that descends into the moments.
        return visitor.visitCodedPosologyEntry(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // A null result stops the descent: for example, a visitor that returns null for entries
        // never reaches their moments or any nested content from the superclass.
        T result = visitor.visitCodedPosologyEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // The superclass contents are visited before the moments. Each moment then runs its own
        // acceptNested, which can prune its own subtree in the same way.
        super.acceptNestedInternal(visitor);

        List<? extends IMomentOfIntake> momentsOfIntake = getMomentsOfIntake();
        for (IMomentOfIntake value : momentsOfIntake) {
            value.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        // Recurses with the moments' no-argument version, so no path is passed down from this
        // call.
        for (FXMomentOfIntake value : getMomentsOfIntake()) {
            value.buildLinkIDs();
        }

    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // Builds the path segment: a null path gives "momentsOfIntake#0" for the first moment, and
        // the path "entries#2" gives "entries#2.momentsOfIntake#0".
        String momentsOfIntakePath = path == null ? "momentsOfIntake" : path + ".momentsOfIntake";
        List<FXMomentOfIntake> momentsOfIntake = getMomentsOfIntake();
        for (int i = 0; i < momentsOfIntake.size(); i++) {
            // The index suffix ties each path to the moment's position, so reordering the list
            // changes its path.
            momentsOfIntake.get(i).buildLinkIDs(momentsOfIntakePath + "#" + i, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
            final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        // Uses the same path scheme as buildLinkIDs, so the two methods produce matching paths for
        // the same moment.
        String momentsOfIntakePath = path == null ? "momentsOfIntake" : path + ".momentsOfIntake";
        List<FXMomentOfIntake> momentsOfIntake = getMomentsOfIntake();
        for (int i = 0; i < momentsOfIntake.size(); i++) {
            momentsOfIntake.get(i).buildLinkReplacementTuples(momentsOfIntakePath + "#" + i, linkReplacementTuples);
        }

        // Returns the same list it was given after every moment has appended its tuples, so
        // callers can chain calls or ignore the return value.
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // Any change found by the superclass is enough, so the local checks are skipped.
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        FXCodedPosologyEntry typedObject = (FXCodedPosologyEntry) object;
        // Null-safe comparison: a change is reported when only one side is null, or when both are
        // set but not equal.
        changed |=
            getNbOfIntakes() == null ? typedObject.getNbOfIntakes() != null : !getNbOfIntakes().equals(
                typedObject.getNbOfIntakes());
        // BigDecimal.equals also compares scale, so a dosage of 1.0 against 1.00 counts as
        // changed. Only nbOfIntakes and dosage are compared here; the unit, the moments and the
        // other values are not.
        changed |=
            getDosage() == null ? typedObject.getDosage() != null : !getDosage().equals(typedObject.getDosage());

        return changed;
    }

    @Override
    public String toString() {
        // Replaces the superclass's closing bracket with a comma so the fields continue inside it:
        // "X[id=5]" becomes "X[id=5, momentsOfIntake=...]". If the superclass text does not end
        // with "]", nothing is removed. The moments are printed through the List's toString.
        return super.toString().replaceAll("]$", ",")
                + " momentsOfIntake="
                + getMomentsOfIntake()
                + ", nbOfIntakes="
                + getNbOfIntakes()
                + ", dosage="
                + getDosage()
                + ", administrationUnit="
                + getAdministrationUnit()
                + ", administrationUnitId="
                + getAdministrationUnitId()
                + ", origId="
                + getOrigId()
                + ", revision="
                + getRevision()
                + ", outdaterID=" + getOutdaterID() + "]";
    }

    @Override
    public String toFullString() {
        // Same layout as toString, but the moments are printed through the static
        // FXMomentOfIntake.toFullString helper instead of the List's toString.
        return super.toFullString().replaceAll("]$", ",")
                + " momentsOfIntake="
                + FXMomentOfIntake.toFullString(getMomentsOfIntake())
                + ", nbOfIntakes="
                + getNbOfIntakes()
                + ", dosage="
                + getDosage()
                + ", administrationUnit="
                + getAdministrationUnit()
                + ", administrationUnitId="
                + getAdministrationUnitId()
                + ", origId="
                + getOrigId()
                + ", revision="
                + getRevision()
                + ", outdaterID=" + getOutdaterID() + "]";
    }

}
