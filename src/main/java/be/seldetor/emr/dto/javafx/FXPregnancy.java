/*
 * Holds one pregnancy record as a persistent entity whose every value lives in a JavaFX property,
 * so the same object can be stored, exchanged as XML or JSON, and bound to a view. Getters carry
 * the mapping and validation annotations and setters write into the properties. Links to the
 * episode and to the father's patient record are carried as object references locally and as plain
 * IDs for transfer. The IDs are filled either from the loaded references by buildLinkIDs() or from
 * sync link replacement tuples keyed by property path, and buildLinkReplacementTuples produces
 * those tuples. map, cloneNested and hasChanged copy or compare the value fields, each calling the
 * superclass first.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.medical.HIVStatusType;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.dto.IPregnancy;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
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
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 *
 * The FXPregnancy entity.
 */
@LessThanDate.List({
    // Two class-level LessThanDate checks in the ViewGroup validation group pair
    // lastMenstruationDate with endDate and with dueDate, and both report the same message key.
    @LessThanDate(groups = ViewGroup.class,message = "error.incorrectdateperiod",first = "lastMenstruationDate",second = "endDate"),
    @LessThanDate(groups = ViewGroup.class,message = "error.incorrectdateperiod",first = "lastMenstruationDate",second = "dueDate")
})
@Entity
@Table(name = "Pregnancy")
@XmlRootElement(name = "Pregnancy")
@XmlType(name = "Pregnancy")
@JsonTypeName("Pregnancy")
@NamedQueries({
    // The queries filter on id and localId, which this class does not declare and so come from the
    // superclass mapping; findByIds and findByLocalIds bind a collection parameter.
    @NamedQuery(name = "FXPregnancy.findById", query = "select distinct e from FXPregnancy e where e.id = :id"),
    @NamedQuery(name="FXPregnancy.findByIds", query = "select distinct e from FXPregnancy e where e.id in (:ids)"),
    @NamedQuery(name="FXPregnancy.findByLocalIds", query = "select distinct e from FXPregnancy e where e.localId in (:localIds)")
})
public class FXPregnancy extends FXPatientRecordItem implements IPregnancy {

    // Used in this class only by buildLinkIDs(path, tuples), to warn when a link tuple has no
    // usable server ID.
    private static final Logger LOG = Logger.getLogger(FXPregnancy.class.getName());

    // Each property is created with this bean and its own name, so listeners can tell which object
    // and field changed; the mapping annotations sit on the getters, not on these fields.
    private final SimpleObjectProperty<FXEpisode> episode = new SimpleObjectProperty<>(this, "episode");
    private final SimpleObjectProperty<Date> lastMenstruationDate = new SimpleObjectProperty<>(this,
        "lastMenstruationDate");
    private final SimpleObjectProperty<Date> dueDate = new SimpleObjectProperty<>(this, "dueDate");
    // nameFather starts as an empty string rather than null; endReason does the same, while every
    // object property starts as null.
    private final SimpleStringProperty nameFather = new SimpleStringProperty(this, "nameFather", "");
    private final SimpleObjectProperty<FXPatient> father = new SimpleObjectProperty<>(this, "father");
    private final SimpleObjectProperty<BloodGroupType> bloodGroupFather = new SimpleObjectProperty<>(this,
        "bloodGroupFather");
    private final SimpleObjectProperty<RhFactorType> rhesusFactorFather = new SimpleObjectProperty<>(this,
        "rhesusFactorFather");
    private final SimpleObjectProperty<HIVStatusType> hivStatusFather = new SimpleObjectProperty<>(this,
        "hivStatusFather");
    private final SimpleObjectProperty<BloodGroupType> bloodGroupMother = new SimpleObjectProperty<>(this,
        "bloodGroupMother");
    private final SimpleObjectProperty<RhFactorType> rhesusFactorMother = new SimpleObjectProperty<>(this,
        "rhesusFactorMother");
    private final SimpleObjectProperty<HIVStatusType> hivStatusMother = new SimpleObjectProperty<>(this,
        "hivStatusMother");
    private final SimpleObjectProperty<PregnancyStatusType> state = new SimpleObjectProperty<>(this, "state");
    private final SimpleStringProperty endReason = new SimpleStringProperty(this, "endReason", "");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    // The observable list wraps childInfosValue, so edits made through childInfos are written into
    // this same list; edits made straight on the plain list fire no change events.
    private List<FXPregnancyChildInfo> childInfosValue = new ArrayList<>();
    private final SimpleListProperty<FXPregnancyChildInfo> childInfos
        = new SimpleListProperty<>(this, "childInfos", FXCollections.observableList(childInfosValue));

