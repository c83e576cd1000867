/*
 * Holds one line of a prescription (package count, start date, instructions, substitutability,
 * route, posology text and temporality) as JavaFX properties that views can bind to. JPA persists
 * it through its annotated getters, and XML and JSON serialize it under the name
 * PrescriptionEntry. Posology and medication are owned children: they are cloned, visited and
 * recursed into for link handling. The prescription and medication-entry links are only shared
 * references. For sync, buildLinkReplacementTuples records linked entities under dotted paths, and
 * buildLinkIDs(path, map) later reads the same paths back to fill medicationEntryID and
 * posologyID.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.IPrescriptionEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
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
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The named queries find entries by one server id, by a list of ids, or by a list of localId
 * values, and distinct drops repeated rows. Mapping annotations sit on the getters rather than the
 * fields, so JPA reads and writes values through those getters and setters.
 */
@Entity
@Table(name = "PrescriptionEntry")
@XmlRootElement(name = "PrescriptionEntry")
@XmlType(name = "PrescriptionEntry")
@JsonTypeName("PrescriptionEntry")
@NamedQueries({
    @NamedQuery(name = "FXPrescriptionEntry.findById", query = "select distinct e from FXPrescriptionEntry e where e.id = :id"),
    @NamedQuery(name = "FXPrescriptionEntry.findByIds", query = "select distinct e from FXPrescriptionEntry e where e.id in (:ids)"),
    @NamedQuery(name = "FXPrescriptionEntry.findByLocalIds", query = "select distinct e from FXPrescriptionEntry e where e.localId in (:localIds)")})
