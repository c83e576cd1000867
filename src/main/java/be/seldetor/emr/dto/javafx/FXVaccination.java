/*
 * Holds one vaccination record as a JPA entity for the Vaccination table that can also be written
 * as XML or JSON, and keeps every value in a JavaFX property so UI controls can bind to it. The
 * getters carry the persistence, XML and validation annotations, and the setters and xxxProperty
 * accessors read and write the same property objects. map, mapTransient and cloneNested copy state
 * into or out of another instance, always after the superclass has copied its own part, and
 * hasChanged compares the persistent scalar values. Links to users and to the institution cross a
 * sync boundary in two steps: buildLinkReplacementTuples records the linked entities under dotted
 * property paths, and buildLinkIDs later turns matching tuples back into the recorderID,
 * performerID and additionalInfoAuthorID fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.OperationType;
import be.seldetor.emr.common.enums.medical.VaccinationSyncStatus;
import be.seldetor.emr.common.enums.medication.CNKCodeType;
import be.seldetor.emr.dto.IInstitution;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * FXVaccination DTO object for the 'Vaccination' table in the database.
 */
@Entity
@Table(name = "Vaccination")
@XmlRootElement(name = "Vaccination")
@XmlType(name = "Vaccination")
@JsonTypeName("Vaccination")
@NamedQueries({
        // Three lookups are defined: one entity by primary id, several by a collection bound to
        // :ids, and several by a collection of localId values bound to :localIds. localId is not
        // declared in this class, so it must be mapped higher in the entity hierarchy for the
        // third query to resolve.
        @NamedQuery(name = "FXVaccination.findById", query = "select distinct e from FXVaccination e where e.id = :id"),
        @NamedQuery(name = "FXVaccination.findByIds", query = "select distinct e from FXVaccination e where e.id in (:ids)"),
        @NamedQuery(name = "FXVaccination.findByLocalIds", query = "select distinct e from FXVaccination e where e.localId in (:localIds)")
})
public class FXVaccination extends FXSubContactItem implements IVaccination {
    // Used only by buildLinkIDs(path, tuples), to warn when a link tuple for a user carries no
    // usable server id.
    private static final Logger LOG = Logger.getLogger(FXVaccination.class.getName());

    // Every value lives in a JavaFX property, so the getters and setters are thin wrappers and
    // bound controls see each change. String properties start as the empty string, not null, while
    // object properties start as null and boolean properties as false, unless an initial value is
    // passed.
    private final SimpleStringProperty cnkCode = new SimpleStringProperty(this, "cnkCode", "");
    // Starts as null; hasChanged and toString handle a null type.
    private final SimpleObjectProperty<CNKCodeType> cnkCodeType = new SimpleObjectProperty<>(this, "cnkCodeType");
    private final SimpleStringProperty atcCode = new SimpleStringProperty(this, "atcCode", "");
    // The getter is a primitive boolean mapped to a non-nullable column, so an unset value is
    // stored as false.
    private final SimpleBooleanProperty sideEffect = new SimpleBooleanProperty(this, "sideEffect");
    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
    private final SimpleStringProperty lot = new SimpleStringProperty(this, "lot", "");
    private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");
    // Plain insertion-ordered set that the observable set in indications wraps; getIndications
    // returns this reference, so JPA and JAXB work with an ordinary Set while the UI binds to the
    // wrapper.
    private Set<String> indicationsValue = new LinkedHashSet<>();
    // Built around indicationsValue at construction; setIndications replaces both the backing
    // reference and this wrapper together, and the two must stay in step.
    private final SimpleSetProperty<String> indications = new SimpleSetProperty<>(this, "indications", FXCollections.observableSet(indicationsValue));
    // Backing list for indicationDescriptions, handed out directly by getIndicationDescriptions;
    // it is neither persisted nor serialised.
    private List<String> indicationDescriptionsValue = new ArrayList<>();
    private final SimpleListProperty<String> indicationDescriptions = new SimpleListProperty<>(this, "indicationDescriptions", FXCollections.observableList(indicationDescriptionsValue));
    private final SimpleStringProperty atc = new SimpleStringProperty(this, "atc", "");
    private final SimpleStringProperty vaccinnetCode = new SimpleStringProperty(this, "vaccinnetCode", "");
    private final SimpleStringProperty bodyPartAdministeredDescription = new SimpleStringProperty(this, "bodyPartAdministeredDescription", "");
    private final SimpleStringProperty bodyPartAdministered = new SimpleStringProperty(this, "bodyPartAdministered", "");
    // Starts with an empty FXCodeDescription, so getAdminRoute returns a non-null value unless a
    // caller explicitly sets null.
    private final SimpleObjectProperty<FXCodeDescription> adminRoute = new SimpleObjectProperty<>(this, "adminRoute", new FXCodeDescription());
    private final SimpleStringProperty adminRouteText = new SimpleStringProperty(this, "adminRouteText", "");
    // Boxed Double that may stay null, which hasChanged treats as different from any number.
    private final SimpleObjectProperty<Double> quantityAdministered = new SimpleObjectProperty<>(this, "quantityAdministered");
    private final SimpleStringProperty vitalinkUri = new SimpleStringProperty(this, "vitalinkUri", "");
    private final SimpleStringProperty unit = new SimpleStringProperty(this, "unit", "");
    // Marked transient on its getter, so it is never stored in the table, but it is still written
    // as an XML element and is copied by map, mapTransient and cloneNested.
    private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");
    private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");
    private final SimpleStringProperty vaccinationId = new SimpleStringProperty(this, "vaccinationId", "");
    // Transient flag; it is carried across copies but not persisted and not compared by
    // hasChanged.
    private final SimpleBooleanProperty stockChange = new SimpleBooleanProperty(this, "stockChange");
    private final SimpleBooleanProperty validated = new SimpleBooleanProperty(this, "validated");
    private final SimpleStringProperty additionalInfo = new SimpleStringProperty(this, "additionalInfo", "");
    private final SimpleStringProperty ctiExtended = new SimpleStringProperty(this, "ctiExtended", "");
    private final SimpleStringProperty vaccineCodeSnomed = new SimpleStringProperty(this, "vaccineCodeSnomed", "");
    // Paired with expirationDateMask; the two are set, copied and compared independently of each
    // other.
    private final SimpleObjectProperty<Date> expirationDate = new SimpleObjectProperty<>(this, "expirationDate");
    private final SimpleObjectProperty<DateMaskEnum> expirationDateMask = new SimpleObjectProperty<>(this, "expirationDateMask");
    private final SimpleObjectProperty<FXCodeDescription> reasonCodeSnomed = new SimpleObjectProperty<>(this, "reasonCodeSnomed", new FXCodeDescription());
    // The three user links are lazily loaded many-to-one associations; they are excluded from XML
    // and are carried across sync only as the numeric IDs below.
    private final SimpleObjectProperty<FXUser> recorder = new SimpleObjectProperty<>(this, "recorder");
    private final SimpleObjectProperty<FXUser> performer = new SimpleObjectProperty<>(this, "performer");
    private final SimpleObjectProperty<FXUser> additionalInfoAuthor = new SimpleObjectProperty<>(this, "additionalInfoAuthor");
    private final SimpleObjectProperty<Date> additionalInfoLastModificationDate = new SimpleObjectProperty<>(this, "additionalInfoLastModificationDate");
    private final SimpleStringProperty location = new SimpleStringProperty(this, "location", "");
    // Starts with an empty FXAddressMr, so the embedded address is non-null by default.
    private final SimpleObjectProperty<FXAddressMr> locationAddress = new SimpleObjectProperty<>(this, "locationAddress", new FXAddressMr());
    // Has no default; a null institution means none, and every method that descends into it checks
    // for null first.
    private final SimpleObjectProperty<FXInstitution> institution = new SimpleObjectProperty<>(this, "institution");
    private final SimpleObjectProperty<FXCodeDescription> country = new SimpleObjectProperty<>(this, "country", new FXCodeDescription());
    private final SimpleObjectProperty<VaccinationSyncStatus> syncStatus = new SimpleObjectProperty<>(this, "syncStatus");
    private final SimpleObjectProperty<FXCodeDescription> bodySite = new SimpleObjectProperty<>(this, "bodySite", new FXCodeDescription());
    private final SimpleStringProperty stockLocation = new SimpleStringProperty(this, "stockLocation", "");
    private final SimpleObjectProperty<FXCodeDescription> bodyLaterality = new SimpleObjectProperty<>(this, "bodyLaterality", new FXCodeDescription());
    // Starts as VALIDATE_AND_SAVE, so a freshly created instance carries that operation until told
    // otherwise; it is transient and not compared by hasChanged.
    private final SimpleObjectProperty<OperationType> operationType = new SimpleObjectProperty<>(this, "operationType", OperationType.VALIDATE_AND_SAVE);
    private final SimpleObjectProperty<Date> recordedDate = new SimpleObjectProperty<>(this, "recordedDate");
    private final SimpleObjectProperty<DateMaskEnum> recordedDateMask = new SimpleObjectProperty<>(this, "recordedDateMask");
    // Both display objects start empty and are embedded with prefixed column names, so performer
    // and recorder never share columns.
    private final SimpleObjectProperty<FXPractitionerRoleDisplay> performerDisplay = new SimpleObjectProperty<>(this, "performerDisplay", new FXPractitionerRoleDisplay());
    private final SimpleObjectProperty<FXPractitionerRoleDisplay> recorderDisplay = new SimpleObjectProperty<>(this, "recorderDisplay", new FXPractitionerRoleDisplay());

