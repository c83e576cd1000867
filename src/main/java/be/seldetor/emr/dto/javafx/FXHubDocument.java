/*
 * Holds one hub document as a set of JavaFX properties that UI controls can bind to, while the
 * same getters drive JAXB XML and Jackson JSON mapping under the name HubDocument. Each scalar
 * field is a property owned by this bean, reached through a getter/setter pair and an accessor
 * that returns the property itself. The two list fields keep a plain backing list next to an
 * observable wrapper of it. map copies values from another instance onto this one, and clone
 * builds a fresh instance and fills it through cloneNested; both call FXHubEntity first for the
 * inherited fields. Visitors enter through accept or acceptNested, and the string methods extend
 * the parent's bracketed text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.ehealth.EHealthDocumentTag;
import be.seldetor.emr.dto.IHubDocument;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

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

@XmlRootElement(name = "HubDocument")
@XmlType(name = "HubDocument")
@JsonTypeName("HubDocument")
public class FXHubDocument extends FXHubEntity implements IHubDocument {
    /**
     * Each property is created with this object as its bean and the field name as its name, so
     * listeners can tell which field fired. No initial value is given here, so the date starts out
     * null.
     */
    private final SimpleObjectProperty<Date> documentDate = new SimpleObjectProperty<>(this, "documentDate");
    @XmlElement @Override
    public Date getDocumentDate() {
        return documentDate.getValue();
    }
    public void setDocumentDate(final Date documentDate) {
        this.documentDate.setValue(documentDate);
    }
    public SimpleObjectProperty<Date> documentDateProperty() {
        return this.documentDate;
    }
    /**
     * String properties start as the empty string rather than null, so getters return "" until a
     * value is set. The same holds for every string field below.
     */
    private final SimpleStringProperty documentId = new SimpleStringProperty(this, "documentId", "");
    @XmlElement @Override
    public String getDocumentId() {
        return documentId.getValue();
    }
    public void setDocumentId(final String documentId) {
        this.documentId.setValue(documentId);
    }
    public SimpleStringProperty documentIdProperty() {
        return this.documentId;
    }
    private final SimpleStringProperty documentType = new SimpleStringProperty(this, "documentType", "");
    @XmlElement @Override
    public String getDocumentType() {
        return documentType.getValue();
    }
    public void setDocumentType(final String documentType) {
        this.documentType.setValue(documentType);
    }
    public SimpleStringProperty documentTypeProperty() {
        return this.documentType;
    }
    /**
     * XmlTransient on the getter keeps the flag out of the XML form. The boolean property starts
     * false.
     */
    private final SimpleBooleanProperty downloaded = new SimpleBooleanProperty(this, "downloaded");
    @XmlTransient
    public boolean getDownloaded() {
        return downloaded.get();
    }
    public void setDownloaded(final boolean downloaded) {
        this.downloaded.set(downloaded);
    }
    public SimpleBooleanProperty downloadedProperty() {
        return this.downloaded;
    }
    /**
     * The patient is kept out of XML as well. cloneNested hands the same patient object to the
     * clone, and map leaves this field alone.
     */
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    @XmlTransient
    public FXPatient getPatient() {
        return patient.getValue();
    }
    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }
    public SimpleObjectProperty<FXPatient> patientProperty() {
        return this.patient;
    }
    /**
     * Written under the element name externalCaregiver. cloneNested gives the clone its own copy
     * of it when one is present.
     */
    private final SimpleObjectProperty<FXExternalCaregiver> externalCaregiver = new SimpleObjectProperty<>(this, "externalCaregiver");
    @XmlElement(name = "externalCaregiver") @Override
    public FXExternalCaregiver getExternalCaregiver() {
        return externalCaregiver.getValue();
    }
    public void setExternalCaregiver(final FXExternalCaregiver externalCaregiver) {
        this.externalCaregiver.setValue(externalCaregiver);
    }
    public SimpleObjectProperty<FXExternalCaregiver> externalCaregiverProperty() {
        return this.externalCaregiver;
    }
    private final SimpleStringProperty sl = new SimpleStringProperty(this, "sl", "");
    @XmlElement @Override
    public String getSl() {
        return sl.getValue();
    }
    public void setSl(final String sl) {
        this.sl.setValue(sl);
    }
    public SimpleStringProperty slProperty() {
        return this.sl;
    }
    private final SimpleStringProperty sv = new SimpleStringProperty(this, "sv", "");
    @XmlElement @Override
    public String getSv() {
        return sv.getValue();
    }
    public void setSv(final String sv) {
        this.sv.setValue(sv);
    }
    public SimpleStringProperty svProperty() {
        return this.sv;
    }
    private final SimpleStringProperty department = new SimpleStringProperty(this, "department", "");
    @XmlElement @Override
    public String getDepartment() {
        return department.getValue();
    }
    public void setDepartment(final String department) {
        this.department.setValue(department);
    }
    public SimpleStringProperty departmentProperty() {
        return this.department;
    }
    private final SimpleStringProperty departmentName = new SimpleStringProperty(this, "departmentName", "");
    @XmlElement @Override
    public String getDepartmentName() {
        return departmentName.getValue();
    }
    public void setDepartmentName(final String departmentName) {
        this.departmentName.setValue(departmentName);
    }
    public SimpleStringProperty departmentNameProperty() {
        return this.departmentName;
    }
    /**
     * getContents returns this list, and the contents property wraps the same list through
     * FXCollections.observableList. Both views share one backing list until setContents replaces
     * it.
     */
    private List<FXHubDocumentContent> contentsValue = new ArrayList<>();
    private final SimpleListProperty<FXHubDocumentContent> contents = new SimpleListProperty(this, "contents", FXCollections.observableList(contentsValue));
    @XmlElement(name = "contents") @Override
    public List<FXHubDocumentContent> getContents() {
        return contentsValue;
    }
    /**
     * The field is assigned before the new wrapper is built, so getContents and contentsProperty
     * end up on the same list again. The caller's list is wrapped, not copied.
     */
    public void setContents(final List<FXHubDocumentContent> contents) {
        this.contentsValue = contents;
        this.contents.setValue(FXCollections.observableList(contents));
    }
    public SimpleListProperty<FXHubDocumentContent> contentsProperty() {
        return this.contents;
    }
    /**
     * Same pairing as contents: getTags returns this list, and the tags property wraps it.
     */
    private List<EHealthDocumentTag> tagsValue = new ArrayList<>();
    private final SimpleListProperty<EHealthDocumentTag> tags = new SimpleListProperty(this, "tags", FXCollections.observableList(tagsValue));
    @XmlElement @Override
    public List<EHealthDocumentTag> getTags() {
        return tagsValue;
    }
    /**
     * Replaces both the backing list and the wrapper so that the getter and the property stay on
     * one list.
     */
    public void setTags(final List<EHealthDocumentTag> tags) {
        this.tagsValue = tags;
        this.tags.setValue(FXCollections.observableList(tags));
    }
    public SimpleListProperty<EHealthDocumentTag> tagsProperty() {
        return this.tags;
    }
    private final SimpleStringProperty hubId = new SimpleStringProperty(this, "hubId", "");
    @XmlElement @Override
    public String getHubId() {
        return hubId.getValue();
    }
    public void setHubId(final String hubId) {
        this.hubId.setValue(hubId);
    }
    public SimpleStringProperty hubIdProperty() {
        return this.hubId;
    }
    private final SimpleStringProperty documentDescription = new SimpleStringProperty(this, "documentDescription", "");
    @XmlElement @Override
    public String getDocumentDescription() {
        return documentDescription.getValue();
    }
    public void setDocumentDescription(final String documentDescription) {
        this.documentDescription.setValue(documentDescription);
    }
    public SimpleStringProperty documentDescriptionProperty() {
        return this.documentDescription;
    }
    private final SimpleStringProperty breakTheGlassReason = new SimpleStringProperty(this, "breakTheGlassReason", "");
    @XmlElement @Override
    public String getBreakTheGlassReason() {
        return breakTheGlassReason.getValue();
    }
    public void setBreakTheGlassReason(final String breakTheGlassReason) {
        this.breakTheGlassReason.setValue(breakTheGlassReason);
    }
    public SimpleStringProperty breakTheGlassReasonProperty() {
        return this.breakTheGlassReason;
    }

    /**
     * Copies another document's values onto this one after the parent has copied its own. from
     * must be an FXHubDocument, or the casts throw ClassCastException. patient, externalCaregiver
     * and contents are not copied here.
     */
    @Override
    public void map(final Object from) {
        super.map(from);
        this.setDocumentDate(((FXHubDocument) from).getDocumentDate());
        this.setDocumentId(((FXHubDocument) from).getDocumentId());
        this.setDocumentType(((FXHubDocument) from).getDocumentType());
        this.setDownloaded(((FXHubDocument) from).getDownloaded());
        this.setSl(((FXHubDocument) from).getSl());
        this.setSv(((FXHubDocument) from).getSv());
        this.setDepartment(((FXHubDocument) from).getDepartment());
        this.setDepartmentName(((FXHubDocument) from).getDepartmentName());
        // Tags are cleared and refilled in place, so this document keeps the same list object
        // instead of taking the source's list.
        this.getTags().clear();
        this.getTags().addAll(((FXHubDocument) from).getTags());
        this.setHubId(((FXHubDocument) from).getHubId());
        this.setDocumentDescription(((FXHubDocument) from).getDocumentDescription());
        this.setBreakTheGlassReason(((FXHubDocument) from).getBreakTheGlassReason());
    }

    /**
     * Starts from an empty instance and lets cloneNested fill it, so subclasses can reuse
     * cloneNested for their own fields.
     */
    @Override
    public FXHubDocument clone() {
        final FXHubDocument clone = new FXHubDocument();
        cloneNested(clone);
        return clone;
    }

    /**
     * Scalar values and the patient reference are passed to the clone as they are. The caregiver
     * and each content entry are cloned, so editing them on the copy does not touch the original.
     */
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXHubDocument typedClone = (FXHubDocument) clone;
        typedClone.setDocumentDate(this.getDocumentDate());
        typedClone.setDocumentId(this.getDocumentId());
        typedClone.setDocumentType(this.getDocumentType());
        typedClone.setDownloaded(this.getDownloaded());
        typedClone.setSl(this.getSl());
        typedClone.setSv(this.getSv());
        typedClone.setDepartment(this.getDepartment());
        typedClone.setDepartmentName(this.getDepartmentName());
        // The clone keeps its own tags list and receives the same enum values. Later adds or
        // removes on either list do not affect the other.
        typedClone.getTags().clear();
        typedClone.getTags().addAll(this.getTags());
        typedClone.setHubId(this.getHubId());
        typedClone.setDocumentDescription(this.getDocumentDescription());
        typedClone.setBreakTheGlassReason(this.getBreakTheGlassReason());
        typedClone.setPatient(this.getPatient());
        final FXExternalCaregiver externalCaregiver = this.getExternalCaregiver();
        // When there is no caregiver this step is skipped, and the clone's property stays at its
        // null default.
        if (externalCaregiver != null) {
            final FXExternalCaregiver externalCaregiverClone = externalCaregiver.clone();
            typedClone.setExternalCaregiver(externalCaregiverClone);
        }
        final List<FXHubDocumentContent> contents = this.getContents();
        // The new list is presized to the source count. With two contents, the clone gets two new
        // FXHubDocumentContent objects in the same order, and setContents then installs that list.
        final List<FXHubDocumentContent> contentsClone = new ArrayList<>(contents.size());
        for (final FXHubDocumentContent value : contents) {
            final FXHubDocumentContent valueClone = value.clone();
            contentsClone.add(valueClone);
        }
        typedClone.setContents(contentsClone);
    }

    /**
     * Calls visitHubDocument only and does not descend into nested objects.
     */
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitHubDocument(this);
    }

    /**
     * Visits this document first. A null result stops the walk; otherwise acceptNestedInternal
     * continues, and the result of this first visit is what gets returned.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitHubDocument(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Adds no visits of its own, so only what the parent's acceptNestedInternal walks gets
     * visited.
     */
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * The regex "]$" turns the parent's closing bracket into a comma, then this class's fields are
     * appended and the bracket is closed again. For example, a parent text of "X [id=1]" becomes
     * "X [id=1, documentDate=..., ..., tags=[...]]". If the parent's text does not end in "]",
     * nothing is replaced and the fields are simply appended.
     */
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " documentDate=" + getDocumentDate() + ", downloaded=" + getDownloaded() + ", externalCaregiver=" + getExternalCaregiver() + ", contents=" + getContents() +", tags=" + getTags() +"]";
    }

    /**
     * Uses the same splice as toString, but lists every field. Contents go through
     * FXHubDocumentContent.toFullString, which prints null as "null" and shows at most 31 entries.
     */
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " documentDate=" + getDocumentDate() + ", documentId=" + getDocumentId() + ", documentType=" + getDocumentType() + ", downloaded=" + getDownloaded() + ", externalCaregiver=" + FXExternalCaregiver.toFullString(getExternalCaregiver()) + ", sl=" + getSl() + ", sv=" + getSv() + ", department=" + getDepartment() + ", departmentName=" + getDepartmentName() + ", contents=" + FXHubDocumentContent.toFullString(getContents()) + ", tags=" + getTags() + ", hubId=" + getHubId() + ", documentDescription=" + getDocumentDescription() + ", breakTheGlassReason=" + getBreakTheGlassReason() +"]";
    }


}