public class FXPrescriptionEntry
extends FXAbstractEntity
implements IPrescriptionEntry {

    // Used only to warn when a link tuple arrives without a usable server ID.
    private static final Logger LOG = Logger.getLogger(FXPrescriptionEntry.class.getName());

    // Each value lives in a property whose bean is this entity, and every getter and setter only
    // reads or writes that property's value. instructionsPatient, instructionsReimbursement and
    // posologyText start as an empty string; the others are given no initial value.
    private final SimpleObjectProperty<Integer> nbrPackages = new SimpleObjectProperty<>(this, "nbrPackages");
    private final SimpleObjectProperty<FXPrescription> prescription = new SimpleObjectProperty<>(this, "prescription");
    private final SimpleObjectProperty<FXMedicationEntry> medicationEntry = new SimpleObjectProperty<>(this, "medicationEntry");
    private final SimpleObjectProperty<FXPosology> posology = new SimpleObjectProperty<>(this, "posology");
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
    private final SimpleObjectProperty<FXMedication> medication = new SimpleObjectProperty<>(this, "medication");
    private final SimpleStringProperty instructionsPatient = new SimpleStringProperty(this, "instructionsPatient", "");
    private final SimpleObjectProperty<Boolean> substitutable = new SimpleObjectProperty<>(this, "substitutable");
    private final SimpleObjectProperty<AdministrationRoute> administrationRoute = new SimpleObjectProperty<>(this, "administrationRoute");
    // Only the id is a database column; the route object itself is transient. map and cloneNested
    // therefore copy the two separately.
    private final SimpleObjectProperty<Long> administrationRouteId = new SimpleObjectProperty<>(this, "administrationRouteId");
    private final SimpleStringProperty instructionsReimbursement = new SimpleStringProperty(this, "instructionsReimbursement", "");
    private final SimpleStringProperty instructionsReimbursementCode = new SimpleStringProperty(this, "instructionsReimbursementCode");
    private final SimpleStringProperty posologyText = new SimpleStringProperty(this, "posologyText", "");
    private final SimpleObjectProperty<TemporalityType> temporality = new SimpleObjectProperty<>(this, "temporality");
    
    /** Server ID of the linked entity. */
    private Long medicationEntryID;
    
    /** Server ID of the linked entity. */
    private Long posologyID;


    @Override
    @Column
    @XmlElement
    public Integer getNbrPackages() {
        return nbrPackages.getValue();
    }

    public void setNbrPackages(final Integer nbrPackages ) {
        this.nbrPackages.setValue(nbrPackages);
    }

    public SimpleObjectProperty<Integer> nbrPackagesProperty() {
        return this.nbrPackages;
    }

    // TemporalType.DATE stores only the calendar date, so any time of day in the Date is dropped
    // on persist.
    @Override
    @Temporal(TemporalType.DATE)
    @Column
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate ) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return this.startDate;
    }

    // Lob lets the patient instructions exceed an ordinary column length.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getInstructionsPatient() {
        return instructionsPatient.getValue();
    }

    public void setInstructionsPatient(final String instructionsPatient) {
        this.instructionsPatient.setValue(instructionsPatient);
    }

    public SimpleStringProperty instructionsPatientProperty() {
        return this.instructionsPatient;
    }

    @Override
    @Column
    @XmlElement
    public Boolean getSubstitutable() {
        return substitutable.getValue();
    }

    public void setSubstitutable(final Boolean substitutable ) {
        this.substitutable.setValue(substitutable);
    }

    public SimpleObjectProperty<Boolean> substitutableProperty() {
        return this.substitutable;
    }

    // Not stored by JPA but written to XML; mapTransient copies it because a plain reload from the
    // database would not restore it.
    @Override
    @Transient
    @XmlElement
    public AdministrationRoute getAdministrationRoute() {
        return administrationRoute.getValue();
    }

    public void setAdministrationRoute(final AdministrationRoute administrationRoute) {
        this.administrationRoute.setValue(administrationRoute);
    }

    public SimpleObjectProperty<AdministrationRoute> administrationRouteProperty() {
        return this.administrationRoute;
    }

    // Stored in the database but left out of XML, where the route object is sent instead.
    @XmlTransient
    @Column
    public Long getAdministrationRouteId() {
        return administrationRouteId.getValue();
    }

    public void setAdministrationRouteId(Long administrationRouteId) {
        this.administrationRouteId.setValue(administrationRouteId);
    }

    public SimpleObjectProperty<Long> administrationRouteIdProperty() {
        return this.administrationRouteId;
    }

    // The 255-character limit is enforced only when validating the ViewGroup group; the setter
    // itself accepts any length.
    @Override
    @Column
    @XmlElement
    @Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
    public String getInstructionsReimbursement() {
        return instructionsReimbursement.getValue();
    }

    public void setInstructionsReimbursement(final String instructionsReimbursement) {
        this.instructionsReimbursement.setValue(instructionsReimbursement);
    }

    public SimpleStringProperty instructionsReimbursementProperty() {
        return this.instructionsReimbursement;
    }

    // Same rule as above, with a 50-character limit checked only in ViewGroup validation.
    @Override
    @Column
    @XmlElement
    @Size(max = 50, message = "validation.error.fieldlength", groups = ViewGroup.class)
    public String getInstructionsReimbursementCode() {
        return instructionsReimbursementCode.getValue();
    }

    public void setInstructionsReimbursementCode(final String instructionsReimbursementCode) {
        this.instructionsReimbursementCode.setValue(instructionsReimbursementCode);
    }

    public SimpleStringProperty instructionsReimbursementCodeProperty() {
        return this.instructionsReimbursementCode;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getPosologyText() {
        return posologyText.getValue();
    }

    public void setPosologyText(final String posologyText) {
        this.posologyText.setValue(posologyText);
    }

    public SimpleStringProperty posologyTextProperty() {
        return this.posologyText;
    }

    @Override
    @Column
    @XmlElement
    public TemporalityType getTemporality() {
        return temporality.getValue();
    }

    public void setTemporality(final TemporalityType temporality) {
        this.temporality.setValue(temporality);
    }

    public SimpleObjectProperty<TemporalityType> temporalityProperty() {
        return this.temporality;
    }

    // Lazily loaded parent link, left out of XML, so an entry read from XML has no prescription
    // until one is set.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @XmlTransient
    @NoPrint
    public FXPrescription getPrescription() {
        return prescription.getValue();
    }

    public void setPrescription(final FXPrescription prescription) {
        this.prescription.setValue(prescription);
    }

    public SimpleObjectProperty<FXPrescription> prescriptionProperty() {
        return this.prescription;
    }

    // The linked medication entry never goes to XML as an object; only its server ID travels,
    // through getMedicationEntryID.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @XmlTransient
    @NoPrint
    public FXMedicationEntry getMedicationEntry() {
        return medicationEntry.getValue();
    }

    public void setMedicationEntry(final FXMedicationEntry medicationEntry) {
        this.medicationEntry.setValue(medicationEntry);
    }

    public SimpleObjectProperty<FXMedicationEntry> medicationEntryProperty() {
        return this.medicationEntry;
    }

    // Merge, persist, refresh and detach on this entry also reach the posology; remove is not
    // cascaded. The posology is optional and may be null.
    @Override
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH}, optional = true)
    @XmlElement(name = "posology")
    public FXPosology getPosology() {
        return posology.getValue();
    }

    public void setPosology(final FXPosology posology) {
        this.posology.setValue(posology);
    }

    public SimpleObjectProperty<FXPosology> posologyProperty() {
        return this.posology;
    }

    // optional = false means a medication must be set before the entry is persisted.
    @Override
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH}, optional = false)
    @XmlElement(name = "medication") 
    public FXMedication getMedication() {
        return medication.getValue();
    }

    public void setMedication(final FXMedication medication) {
        this.medication.setValue(medication);
    }

    public SimpleObjectProperty<FXMedication> medicationProperty() {
        return this.medication;
    }

    // Not a column, but sent in XML. buildLinkIDs fills it either from the linked entry's id or
    // from a link replacement tuple.
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getMedicationEntryID() {
        return medicationEntryID;
    }
    
    public void setMedicationEntryID(Long medicationEntryID) {
        this.medicationEntryID = medicationEntryID;
    }
    
    // Filled only by buildLinkIDs(path, map) from the tuple stored under the posology path; the
    // no-argument buildLinkIDs leaves it unchanged.
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getPosologyID() {
        return posologyID;
    }
    
    public void setPosologyID(Long posologyID) {
        this.posologyID = posologyID;
    }

    // Copies the plain values from another FXPrescriptionEntry after the base fields. The four
    // entity links and the two link-ID fields are not copied. Passing any other type throws
    // ClassCastException.
    @Override
    public void map(final Object from) {
        super.map(from);
        setNbrPackages(((FXPrescriptionEntry) from).getNbrPackages());
        setStartDate(((FXPrescriptionEntry) from).getStartDate());
        setInstructionsPatient(((FXPrescriptionEntry) from).getInstructionsPatient());
        setSubstitutable(((FXPrescriptionEntry) from).getSubstitutable());
        setAdministrationRoute(((FXPrescriptionEntry) from).getAdministrationRoute());
        setAdministrationRouteId(((FXPrescriptionEntry) from).getAdministrationRouteId());
        setInstructionsReimbursement(((FXPrescriptionEntry) from).getInstructionsReimbursement());
        setInstructionsReimbursementCode(((FXPrescriptionEntry) from).getInstructionsReimbursementCode());
        setPosologyText(((FXPrescriptionEntry) from).getPosologyText());
        setTemporality(((FXPrescriptionEntry) from).getTemporality());
    }
    
    // After the base transient fields, copies the route object, which JPA does not store.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setAdministrationRoute(((FXPrescriptionEntry) from).getAdministrationRoute());        
    }

    // Builds an empty entry and lets cloneNested fill it, so subclasses can reuse the copying
    // step.
    @Override
    public FXPrescriptionEntry clone() {
        FXPrescriptionEntry clone = new FXPrescriptionEntry();
        cloneNested(clone);
        return clone;
    }

    // Plain values are copied as references, and the clone shares the original's prescription and
    // medication entry. Posology and medication are cloned themselves, so editing the clone's
    // posology leaves the original's unchanged. When either is null, the clone's link stays at its
    // initial null. The link-ID fields are not copied.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXPrescriptionEntry typedClone = (FXPrescriptionEntry) clone;
        typedClone.setNbrPackages(getNbrPackages());
        typedClone.setStartDate(getStartDate());
        typedClone.setInstructionsPatient(getInstructionsPatient());
        typedClone.setSubstitutable(getSubstitutable());
        typedClone.setAdministrationRoute(getAdministrationRoute());
        typedClone.setAdministrationRouteId(getAdministrationRouteId());
        typedClone.setInstructionsReimbursement(getInstructionsReimbursement());
        typedClone.setInstructionsReimbursementCode(getInstructionsReimbursementCode());
        typedClone.setPosologyText(getPosologyText());
        typedClone.setTemporality(getTemporality());
        typedClone.setPrescription(getPrescription());
        typedClone.setMedicationEntry(getMedicationEntry());
        FXPosology posology = this.getPosology();
        if (posology != null) {
            FXPosology posologyClone = posology.clone();
            typedClone.setPosology(posologyClone);
        }
        FXMedication medication = this.getMedication();
        if (medication != null) {
            FXMedication medicationClone = medication.clone();
            typedClone.setMedication(medicationClone);
        }
    }

    // The argument must be an IPrescriptionEntry. The assertions require that this entry and from
    // agree on whether a posology and a medication exist. With assertions disabled, a local
    // posology paired with a null one in from is still given null to map.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        IPosology posologyFrom = ((IPrescriptionEntry)from).getPosology();
        FXPosology posology = getPosology();
        assert posologyFrom == null ? posology == null : posology != null;
        if (posology != null) {
            posology.mapServerGeneratedNested(posologyFrom);
        }
        IMedication medicationFrom = ((IPrescriptionEntry)from).getMedication();
        FXMedication medication = getMedication();
        assert medicationFrom == null ? medication == null : medication != null;
        if (medication != null) {
            medication.mapServerGeneratedNested(medicationFrom);
        }
    }
    
    // Visits only this entry, without descending into posology or medication.
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPrescriptionEntry(this);
    }

    // Children are visited only when the visitor returns non-null for this entry, so a null result
    // stops the descent. The returned value is always this entry's result, never a child's.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPrescriptionEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Order is base first, then posology, then medication. The prescription and medication entry
    // are not descended into, since they are shared rather than owned.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        IPosology posology = getPosology();
        if (posology != null) {
            posology.acceptNested(visitor);
        }
        IMedication medication = getMedication();
        if (medication != null) {
            medication.acceptNested(visitor);
        }
    }

    // Takes the medication entry's ID straight from the linked object, giving null when there is
    // no link or the entry has no id yet. Posology and medication then build their own link IDs.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXMedicationEntry medicationEntry = getMedicationEntry();
        setMedicationEntryID(medicationEntry == null ? null : medicationEntry.getId());
        FXPosology posology = getPosology();
        if (posology != null) {
            posology.buildLinkIDs();
        }
        FXMedication medication = getMedication();
        if (medication != null) {
            medication.buildLinkIDs();
        }
    }
    
    // Keys are dotted paths: a null path gives "medicationEntry", and a path "entries" gives
    // "entries.medicationEntry". A missing or empty list clears the ID. More than one tuple throws
    // IllegalArgumentException. A tuple whose server ID is null or 0 logs a warning and clears the
    // ID. A tuple with server ID 42 sets medicationEntryID to 42.
    @Override
    protected void buildLinkIDs(String path, Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);        
        String medicationEntryPath = path == null ? "medicationEntry" : path + ".medicationEntry";
        List<LinkReplacementTuple> medicationEntryTuples = linkReplacementTuples.get(medicationEntryPath);
        if (medicationEntryTuples != null && !medicationEntryTuples.isEmpty()) {
            if (medicationEntryTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + medicationEntryTuples);
            }
            LinkReplacementTuple medicationEntryTuple = medicationEntryTuples.get(0);
            assert medicationEntryTuple.getPropertyName().equals(medicationEntryPath)
                : "Expected property name \"" + medicationEntryPath  + "\", but was \"" + medicationEntryTuple.getPropertyName() + "\"";
            if (medicationEntryTuple.getServerId() != null && !medicationEntryTuple.getServerId().equals(0L)) {
                setMedicationEntryID(medicationEntryTuple.getServerId());
            } else {
                LOG.warning("Server ID not set for " + medicationEntryTuple + ". Continuing without.");
                setMedicationEntryID(null);
            }
        } else {
            setMedicationEntryID(null);
        }

        // Same rules for the posology key, filling posologyID, so "entries" looks up
        // "entries.posology".
        String posologyPath = path == null ? "posology" : path + ".posology";
        List<LinkReplacementTuple> posologyTuples = linkReplacementTuples.get(posologyPath);
        if (posologyTuples != null && !posologyTuples.isEmpty()) {
            if (posologyTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + posologyTuples);
            }
            LinkReplacementTuple posologyTuple = posologyTuples.get(0);
            assert posologyTuple.getPropertyName().equals(posologyPath)
                : "Expected property name \"" + posologyPath  + "\", but was \"" + posologyTuple.getPropertyName() + "\"";
            if (posologyTuple.getServerId() != null && !posologyTuple.getServerId().equals(0L)) {
                setPosologyID(posologyTuple.getServerId());
            } else {
                LOG.warning("Server ID not set for " + posologyTuple + ". Continuing without.");
                setPosologyID(null);
            }
        } else {
            setPosologyID(null);
        }

        // Recursion passes the child's own path, so the posology resolves its links under
        // "…posology." keys.
        FXPosology posology = getPosology();
        if (posology != null) {
            posology.buildLinkIDs(posologyPath, linkReplacementTuples);
        }
        // The medication has no ID field here; its path is built only to pass down to its own link
        // resolution.
        String medicationPath = path == null ? "medication" : path + ".medication";
        FXMedication medication = getMedication();
        if (medication != null) {
            medication.buildLinkIDs(medicationPath, linkReplacementTuples);
        }
    }

    // Appends to the caller's list and returns that same list. The medication entry is recorded as
    // a tuple holding the entity itself, under the same path string that buildLinkIDs(path, map)
    // later looks up. Posology and medication add no tuple for themselves; they only recurse, so
    // their inner links appear under nested paths.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String medicationEntryPath = path == null ? "medicationEntry" : path + ".medicationEntry";
        FXMedicationEntry medicationEntry = getMedicationEntry();        
        if (medicationEntry != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                    .propertyName(medicationEntryPath)
                    .entity(medicationEntry)
                    .build());
        }
        String posologyPath = path == null ? "posology" : path + ".posology";
        FXPosology posology = getPosology();
        if (posology != null) {
            posology.buildLinkReplacementTuples(posologyPath, linkReplacementTuples);
        }
        String medicationPath = path == null ? "medication" : path + ".medication";
        FXMedication medication = getMedication();
        if (medication != null) {
            medication.buildLinkReplacementTuples(medicationPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    // Returns true when the base reports a change. Otherwise only the seven values below are
    // compared, and a difference in any other field or link does not count.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXPrescriptionEntry typedObject = (FXPrescriptionEntry) object;
        // Each line is a null-safe equality test. For example, null against 3 is a change, 3
        // against 3 is not, and "" against null is a change because "".equals(null) is false.
        changed |= getNbrPackages() == null ? typedObject.getNbrPackages() != null : !getNbrPackages().equals(typedObject.getNbrPackages());
        changed |= getStartDate() == null ? typedObject.getStartDate() != null : !getStartDate().equals(typedObject.getStartDate());
        changed |= getInstructionsPatient() == null ? typedObject.getInstructionsPatient() != null : !getInstructionsPatient().equals(typedObject.getInstructionsPatient());
        changed |= getSubstitutable() == null ? typedObject.getSubstitutable() != null : !getSubstitutable().equals(typedObject.getSubstitutable());
        changed |= getInstructionsReimbursement() == null ? typedObject.getInstructionsReimbursement() != null : !getInstructionsReimbursement().equals(typedObject.getInstructionsReimbursement());
        changed |= getPosologyText() == null ? typedObject.getPosologyText() != null : !getPosologyText().equals(typedObject.getPosologyText());
        changed |= getTemporality() == null ? typedObject.getTemporality() != null : !getTemporality().equals(typedObject.getTemporality());
        return changed;
    }

    // The regex "]$" swaps only a final "]" in the base text for a comma before this entry's
    // fields and a new closing bracket are added. For example, "X[id=5]" becomes "X[id=5,
    // nbrPackages=2, … temporality=null]". Instruction and posology texts are left out.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",")
                + " nbrPackages=" + getNbrPackages()
                + ", posology=" + getPosology()
                + ", startDate=" + getStartDate()
                + ", medication=" + getMedication()
                + ", substitutable=" + getSubstitutable()
                + ", administrationRoute=" + getAdministrationRoute()
                + ", administrationRouteId=" + getAdministrationRouteId()
                + ", temporality=" + getTemporality()
                + "]";
    }

    // Like toString, but it adds the instruction and posology texts. It formats posology and
    // medication through their static toFullString helpers rather than their own toString.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",")
                + " nbrPackages=" + getNbrPackages()
                + ", posology=" + FXPosology.toFullString(getPosology())
                + ", startDate=" + getStartDate()
                + ", medication=" + FXMedication.toFullString(getMedication())
                + ", instructionsPatient=" + getInstructionsPatient()
                + ", substitutable=" + getSubstitutable()
                + ", administrationRoute=" + getAdministrationRoute()
                + ", administrationRouteId=" + getAdministrationRouteId()
                + ", instructionsReimbursement=" + getInstructionsReimbursement()
                + ", posologyText=" + getPosologyText()
                + ", temporality=" + getTemporality()
                + "]";
    }
}