    // Plain fields rather than properties, filled only by the buildLinkIDs methods or their
    // setters; they let a user link travel as an id in XML while the FXUser association itself is
    // XmlTransient.
    private Long recorderID;
    private Long performerID;
    private Long additionalInfoAuthorID;

    // The length limit of 8 is checked only when validating the ViewGroup group; the column itself
    // has no length set here.
    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 8)
    @Column
    @XmlElement
    public String getCnkCode() { return this.cnkCode.getValue(); }

    // Null is accepted and replaces the initial empty string, which hasChanged then distinguishes
    // from "".
    public void setCnkCode(final String cnkCode) { this.cnkCode.setValue(cnkCode); }

    public SimpleStringProperty cnkCodeProperty() { return this.cnkCode; }

    // Enum value stored in a plain column; null is allowed.
    @Override
    @Column
    @XmlElement
    public CNKCodeType getCnkCodeType() { return this.cnkCodeType.getValue(); }

    public void setCnkCodeType(final CNKCodeType cnkCodeType) { this.cnkCodeType.setValue(cnkCodeType); }

    public SimpleObjectProperty<CNKCodeType> cnkCodeTypeProperty() { return this.cnkCodeType; }

    // Checked for at most 255 characters, as are most other text fields, but only in the ViewGroup
    // validation group.
    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getAtcCode() { return this.atcCode.getValue(); }

    public void setAtcCode(final String atcCode) { this.atcCode.setValue(atcCode); }

    public SimpleStringProperty atcCodeProperty() { return this.atcCode; }

    // Reads through get(), so it can never return null even before a value was set.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getSideEffect() { return this.sideEffect.get(); }

    public void setSideEffect(final boolean sideEffect) { this.sideEffect.set(sideEffect); }

    public SimpleBooleanProperty sideEffectProperty() { return this.sideEffect; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getDescription() { return this.description.getValue(); }

    public void setDescription(final String description) { this.description.setValue(description); }

    public SimpleStringProperty descriptionProperty() { return this.description; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getLot() { return this.lot.getValue(); }

    public void setLot(final String lot) { this.lot.setValue(lot); }

    public SimpleStringProperty lotProperty() { return this.lot; }

    // The only field that must be non-null and non-blank in the ViewGroup group; the column is
    // also non-nullable, so saving a null name fails at the database as well.
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @NotBlank(groups = ViewGroup.class, message = "validation.error.notempty")
    @Column(nullable = false)
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getName() { return this.name.getValue(); }

    public void setName(final String name) { this.name.setValue(name); }

    public SimpleStringProperty nameProperty() { return this.name; }

    // For a collection, the Size constraint limits the number of elements to 255, not the length
    // of each string. The returned set is the backing set itself, which map and cloneNested clear
    // and refill in place.
    @Override
    @ElementCollection
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public Set<String> getIndications() { return this.indicationsValue; }

    // The given set is used as is, not copied, so later changes by the caller show up here;
    // indicationsProperty then holds a new observable wrapper around it.
    public void setIndications(final Set<String> indications) { this.indicationsValue = indications; this.indications.setValue(FXCollections.observableSet(indications)); }

    public SimpleSetProperty<String> indicationsProperty() { return this.indications; }

    // Neither persisted nor serialised; only cloneNested copies it, map does not.
    @Transient
    @XmlTransient
    public List<String> getIndicationDescriptions() { return this.indicationDescriptionsValue; }

    // Stores the given list itself and rewraps it, mirroring setIndications.
    public void setIndicationDescriptions(final List<String> indicationDescriptions) { this.indicationDescriptionsValue = indicationDescriptions; this.indicationDescriptions.setValue(FXCollections.observableList(indicationDescriptions)); }

    public SimpleListProperty<String> indicationDescriptionsProperty() { return this.indicationDescriptions; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getAtc() { return this.atc.getValue(); }

    public void setAtc(final String atc) { this.atc.setValue(atc); }

    public SimpleStringProperty atcProperty() { return this.atc; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getVaccinnetCode() { return this.vaccinnetCode.getValue(); }

    public void setVaccinnetCode(final String vaccinnetCode) { this.vaccinnetCode.setValue(vaccinnetCode); }

    public SimpleStringProperty vaccinnetCodeProperty() { return this.vaccinnetCode; }

    // Transient and excluded from XML; only cloneNested and toFullString read it.
    @Transient
    @XmlTransient
    public String getBodyPartAdministeredDescription() { return this.bodyPartAdministeredDescription.getValue(); }

    public void setBodyPartAdministeredDescription(final String bodyPartAdministeredDescription) { this.bodyPartAdministeredDescription.setValue(bodyPartAdministeredDescription); }

    public SimpleStringProperty bodyPartAdministeredDescriptionProperty() { return this.bodyPartAdministeredDescription; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getBodyPartAdministered() { return this.bodyPartAdministered.getValue(); }

    public void setBodyPartAdministered(final String bodyPartAdministered) { this.bodyPartAdministered.setValue(bodyPartAdministered); }

    public SimpleStringProperty bodyPartAdministeredProperty() { return this.bodyPartAdministered; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getAdminRouteText() { return this.adminRouteText.getValue(); }

    public void setAdminRouteText(final String adminRouteText) { this.adminRouteText.setValue(adminRouteText); }

    public SimpleStringProperty adminRouteTextProperty() { return this.adminRouteText; }

    // No size or range constraint applies; any Double, including null, is stored.
    @Override
    @Column
    @XmlElement
    public Double getQuantityAdministered() { return this.quantityAdministered.getValue(); }

    public void setQuantityAdministered(final Double quantityAdministered) { this.quantityAdministered.setValue(quantityAdministered); }

    public SimpleObjectProperty<Double> quantityAdministeredProperty() { return this.quantityAdministered; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getVitalinkUri() { return this.vitalinkUri.getValue(); }

    public void setVitalinkUri(final String vitalinkUri) { this.vitalinkUri.setValue(vitalinkUri); }

    public SimpleStringProperty vitalinkUriProperty() { return this.vitalinkUri; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getUnit() { return this.unit.getValue(); }

    public void setUnit(final String unit) { this.unit.setValue(unit); }

    public SimpleStringProperty unitProperty() { return this.unit; }

    // Transient for JPA but still written as an XML element, so it travels between client and
    // server without being stored.
    @Override
    @Transient
    @XmlElement
    public String getStsToken() { return this.stsToken.getValue(); }

    public void setStsToken(final String stsToken) { this.stsToken.setValue(stsToken); }

    public SimpleStringProperty stsTokenProperty() { return this.stsToken; }

    @Override
    @Transient
    @XmlElement
    public String getKeystorePassword() { return this.keystorePassword.getValue(); }

    public void setKeystorePassword(final String keystorePassword) { this.keystorePassword.setValue(keystorePassword); }

    public SimpleStringProperty keystorePasswordProperty() { return this.keystorePassword; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getVaccinationId() { return this.vaccinationId.getValue(); }

    public void setVaccinationId(final String vaccinationId) { this.vaccinationId.setValue(vaccinationId); }

    public SimpleStringProperty vaccinationIdProperty() { return this.vaccinationId; }

    // Transient for JPA but written to XML; it exists only while the object is in memory or in
    // transit.
    @Override
    @Transient
    @XmlElement
    public boolean getStockChange() { return this.stockChange.get(); }

    public void setStockChange(final boolean stockChange) { this.stockChange.set(stockChange); }

    public SimpleBooleanProperty stockChangeProperty() { return this.stockChange; }

    // Non-nullable column, so an unset flag is stored as false; it is part of the hasChanged
    // comparison.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getValidated() { return this.validated.get(); }

    public void setValidated(final boolean validated) { this.validated.set(validated); }

    public SimpleBooleanProperty validatedProperty() { return this.validated; }

    // Mapped as a large object, which is why no 255-character limit is declared here.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getAdditionalInfo() { return this.additionalInfo.getValue(); }

    public void setAdditionalInfo(final String additionalInfo) { this.additionalInfo.setValue(additionalInfo); }

    public SimpleStringProperty additionalInfoProperty() { return this.additionalInfo; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getCtiExtended() { return this.ctiExtended.getValue(); }

    public void setCtiExtended(final String ctiExtended) { this.ctiExtended.setValue(ctiExtended); }

    public SimpleStringProperty ctiExtendedProperty() { return this.ctiExtended; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getVaccineCodeSnomed() { return this.vaccineCodeSnomed.getValue(); }

    public void setVaccineCodeSnomed(final String vaccineCodeSnomed) { this.vaccineCodeSnomed.setValue(vaccineCodeSnomed); }

    public SimpleStringProperty vaccineCodeSnomedProperty() { return this.vaccineCodeSnomed; }

    // The date alone is not enough to read it; expirationDateMask is stored beside it in its own
    // column.
    @Override
    @Column
    @XmlElement
    public Date getExpirationDate() { return this.expirationDate.getValue(); }

    public void setExpirationDate(final Date expirationDate) { this.expirationDate.setValue(expirationDate); }

    public SimpleObjectProperty<Date> expirationDateProperty() { return this.expirationDate; }

    @Override
    @Column
    @XmlElement
    public DateMaskEnum getExpirationDateMask() { return this.expirationDateMask.getValue(); }

    public void setExpirationDateMask(final DateMaskEnum expirationDateMask) { this.expirationDateMask.setValue(expirationDateMask); }

    public SimpleObjectProperty<DateMaskEnum> expirationDateMaskProperty() { return this.expirationDateMask; }

    @Override
    @Column
    @XmlElement
    public Date getAdditionalInfoLastModificationDate() { return this.additionalInfoLastModificationDate.getValue(); }

    public void setAdditionalInfoLastModificationDate(final Date additionalInfoLastModificationDate) { this.additionalInfoLastModificationDate.setValue(additionalInfoLastModificationDate); }

    public SimpleObjectProperty<Date> additionalInfoLastModificationDateProperty() { return this.additionalInfoLastModificationDate; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getLocation() { return this.location.getValue(); }

    public void setLocation(final String location) { this.location.setValue(location); }

    public SimpleStringProperty locationProperty() { return this.location; }

    // Enum column that may be null; it is copied by map and compared by hasChanged.
    @Override
    @Column
    @XmlElement
    public VaccinationSyncStatus getSyncStatus() { return this.syncStatus.getValue(); }

    public void setSyncStatus(final VaccinationSyncStatus syncStatus) { this.syncStatus.setValue(syncStatus); }

    public SimpleObjectProperty<VaccinationSyncStatus> syncStatusProperty() { return this.syncStatus; }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getStockLocation() { return this.stockLocation.getValue(); }

    public void setStockLocation(final String stockLocation) { this.stockLocation.setValue(stockLocation); }

    public SimpleStringProperty stockLocationProperty() { return this.stockLocation; }

    // Transient for JPA and written to XML, defaulting to VALIDATE_AND_SAVE as set on the field.
    @Override
    @Transient
    @XmlElement
    public OperationType getOperationType() { return this.operationType.getValue(); }

    public void setOperationType(final OperationType operationType) { this.operationType.setValue(operationType); }

    public SimpleObjectProperty<OperationType> operationTypeProperty() { return this.operationType; }

    @Override
    @Column
    @XmlElement
    public Date getRecordedDate() { return this.recordedDate.getValue(); }

    public void setRecordedDate(final Date recordedDate) { this.recordedDate.setValue(recordedDate); }

    public SimpleObjectProperty<Date> recordedDateProperty() { return this.recordedDate; }

    @Override
    @Column
    @XmlElement
    public DateMaskEnum getRecordedDateMask() { return this.recordedDateMask.getValue(); }

    public void setRecordedDateMask(final DateMaskEnum recordedDateMask) { this.recordedDateMask.setValue(recordedDateMask); }

    public SimpleObjectProperty<DateMaskEnum> recordedDateMaskProperty() { return this.recordedDateMask; }

    // Lazily fetched, so reading the user outside an open persistence context may not work; XML
    // carries only recorderID, which buildLinkIDs fills.
    @ManyToOne(optional=true, fetch=FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUser getRecorder() { return this.recorder.getValue(); }

    public void setRecorder(final FXUser recorder) { this.recorder.setValue(recorder); }

    public SimpleObjectProperty<FXUser> recorderProperty() { return this.recorder; }

    @ManyToOne(optional=true, fetch=FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUser getPerformer() { return this.performer.getValue(); }

    public void setPerformer(final FXUser performer) { this.performer.setValue(performer); }

    public SimpleObjectProperty<FXUser> performerProperty() { return this.performer; }

    @ManyToOne(optional=true, fetch=FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUser getAdditionalInfoAuthor() { return this.additionalInfoAuthor.getValue(); }

    public void setAdditionalInfoAuthor(final FXUser additionalInfoAuthor) { this.additionalInfoAuthor.setValue(additionalInfoAuthor); }

    public SimpleObjectProperty<FXUser> additionalInfoAuthorProperty() { return this.additionalInfoAuthor; }

    // Valid makes bean validation descend into the institution. The cascade covers merge, detach,
    // persist and refresh but not remove, so deleting a vaccination leaves its institution in
    // place.
    @Override
    @Valid
    @ManyToOne(optional=true, cascade={CascadeType.MERGE,CascadeType.DETACH,CascadeType.PERSIST,CascadeType.REFRESH})
    @XmlElement(name="institution")
    public FXInstitution getInstitution() { return this.institution.getValue(); }

    public void setInstitution(final FXInstitution institution) { this.institution.setValue(institution); }

    public SimpleObjectProperty<FXInstitution> institutionProperty() { return this.institution; }

    // Transient and serialised, and it carries the recorder's id; it is filled from the loaded
    // user by buildLinkIDs() or from a sync tuple by buildLinkIDs(path, tuples).
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getRecorderID() { return this.recorderID; }

    public void setRecorderID(final Long recorderID) { this.recorderID = recorderID; }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getPerformerID() { return this.performerID; }

    public void setPerformerID(final Long performerID) { this.performerID = performerID; }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getAdditionalInfoAuthorID() { return this.additionalInfoAuthorID; }

    public void setAdditionalInfoAuthorID(final Long additionalInfoAuthorID) { this.additionalInfoAuthorID = additionalInfoAuthorID; }

    // Only the code attribute of the embedded value is renamed, to the column adminRoute, which
    // lets several FXCodeDescription values share one table under different column names.
    @Override
    @Embedded
    @AttributeOverride(name="code", column=@Column(name="adminRoute"))
    @XmlElement
    public FXCodeDescription getAdminRoute() { return this.adminRoute.getValue(); }

    public void setAdminRoute(final FXCodeDescription adminRoute) { this.adminRoute.setValue(adminRoute); }

    public SimpleObjectProperty<FXCodeDescription> adminRouteProperty() { return this.adminRoute; }

    @Override
    @Embedded
    @AttributeOverride(name="code", column=@Column(name="reasonCodeSnomed"))
    @XmlElement
    public FXCodeDescription getReasonCodeSnomed() { return this.reasonCodeSnomed.getValue(); }

    public void setReasonCodeSnomed(final FXCodeDescription reasonCodeSnomed) { this.reasonCodeSnomed.setValue(reasonCodeSnomed); }

    public SimpleObjectProperty<FXCodeDescription> reasonCodeSnomedProperty() { return this.reasonCodeSnomed; }

    // Each address attribute gets a locationAddress_ prefix, so for example the address country
    // lands in locationAddress_country and does not collide with the country column of the
    // embedded code description below.
    @Override
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name="streetName", column=@Column(name="locationAddress_streetName")),
        @AttributeOverride(name="houseNumber", column=@Column(name="locationAddress_houseNumber")),
        @AttributeOverride(name="postBox", column=@Column(name="locationAddress_postBox")),
        @AttributeOverride(name="postalCode", column=@Column(name="locationAddress_postalCode")),
        @AttributeOverride(name="city", column=@Column(name="locationAddress_city")),
        @AttributeOverride(name="roomNumber", column=@Column(name="locationAddress_roomNumber")),
        @AttributeOverride(name="country", column=@Column(name="locationAddress_country")),
        @AttributeOverride(name="countryDescription", column=@Column(name="locationAddress_countryDescription")),
        @AttributeOverride(name="district", column=@Column(name="locationAddress_district")),
        @AttributeOverride(name="state", column=@Column(name="locationAddress_state"))
    })
    @XmlElement
    public FXAddressMr getLocationAddress() { return this.locationAddress.getValue(); }

    public void setLocationAddress(final FXAddressMr locationAddress) { this.locationAddress.setValue(locationAddress); }

    public SimpleObjectProperty<FXAddressMr> locationAddressProperty() { return this.locationAddress; }

    // The code is stored in the column named country; this is separate from
    // locationAddress_country used by the embedded address.
    @Override
    @Embedded
    @AttributeOverride(name="code", column=@Column(name="country"))
    @XmlElement
    public FXCodeDescription getCountry() { return this.country.getValue(); }

    public void setCountry(final FXCodeDescription country) { this.country.setValue(country); }

    public SimpleObjectProperty<FXCodeDescription> countryProperty() { return this.country; }

    @Override
    @Embedded
    @AttributeOverride(name="code", column=@Column(name="bodySite"))
    @XmlElement
    public FXCodeDescription getBodySite() { return this.bodySite.getValue(); }

    public void setBodySite(final FXCodeDescription bodySite) { this.bodySite.setValue(bodySite); }

    public SimpleObjectProperty<FXCodeDescription> bodySiteProperty() { return this.bodySite; }

    @Override
    @Embedded
    @AttributeOverride(name="code", column=@Column(name="bodyLaterality"))
    @XmlElement
    public FXCodeDescription getBodyLaterality() { return this.bodyLaterality.getValue(); }

    public void setBodyLaterality(final FXCodeDescription bodyLaterality) { this.bodyLaterality.setValue(bodyLaterality); }

    public SimpleObjectProperty<FXCodeDescription> bodyLateralityProperty() { return this.bodyLaterality; }

    // Every attribute gets a performerDisplay_ prefix so it does not collide with the
    // recorderDisplay_ columns of the same embeddable type.
    @Override
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name="name", column=@Column(name="performerDisplay_name")),
        @AttributeOverride(name="nihii", column=@Column(name="performerDisplay_nihii")),
        @AttributeOverride(name="inss", column=@Column(name="performerDisplay_inss")),
        @AttributeOverride(name="organizationName", column=@Column(name="performerDisplay_organizationName")),
        @AttributeOverride(name="organizationNihii", column=@Column(name="performerDisplay_organizationNihii")),
        @AttributeOverride(name="organizationCbe", column=@Column(name="performerDisplay_organizationCbe"))
    })
    @XmlElement
    public FXPractitionerRoleDisplay getPerformerDisplay() { return this.performerDisplay.getValue(); }

    public void setPerformerDisplay(final FXPractitionerRoleDisplay performerDisplay) { this.performerDisplay.setValue(performerDisplay); }

    public SimpleObjectProperty<FXPractitionerRoleDisplay> performerDisplayProperty() { return this.performerDisplay; }

    @Override
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name="name", column=@Column(name="recorderDisplay_name")),
        @AttributeOverride(name="nihii", column=@Column(name="recorderDisplay_nihii")),
        @AttributeOverride(name="inss", column=@Column(name="recorderDisplay_inss")),
        @AttributeOverride(name="organizationName", column=@Column(name="recorderDisplay_organizationName")),
        @AttributeOverride(name="organizationNihii", column=@Column(name="recorderDisplay_organizationNihii")),
        @AttributeOverride(name="organizationCbe", column=@Column(name="recorderDisplay_organizationCbe"))
    })
    @XmlElement
    public FXPractitionerRoleDisplay getRecorderDisplay() { return this.recorderDisplay.getValue(); }

    public void setRecorderDisplay(final FXPractitionerRoleDisplay recorderDisplay) { this.recorderDisplay.setValue(recorderDisplay); }

    public SimpleObjectProperty<FXPractitionerRoleDisplay> recorderDisplayProperty() { return this.recorderDisplay; }


    // Copies the persistent state of another FXVaccination into this one after the superclass has
    // copied its part; an argument of any other type fails the cast with ClassCastException.
    // Embedded objects are shared by reference, not duplicated. Not copied here are
    // indicationDescriptions, bodyPartAdministeredDescription, the three user links, their ID
    // fields and the institution.
    @Override
    public void map(final Object from) {
        super.map(from);
        setCnkCode(((FXVaccination) from).getCnkCode());
        setCnkCodeType(((FXVaccination) from).getCnkCodeType());
        setAtcCode(((FXVaccination) from).getAtcCode());
        setSideEffect(((FXVaccination) from).getSideEffect());
        setDescription(((FXVaccination) from).getDescription());
        setLot(((FXVaccination) from).getLot());
        setName(((FXVaccination) from).getName());
        // Clears and refills this object's own set rather than adopting the source set, so the two
        // entities never share one collection instance.
        getIndications().clear();
        getIndications().addAll(((FXVaccination) from).getIndications());
        setAtc(((FXVaccination) from).getAtc());
        setVaccinnetCode(((FXVaccination) from).getVaccinnetCode());
        setBodyPartAdministered(((FXVaccination) from).getBodyPartAdministered());
        setAdminRouteText(((FXVaccination) from).getAdminRouteText());
        setQuantityAdministered(((FXVaccination) from).getQuantityAdministered());
        setVitalinkUri(((FXVaccination) from).getVitalinkUri());
        setUnit(((FXVaccination) from).getUnit());
        // Transient values are copied too, so map alone gives the full in-memory state, not just
        // what the table holds.
        setStsToken(((FXVaccination) from).getStsToken());
        setKeystorePassword(((FXVaccination) from).getKeystorePassword());
        setVaccinationId(((FXVaccination) from).getVaccinationId());
        setStockChange(((FXVaccination) from).getStockChange());
        setValidated(((FXVaccination) from).getValidated());
        setAdditionalInfo(((FXVaccination) from).getAdditionalInfo());
        setCtiExtended(((FXVaccination) from).getCtiExtended());
        setVaccineCodeSnomed(((FXVaccination) from).getVaccineCodeSnomed());
        setExpirationDate(((FXVaccination) from).getExpirationDate());
        setExpirationDateMask(((FXVaccination) from).getExpirationDateMask());
        setAdditionalInfoLastModificationDate(((FXVaccination) from).getAdditionalInfoLastModificationDate());
        setLocation(((FXVaccination) from).getLocation());
        setSyncStatus(((FXVaccination) from).getSyncStatus());
        setStockLocation(((FXVaccination) from).getStockLocation());
        setOperationType(((FXVaccination) from).getOperationType());
        setRecordedDate(((FXVaccination) from).getRecordedDate());
        setRecordedDateMask(((FXVaccination) from).getRecordedDateMask());
        // From here the embedded values are assigned as the same instances the source holds;
        // editing one afterwards is visible through both objects.
        setAdminRoute(((FXVaccination) from).getAdminRoute());
        setReasonCodeSnomed(((FXVaccination) from).getReasonCodeSnomed());
        setLocationAddress(((FXVaccination) from).getLocationAddress());
        setCountry(((FXVaccination) from).getCountry());
        setBodySite(((FXVaccination) from).getBodySite());
        setBodyLaterality(((FXVaccination) from).getBodyLaterality());
        setPerformerDisplay(((FXVaccination) from).getPerformerDisplay());
        setRecorderDisplay(((FXVaccination) from).getRecorderDisplay());
    }


    // Copies only what the database does not restore: the four transient values plus the embedded
    // code descriptions, address and display objects, again sharing the embedded instances with
    // the source. The argument must be an FXVaccination.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setStsToken(((FXVaccination) from).getStsToken());
        setKeystorePassword(((FXVaccination) from).getKeystorePassword());
        setStockChange(((FXVaccination) from).getStockChange());
        setOperationType(((FXVaccination) from).getOperationType());
        setAdminRoute(((FXVaccination) from).getAdminRoute());
        setReasonCodeSnomed(((FXVaccination) from).getReasonCodeSnomed());
        setLocationAddress(((FXVaccination) from).getLocationAddress());
        setCountry(((FXVaccination) from).getCountry());
        setBodySite(((FXVaccination) from).getBodySite());
        setBodyLaterality(((FXVaccination) from).getBodyLaterality());
        setPerformerDisplay(((FXVaccination) from).getPerformerDisplay());
        setRecorderDisplay(((FXVaccination) from).getRecorderDisplay());
    }

    // Creates a new instance with default values and lets cloneNested overwrite them, so a
    // subclass that overrides cloneNested controls what the copy holds.
    @Override
    public FXVaccination clone() {
        FXVaccination clone = new FXVaccination();
        cloneNested(clone);
        return clone;
    }


    // Fills the given object, which must be an FXVaccination, with this object's values after the
    // superclass has done its part. Collections are copied into the clone's own containers and the
    // institution is cloned in depth, but users, dates and embedded objects are handed over as the
    // same instances.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXVaccination typedClone = (FXVaccination) clone;
        typedClone.setCnkCode(getCnkCode());
        typedClone.setCnkCodeType(getCnkCodeType());
        typedClone.setAtcCode(getAtcCode());
        typedClone.setSideEffect(getSideEffect());
        typedClone.setDescription(getDescription());
        typedClone.setLot(getLot());
        typedClone.setName(getName());
        // Copies element by element, so adding an indication to the clone leaves this object's set
        // unchanged.
        typedClone.getIndications().clear();
        typedClone.getIndications().addAll(getIndications());
        // Unlike map, cloneNested also copies the transient indication descriptions, keeping the
        // clone's own list instance.
        typedClone.getIndicationDescriptions().clear();
        typedClone.getIndicationDescriptions().addAll(getIndicationDescriptions());
        typedClone.setAtc(getAtc());
        typedClone.setVaccinnetCode(getVaccinnetCode());
        typedClone.setBodyPartAdministeredDescription(getBodyPartAdministeredDescription());
        typedClone.setBodyPartAdministered(getBodyPartAdministered());
        typedClone.setAdminRouteText(getAdminRouteText());
        typedClone.setQuantityAdministered(getQuantityAdministered());
        typedClone.setVitalinkUri(getVitalinkUri());
        typedClone.setUnit(getUnit());
        typedClone.setStsToken(getStsToken());
        typedClone.setKeystorePassword(getKeystorePassword());
        typedClone.setVaccinationId(getVaccinationId());
        typedClone.setStockChange(getStockChange());
        typedClone.setValidated(getValidated());
        typedClone.setAdditionalInfo(getAdditionalInfo());
        typedClone.setCtiExtended(getCtiExtended());
        typedClone.setVaccineCodeSnomed(getVaccineCodeSnomed());
        // The same Date instance goes to the clone, so both objects refer to one mutable date.
        typedClone.setExpirationDate(getExpirationDate());
        typedClone.setExpirationDateMask(getExpirationDateMask());
        typedClone.setAdditionalInfoLastModificationDate(getAdditionalInfoLastModificationDate());
        typedClone.setLocation(getLocation());
        typedClone.setSyncStatus(getSyncStatus());
        typedClone.setStockLocation(getStockLocation());
        typedClone.setOperationType(getOperationType());
        typedClone.setRecordedDate(getRecordedDate());
        typedClone.setRecordedDateMask(getRecordedDateMask());
        typedClone.setAdminRoute(getAdminRoute());
        typedClone.setReasonCodeSnomed(getReasonCodeSnomed());
        // Users are shared between original and clone, not cloned, in contrast to the institution
        // below.
        typedClone.setRecorder(getRecorder());
        typedClone.setPerformer(getPerformer());
        typedClone.setAdditionalInfoAuthor(getAdditionalInfoAuthor());
        typedClone.setLocationAddress(getLocationAddress());
        // With no institution the clone keeps its default null institution; otherwise it gets its
        // own copy from FXInstitution.clone.
        FXInstitution institution = getInstitution();
        if (institution != null) {
            FXInstitution institutionClone = institution.clone();
            typedClone.setInstitution(institutionClone);
        }
        typedClone.setCountry(getCountry());
        typedClone.setBodySite(getBodySite());
        typedClone.setBodyLaterality(getBodyLaterality());
        typedClone.setPerformerDisplay(getPerformerDisplay());
        typedClone.setRecorderDisplay(getRecorderDisplay());
    }



    // After the superclass pass, hands the server-generated values of the source institution to
    // this object's institution. The source must implement IVaccination.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        IInstitution institutionFrom = ((IVaccination) from).getInstitution();
        FXInstitution institution = getInstitution();
        // Both sides are expected either to have an institution or to lack one; this is checked
        // only when assertions are enabled, and with them off a mismatch is not detected here.
        assert (institutionFrom == null) == (institution == null);
        if (institution != null) {
            institution.mapServerGeneratedNested(institutionFrom);
        }
    }



    // Visits only this object; nested objects are reached only through acceptNested.
    @Override
    public <T> T accept(final Visitor<T> visitor) {
            return visitor.visitVaccination(this);
    }



    // Visits this object first and descends into nested objects only if the visitor returns a
    // non-null result; a visitor that returns null for a vaccination therefore skips its
    // institution.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        T result = visitor.visitVaccination(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // The superclass's nested objects are visited before the institution, and a missing
    // institution is simply skipped.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        IInstitution institution = getInstitution();
        if (institution != null) {
            institution.acceptNested(visitor);
        }
    }

    // Derives the three link IDs from the users currently attached: a null user gives a null ID,
    // otherwise the user's id. The institution then builds its own link IDs.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXUser recorder = getRecorder();
        setRecorderID(recorder == null ? null : recorder.getId());
        FXUser performer = getPerformer();
        setPerformerID(performer == null ? null : performer.getId());
        FXUser additionalInfoAuthor = getAdditionalInfoAuthor();
        setAdditionalInfoAuthorID(additionalInfoAuthor == null ? null : additionalInfoAuthor.getId());
        FXInstitution institution = getInstitution();
        if (institution != null) {
            institution.buildLinkIDs();
        }
    }

    // Restores the three user IDs from tuples keyed by dotted property path, the reverse of
    // buildLinkReplacementTuples. For each link, a missing or empty entry gives null, more than
    // one tuple throws IllegalArgumentException, and a server id that is null or 0 logs a warning
    // and gives null; otherwise that server id is stored.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // At top level path is null and the key is just "recorder"; under a parent path such as
        // "p" it becomes "p.recorder".
        String recorderPath = path == null ? "recorder" : path + ".recorder";
        final List<LinkReplacementTuple> recorderTuples = linkReplacementTuples.get(recorderPath);
        // No tuple means the entity had no recorder when the tuples were built, so the ID is
        // cleared rather than left at an old value.
        if (recorderTuples == null || recorderTuples.isEmpty()) {
            setRecorderID(null);
        } else {
            // A single-valued link may be matched by exactly one tuple.
            if (recorderTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + recorderTuples);
            }
            final LinkReplacementTuple recorderTuple = recorderTuples.get(0);
            // The key and the tuple's own property name must agree; this is checked only when
            // assertions are enabled.
            assert recorderTuple.getPropertyName().equals(recorderPath) : "Expected property name \"" + recorderPath + "\", but was \"" + recorderTuple.getPropertyName() + "\"";
            // 0 is treated like null, as a server id that has not been assigned.
            if (recorderTuple.getServerId() == null || recorderTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + recorderTuple + ". Continuing without.");
                setRecorderID(null);
            } else {
                setRecorderID(recorderTuple.getServerId());
            }
        }

        String performerPath = path == null ? "performer" : path + ".performer";
        final List<LinkReplacementTuple> performerTuples = linkReplacementTuples.get(performerPath);
        if (performerTuples == null || performerTuples.isEmpty()) {
            setPerformerID(null);
        } else {
            if (performerTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + performerTuples);
            }
            final LinkReplacementTuple performerTuple = performerTuples.get(0);
            assert performerTuple.getPropertyName().equals(performerPath) : "Expected property name \"" + performerPath + "\", but was \"" + performerTuple.getPropertyName() + "\"";
            if (performerTuple.getServerId() == null || performerTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + performerTuple + ". Continuing without.");
                setPerformerID(null);
            } else {
                setPerformerID(performerTuple.getServerId());
            }
        }

        String additionalInfoAuthorPath = path == null ? "additionalInfoAuthor" : path + ".additionalInfoAuthor";
        final List<LinkReplacementTuple> additionalInfoAuthorTuples = linkReplacementTuples.get(additionalInfoAuthorPath);
        if (additionalInfoAuthorTuples == null || additionalInfoAuthorTuples.isEmpty()) {
            setAdditionalInfoAuthorID(null);
        } else {
            if (additionalInfoAuthorTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + additionalInfoAuthorTuples);
            }
            final LinkReplacementTuple additionalInfoAuthorTuple = additionalInfoAuthorTuples.get(0);
            assert additionalInfoAuthorTuple.getPropertyName().equals(additionalInfoAuthorPath) : "Expected property name \"" + additionalInfoAuthorPath + "\", but was \"" + additionalInfoAuthorTuple.getPropertyName() + "\"";
            if (additionalInfoAuthorTuple.getServerId() == null || additionalInfoAuthorTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + additionalInfoAuthorTuple + ". Continuing without.");
                setAdditionalInfoAuthorID(null);
            } else {
                setAdditionalInfoAuthorID(additionalInfoAuthorTuple.getServerId());
            }
        }

        // The institution resolves its own links under "institution" or path plus ".institution",
        // using the same map.
        String institutionPath = path == null ? "institution" : path + ".institution";
        FXInstitution institution = getInstitution();
        if (institution != null) {
            institution.buildLinkIDs(institutionPath, linkReplacementTuples);
        }
    }

    // Appends one tuple per non-null linked user, named by its dotted path and holding the entity,
    // then lets the institution append its own under its path. It returns the same list it was
    // given, with the entries added.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String recorderPath = path == null ? "recorder" : path + ".recorder";
        FXUser recorder = getRecorder();
        // A null user adds no tuple, which buildLinkIDs(path, tuples) later reads back as a null
        // ID.
        if (recorder != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                    .propertyName(recorderPath)
                    .entity(recorder)
                    .build());
        }

        String performerPath = path == null ? "performer" : path + ".performer";
        FXUser performer = getPerformer();
        if (performer != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                    .propertyName(performerPath)
                    .entity(performer)
                    .build());
        }

        String additionalInfoAuthorPath = path == null ? "additionalInfoAuthor" : path + ".additionalInfoAuthor";
        FXUser additionalInfoAuthor = getAdditionalInfoAuthor();
        if (additionalInfoAuthor != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                    .propertyName(additionalInfoAuthorPath)
                    .entity(additionalInfoAuthor)
                    .build());
        }

        final String institutionPath = path == null ? "institution" : path + ".institution";
        FXInstitution institution = getInstitution();
        if (institution != null) {
            institution.buildLinkReplacementTuples(institutionPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    // Returns true at once if the superclass reports a change; otherwise it compares the
    // persistent scalar fields and the indications set. Transient values, embedded objects, user
    // links and the institution are not compared. The argument must be an FXVaccination.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXVaccination typedObject = (FXVaccination) object;
        // Null-safe comparison: when this value is null, it counts as changed only if the other is
        // not null. For example, a lot of null against "" counts as changed.
        changed |= getCnkCode() == null ? typedObject.getCnkCode() != null : !getCnkCode().equals(typedObject.getCnkCode());
        changed |= getCnkCodeType() == null ? typedObject.getCnkCodeType() != null : !getCnkCodeType().equals(typedObject.getCnkCodeType());
        changed |= getAtcCode() == null ? typedObject.getAtcCode() != null : !getAtcCode().equals(typedObject.getAtcCode());
        // Primitive booleans are compared directly, with no null case.
        changed |= getSideEffect() != typedObject.getSideEffect();
        changed |= getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription());
        changed |= getLot() == null ? typedObject.getLot() != null : !getLot().equals(typedObject.getLot());
        changed |= getName() == null ? typedObject.getName() != null : !getName().equals(typedObject.getName());
        // Set equality ignores order, so {"a","b"} against {"b","a"} counts as unchanged.
        changed |= !getIndications().equals(typedObject.getIndications());
        changed |= getAtc() == null ? typedObject.getAtc() != null : !getAtc().equals(typedObject.getAtc());
        changed |= getVaccinnetCode() == null ? typedObject.getVaccinnetCode() != null : !getVaccinnetCode().equals(typedObject.getVaccinnetCode());
        changed |= getBodyPartAdministered() == null ? typedObject.getBodyPartAdministered() != null : !getBodyPartAdministered().equals(typedObject.getBodyPartAdministered());
        changed |= getAdminRouteText() == null ? typedObject.getAdminRouteText() != null : !getAdminRouteText().equals(typedObject.getAdminRouteText());
        changed |= getQuantityAdministered() == null ? typedObject.getQuantityAdministered() != null : !getQuantityAdministered().equals(typedObject.getQuantityAdministered());
        changed |= getVitalinkUri() == null ? typedObject.getVitalinkUri() != null : !getVitalinkUri().equals(typedObject.getVitalinkUri());
        changed |= getUnit() == null ? typedObject.getUnit() != null : !getUnit().equals(typedObject.getUnit());
        changed |= getVaccinationId() == null ? typedObject.getVaccinationId() != null : !getVaccinationId().equals(typedObject.getVaccinationId());
        changed |= getValidated() != typedObject.getValidated();
        changed |= getAdditionalInfo() == null ? typedObject.getAdditionalInfo() != null : !getAdditionalInfo().equals(typedObject.getAdditionalInfo());
        changed |= getCtiExtended() == null ? typedObject.getCtiExtended() != null : !getCtiExtended().equals(typedObject.getCtiExtended());
        changed |= getVaccineCodeSnomed() == null ? typedObject.getVaccineCodeSnomed() != null : !getVaccineCodeSnomed().equals(typedObject.getVaccineCodeSnomed());
        // Dates are compared with equals, so any difference in milliseconds counts as a change
        // even if the mask would show the same day.
        changed |= getExpirationDate() == null ? typedObject.getExpirationDate() != null : !getExpirationDate().equals(typedObject.getExpirationDate());
        changed |= getExpirationDateMask() == null ? typedObject.getExpirationDateMask() != null : !getExpirationDateMask().equals(typedObject.getExpirationDateMask());
        changed |= getAdditionalInfoLastModificationDate() == null ? typedObject.getAdditionalInfoLastModificationDate() != null : !getAdditionalInfoLastModificationDate().equals(typedObject.getAdditionalInfoLastModificationDate());
        changed |= getLocation() == null ? typedObject.getLocation() != null : !getLocation().equals(typedObject.getLocation());
        changed |= getSyncStatus() == null ? typedObject.getSyncStatus() != null : !getSyncStatus().equals(typedObject.getSyncStatus());
        changed |= getStockLocation() == null ? typedObject.getStockLocation() != null : !getStockLocation().equals(typedObject.getStockLocation());
        changed |= getRecordedDate() == null ? typedObject.getRecordedDate() != null : !getRecordedDate().equals(typedObject.getRecordedDate());
        changed |= getRecordedDateMask() == null ? typedObject.getRecordedDateMask() != null : !getRecordedDateMask().equals(typedObject.getRecordedDateMask());
        return changed;
    }

   // Takes the superclass string, swaps its final "]" for a comma and appends a short selection of
   // fields before closing again. For example "X[id=5]" becomes "X[id=5, cnkCodeType=..., ...]".
   // If the superclass string does not end with "]", the regular expression matches nothing and
   // the fields are appended after it unchanged.
   @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",")
                + " cnkCodeType=" + getCnkCodeType()
                + ", sideEffect=" + getSideEffect()
                + ", quantityAdministered=" + getQuantityAdministered()
                + ", stockChange=" + getStockChange()
                + ", validated=" + getValidated()
                + ", expirationDate=" + getExpirationDate()
                + ", expirationDateMask=" + getExpirationDateMask()
                + ", additionalInfoLastModificationDate=" + getAdditionalInfoLastModificationDate()
                + ", institution=" + getInstitution()
                + ", syncStatus=" + getSyncStatus()
                + ", operationType=" + getOperationType()
                + ", recordedDate=" + getRecordedDate()
                + ", recordedDateMask=" + getRecordedDateMask()
                + "]";
    }

    // Builds the same way as toString but lists every field, including free text and the transient
    // values. The institution is rendered through the static FXInstitution.toFullString, which
    // receives the institution even when it is null.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",")
                + " cnkCode=" + getCnkCode()
                + ", cnkCodeType=" + getCnkCodeType()
                + ", atcCode=" + getAtcCode()
                + ", sideEffect=" + getSideEffect()
                + ", description=" + getDescription()
                + ", lot=" + getLot()
                + ", name=" + getName()
                + ", indications=" + getIndications()
                + ", indicationDescriptions=" + getIndicationDescriptions()
                + ", atc=" + getAtc()
                + ", vaccinnetCode=" + getVaccinnetCode()
                + ", bodyPartAdministeredDescription=" + getBodyPartAdministeredDescription()
                + ", bodyPartAdministered=" + getBodyPartAdministered()
                + ", adminRouteText=" + getAdminRouteText()
                + ", quantityAdministered=" + getQuantityAdministered()
                + ", vitalinkUri=" + getVitalinkUri()
                + ", unit=" + getUnit()
                + ", stsToken=" + getStsToken()
                + ", keystorePassword=" + getKeystorePassword()
                + ", vaccinationId=" + getVaccinationId()
                + ", stockChange=" + getStockChange()
                + ", validated=" + getValidated()
                + ", additionalInfo=" + getAdditionalInfo()
                + ", ctiExtended=" + getCtiExtended()
                + ", vaccineCodeSnomed=" + getVaccineCodeSnomed()
                + ", expirationDate=" + getExpirationDate()
                + ", expirationDateMask=" + getExpirationDateMask()
                + ", additionalInfoLastModificationDate=" + getAdditionalInfoLastModificationDate()
                + ", location=" + getLocation()
                + ", institution=" + FXInstitution.toFullString(getInstitution())
                + ", syncStatus=" + getSyncStatus()
                + ", stockLocation=" + getStockLocation()
                + ", operationType=" + getOperationType()
                + ", recordedDate=" + getRecordedDate()
                + ", recordedDateMask=" + getRecordedDateMask()
                + "]";
    }
}