    // Plain fields, not properties: they carry the server IDs of the linked episode and father,
    // because those references are left out of XML.
    private Long episodeID;
    private Long fatherID;

    // The only required value: ViewGroup validation rejects null and future dates, and the column
    // is non-nullable, so a null also fails at the database; DATE keeps only the calendar day.
    @Override
    @Temporal(TemporalType.DATE)
    @PastDate(message = "validation.error.futuredate.valid", groups = ViewGroup.class)
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public Date getLastMenstruationDate() {
        return lastMenstruationDate.getValue();
    }

    public void setLastMenstruationDate(final Date lastMenstruationDate) {
        this.lastMenstruationDate.setValue(lastMenstruationDate);
    }

    public SimpleObjectProperty<Date> lastMenstruationDateProperty() {
        return this.lastMenstruationDate;
    }

    @Override
    @Temporal(TemporalType.DATE)
    @Column
    @XmlElement
    public Date getDueDate() {
        return dueDate.getValue();
    }

    public void setDueDate(final Date dueDate) {
        this.dueDate.setValue(dueDate);
    }

    public SimpleObjectProperty<Date> dueDateProperty() {
        return this.dueDate;
    }

    // Free-text father name, limited to 255 characters in the view validation group; it is
    // separate from the linked father patient.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getNameFather() {
        return nameFather.getValue();
    }

    public void setNameFather(final String nameFather) {
        this.nameFather.setValue(nameFather);
    }

    public SimpleStringProperty nameFatherProperty() {
        return this.nameFather;
    }

    @Override
    @Column
    @XmlElement
    public BloodGroupType getBloodGroupFather() {
        return bloodGroupFather.getValue();
    }

    public void setBloodGroupFather(final BloodGroupType bloodGroupFather) {
        this.bloodGroupFather.setValue(bloodGroupFather);
    }

    public SimpleObjectProperty<BloodGroupType> bloodGroupFatherProperty() {
        return this.bloodGroupFather;
    }

    @Override
    @Column
    @XmlElement
    public RhFactorType getRhesusFactorFather() {
        return rhesusFactorFather.getValue();
    }

    public void setRhesusFactorFather(final RhFactorType rhesusFactorFather) {
        this.rhesusFactorFather.setValue(rhesusFactorFather);
    }

    public SimpleObjectProperty<RhFactorType> rhesusFactorFatherProperty() {
        return this.rhesusFactorFather;
    }

    @Override
    @Column
    @XmlElement
    public HIVStatusType getHivStatusFather() {
        return hivStatusFather.getValue();
    }

    public void setHivStatusFather(final HIVStatusType hivStatusFather) {
        this.hivStatusFather.setValue(hivStatusFather);
    }

    public SimpleObjectProperty<HIVStatusType> hivStatusFatherProperty() {
        return this.hivStatusFather;
    }

    // Marked transient, so it has no column in this table, yet it is still written to XML; map and
    // mapTransient copy it, but hasChanged ignores it.
    @Override
    @Transient
    @XmlElement
    public BloodGroupType getBloodGroupMother() {
        return bloodGroupMother.getValue();
    }

    public void setBloodGroupMother(final BloodGroupType bloodGroupMother) {
        this.bloodGroupMother.setValue(bloodGroupMother);
    }

    public SimpleObjectProperty<BloodGroupType> bloodGroupMotherProperty() {
        return this.bloodGroupMother;
    }

    // Transient like the mother's blood group: sent as XML, not stored here, and left out of
    // hasChanged.
    @Override
    @Transient
    @XmlElement
    public RhFactorType getRhesusFactorMother() {
        return rhesusFactorMother.getValue();
    }

    public void setRhesusFactorMother(final RhFactorType rhesusFactorMother) {
        this.rhesusFactorMother.setValue(rhesusFactorMother);
    }

    public SimpleObjectProperty<RhFactorType> rhesusFactorMotherProperty() {
        return this.rhesusFactorMother;
    }

    // Unlike the mother's blood group and rhesus factor, the mother's HIV status is stored in a
    // column and counts in hasChanged.
    @Override
    @Column
    @XmlElement
    public HIVStatusType getHivStatusMother() {
        return hivStatusMother.getValue();
    }

    public void setHivStatusMother(final HIVStatusType hivStatusMother) {
        this.hivStatusMother.setValue(hivStatusMother);
    }

    public SimpleObjectProperty<HIVStatusType> hivStatusMotherProperty() {
        return this.hivStatusMother;
    }

    @Override
    @Column
    @XmlElement
    public PregnancyStatusType getState() {
        return state.getValue();
    }

    public void setState(final PregnancyStatusType state) {
        this.state.setValue(state);
    }

    public SimpleObjectProperty<PregnancyStatusType> stateProperty() {
        return this.state;
    }

    // Stored as a large object with no length check, unlike nameFather.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getEndReason() {
        return endReason.getValue();
    }

    public void setEndReason(final String endReason) {
        this.endReason.setValue(endReason);
    }

    public SimpleStringProperty endReasonProperty() {
        return this.endReason;
    }

    // Optional, but when set the view validation rejects a future date.
    @Override
    @Temporal(TemporalType.DATE)
    @PastDate(message = "validation.error.futuredate.valid", groups = ViewGroup.class)
    @Column
    @XmlElement
    public Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return this.endDate;
    }

    // Lazily loaded, optional link kept out of XML and print output; its server ID travels through
    // getEpisodeID instead.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXEpisode getEpisode() {
        return episode.getValue();
    }

    public void setEpisode(final FXEpisode episode) {
        this.episode.setValue(episode);
    }

    public SimpleObjectProperty<FXEpisode> episodeProperty() {
        return this.episode;
    }

    // Link to the father as a patient record, handled the same way as the episode link; its ID
    // travels through getFatherID.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXPatient getFather() {
        return father.getValue();
    }

    public void setFather(final FXPatient father) {
        this.father.setValue(father);
    }

    public SimpleObjectProperty<FXPatient> fatherProperty() {
        return this.father;
    }

    // Returns the plain backing list, not the observable wrapper, so changes made through it
    // notify no listeners; it is neither stored nor sent as XML by this class.
    @Transient
    @XmlTransient
    @NoPrint
    public List<FXPregnancyChildInfo> getChildInfos() {
        return childInfosValue;
    }

    // Replaces the backing list and the property's list together so both keep pointing at the same
    // list; the argument must not be null because FXCollections.observableList rejects null.
    public void setChildInfos(final List<FXPregnancyChildInfo> childInfos) {
        this.childInfosValue = childInfos;
        this.childInfos.setValue(FXCollections.observableList(childInfos));
    }

    public SimpleListProperty<FXPregnancyChildInfo> childInfosProperty() {
        return this.childInfos;
    }

    // Transient but an XML element: the ID has no column of its own and is sent only in the XML
    // form.
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getEpisodeID() {
        return this.episodeID;
    }

    public void setEpisodeID(final Long episodeID) {
        this.episodeID = episodeID;
    }

    // Filled by either buildLinkIDs overload; null when there is no father link or no usable
    // server ID.
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getFatherID() {
        return this.fatherID;
    }

    public void setFatherID(final Long fatherID) {
        this.fatherID = fatherID;
    }


    // Copies the value fields from another FXPregnancy after the superclass fields; a different
    // type fails the cast. Episode, father, child infos and the two link IDs are not copied.
    @Override
    public void map(final Object from) {
        super.map(from);
        setLastMenstruationDate(((FXPregnancy) from).getLastMenstruationDate());
        setDueDate(((FXPregnancy) from).getDueDate());
        setNameFather(((FXPregnancy) from).getNameFather());
        setBloodGroupFather(((FXPregnancy) from).getBloodGroupFather());
        setRhesusFactorFather(((FXPregnancy) from).getRhesusFactorFather());
        setHivStatusFather(((FXPregnancy) from).getHivStatusFather());
        setBloodGroupMother(((FXPregnancy) from).getBloodGroupMother());
        setRhesusFactorMother(((FXPregnancy) from).getRhesusFactorMother());
        setHivStatusMother(((FXPregnancy) from).getHivStatusMother());
        setState(((FXPregnancy) from).getState());
        setEndReason(((FXPregnancy) from).getEndReason());
        setEndDate(((FXPregnancy) from).getEndDate());
    }

    // Copies only the two transient mother fields, after the superclass has copied its own
    // transient values.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setBloodGroupMother(((FXPregnancy) from).getBloodGroupMother());
        setRhesusFactorMother(((FXPregnancy) from).getRhesusFactorMother());
    }

    // Builds an empty instance and lets cloneNested fill it, so subclasses only need to extend
    // cloneNested.
    @Override
    public FXPregnancy clone() {
        final FXPregnancy clone = new FXPregnancy();
        cloneNested(clone);
        return clone;
    }

    // A shallow copy: dates, episode, father and child infos share their objects with the
    // original, and episodeID and fatherID are not copied.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXPregnancy typedClone = (FXPregnancy) clone;
        typedClone.setLastMenstruationDate(getLastMenstruationDate());
        typedClone.setDueDate(getDueDate());
        typedClone.setNameFather(getNameFather());
        typedClone.setBloodGroupFather(getBloodGroupFather());
        typedClone.setRhesusFactorFather(getRhesusFactorFather());
        typedClone.setHivStatusFather(getHivStatusFather());
        typedClone.setBloodGroupMother(getBloodGroupMother());
        typedClone.setRhesusFactorMother(getRhesusFactorMother());
        typedClone.setHivStatusMother(getHivStatusMother());
        typedClone.setState(getState());
        typedClone.setEndReason(getEndReason());
        typedClone.setEndDate(getEndDate());
        typedClone.setEpisode(getEpisode());
        typedClone.setFather(getFather());
        // The list itself is new but holds the same elements: with two children, adding a third to
        // the clone's list leaves the original at two, while editing a shared child shows in both.
        List<FXPregnancyChildInfo> childInfos = getChildInfos();
        List<FXPregnancyChildInfo> childInfosClone = new ArrayList<>(childInfos.size());
        for (FXPregnancyChildInfo value : childInfos) {
            childInfosClone.add(value);
        }
        typedClone.setChildInfos(childInfosClone);
    }

    // Visits only this object and never descends into nested values.
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPregnancy(this);
    }

    // The visitor's result decides whether to descend: a non-null result goes on into nested
    // values, while null stops it there and is returned.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPregnancy(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Adds nothing beyond the superclass, so the episode, father and child infos are not visited
    // from here.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Takes the IDs straight from the loaded references, so each ID is null exactly when its link
    // is null.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXEpisode episode = getEpisode();
        setEpisodeID(episode == null ? null : episode.getId());
        FXPatient father = getFather();
        setFatherID(father == null ? null : father.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // At the root path is null and the key is "episode"; for a nested path such as "a.b" the
        // key is "a.b.episode".
        String episodePath = (path == null ? "episode" : (path + ".episode"));
        List<LinkReplacementTuple> episodeTuples = linkReplacementTuples.get(episodePath);
        if (episodeTuples != null && !episodeTuples.isEmpty()) {
            if (episodeTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + episodeTuples);
            }
            LinkReplacementTuple episodeTuple = episodeTuples.get(0);
            // This check runs only when assertions are enabled; without them a tuple under the
            // wrong name is accepted silently.
            assert episodeTuple.getPropertyName().equals(episodePath) : "Expected property name \"" + episodePath + "\", but was \"" + episodeTuple.getPropertyName() + "\"";
            // A server ID of 0 is treated the same as null, so an entity linked before it has a
            // server ID ends up with no ID rather than 0.
            if (episodeTuple.getServerId() == null || episodeTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + episodeTuple + ". Continuing without.");
                setEpisodeID(null);
            } else {
                setEpisodeID(episodeTuple.getServerId());
            }
        } else {
            setEpisodeID(null);
        }
        // Same steps as for the episode, under the key "father" or path plus ".father".
        String fatherPath = (path == null ? "father" : (path + ".father"));
        List<LinkReplacementTuple> fatherTuples = linkReplacementTuples.get(fatherPath);
        if (fatherTuples != null && !fatherTuples.isEmpty()) {
            if (fatherTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + fatherTuples);
            }
            LinkReplacementTuple fatherTuple = fatherTuples.get(0);
            assert fatherTuple.getPropertyName().equals(fatherPath) : "Expected property name \"" + fatherPath + "\", but was \"" + fatherTuple.getPropertyName() + "\"";
            if (fatherTuple.getServerId() == null || fatherTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + fatherTuple + ". Continuing without.");
                setFatherID(null);
            } else {
                setFatherID(fatherTuple.getServerId());
            }
        } else {
            setFatherID(null);
        }
    }

    // Appends one tuple for each non-null link, episode then father, after the superclass's
    // tuples, and returns the caller's own list. The property names match the keys that
    // buildLinkIDs(path, tuples) reads back.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String episodePath = (path == null ? "episode" : (path + ".episode"));
        FXEpisode episode = getEpisode();
        if (episode != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                .propertyName(episodePath)
                .entity(episode)
                .build());
        }
        String fatherPath = (path == null ? "father" : (path + ".father"));
        FXPatient father = getFather();
        if (father != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                .propertyName(fatherPath)
                .entity(father)
                .build());
        }
        return linkReplacementTuples;
    }

    // A superclass difference returns true at once; after that each field is compared with a
    // null-aware equals. The two transient mother fields, the links, the child infos and the IDs
    // are not compared. An empty nameFather against a null one counts as a change.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        // Using |= rather than an early return means every field comparison is always evaluated.
        boolean changed = false;
        final FXPregnancy typedObject = (FXPregnancy) object;
        changed |= (getLastMenstruationDate() == null ? typedObject.getLastMenstruationDate() != null
            : !getLastMenstruationDate().equals(typedObject.getLastMenstruationDate()));
        changed |= (getDueDate() == null ? typedObject.getDueDate() != null
            : !getDueDate().equals(typedObject.getDueDate()));
        changed |= (getNameFather() == null ? typedObject.getNameFather() != null
            : !getNameFather().equals(typedObject.getNameFather()));
        changed |= (getBloodGroupFather() == null ? typedObject.getBloodGroupFather() != null
            : !getBloodGroupFather().equals(typedObject.getBloodGroupFather()));
        changed |= (getRhesusFactorFather() == null ? typedObject.getRhesusFactorFather() != null
            : !getRhesusFactorFather().equals(typedObject.getRhesusFactorFather()));
        changed |= (getHivStatusFather() == null ? typedObject.getHivStatusFather() != null
            : !getHivStatusFather().equals(typedObject.getHivStatusFather()));
        changed |= (getHivStatusMother() == null ? typedObject.getHivStatusMother() != null
            : !getHivStatusMother().equals(typedObject.getHivStatusMother()));
        changed |= (getState() == null ? typedObject.getState() != null
            : !getState().equals(typedObject.getState()));
        changed |= (getEndReason() == null ? typedObject.getEndReason() != null
            : !getEndReason().equals(typedObject.getEndReason()));
        changed |= (getEndDate() == null ? typedObject.getEndDate() != null
            : !getEndDate().equals(typedObject.getEndDate()));
        return changed;
    }

    // Swaps the trailing "]" of the superclass text for a comma and appends this class's fields,
    // so "Pregnancy[id=1]" becomes "Pregnancy[id=1, lastMenstruationDate=…, …]". nameFather and
    // endReason are left out here.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " "
            + "lastMenstruationDate=" + getLastMenstruationDate() + ", "
            + "dueDate=" + getDueDate() + ", "
            + "bloodGroupFather=" + getBloodGroupFather() + ", "
            + "rhesusFactorFather=" + getRhesusFactorFather() + ", "
            + "hivStatusFather=" + getHivStatusFather() + ", "
            + "bloodGroupMother=" + getBloodGroupMother() + ", "
            + "rhesusFactorMother=" + getRhesusFactorMother() + ", "
            + "hivStatusMother=" + getHivStatusMother() + ", "
            + "state=" + getState() + ", "
            + "endDate=" + getEndDate() + "]";
    }

    // Same layout as toString, but also includes nameFather and endReason.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " "
            + "lastMenstruationDate=" + getLastMenstruationDate() + ", "
            + "dueDate=" + getDueDate() + ", "
            + "nameFather=" + getNameFather() + ", "
            + "bloodGroupFather=" + getBloodGroupFather() + ", "
            + "rhesusFactorFather=" + getRhesusFactorFather() + ", "
            + "hivStatusFather=" + getHivStatusFather() + ", "
            + "bloodGroupMother=" + getBloodGroupMother() + ", "
            + "rhesusFactorMother=" + getRhesusFactorMother() + ", "
            + "hivStatusMother=" + getHivStatusMother() + ", "
            + "state=" + getState() + ", "
            + "endReason=" + getEndReason() + ", "
            + "endDate=" + getEndDate() + "]";
    }
}
