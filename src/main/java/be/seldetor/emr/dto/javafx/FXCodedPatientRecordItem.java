/*
 * Base persistent, serializable record item that holds three diagnosis codes, their display
 * descriptions and a list of library documents as JavaFX properties. Codes are database columns
 * and are the only fields compared in hasChanged. Descriptions are not persisted but are still
 * written to XML and copied by both map and mapTransient. Library documents are neither persisted
 * nor written to XML. map, cloneNested, acceptNestedInternal and hasChanged each run the
 * superclass step first and then handle this level's fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.validation.constraints.ICPC2CodeAttribute;
import be.seldetor.emr.dto.ICodedPatientRecordItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@MappedSuperclass
@XmlRootElement(name = "CodedPatientRecordItem")
@XmlType(name = "CodedPatientRecordItem")
@XmlSeeAlso({FXEpisode.class, FXPhysioPrescription.class})
@JsonSubTypes({
    @JsonSubTypes.Type(FXEpisode.class),
    @JsonSubTypes.Type(FXPhysioPrescription.class)})
@JsonTypeName("CodedPatientRecordItem")
public abstract class FXCodedPatientRecordItem extends FXPatientRecordItem implements ICodedPatientRecordItem {

    // Codes start as null, while the three descriptions start as an empty string. A fresh item
    // therefore returns null for a code but "" for its description.
    private final javafx.beans.property.SimpleStringProperty ibuiCode = new javafx.beans.property.SimpleStringProperty(this, "ibuiCode");
    private final javafx.beans.property.SimpleStringProperty icpc2Code = new javafx.beans.property.SimpleStringProperty(this, "icpc2Code");
    private final javafx.beans.property.SimpleStringProperty icd10Code = new javafx.beans.property.SimpleStringProperty(this, "icd10Code");
    private final javafx.beans.property.SimpleStringProperty icpc2CodeDescription = new javafx.beans.property.SimpleStringProperty(this, "icpc2CodeDescription", "");
    private final javafx.beans.property.SimpleStringProperty icd10CodeDescription = new javafx.beans.property.SimpleStringProperty(this, "icd10CodeDescription", "");
    private final javafx.beans.property.SimpleStringProperty ibuiCodeDescription = new javafx.beans.property.SimpleStringProperty(this, "ibuiCodeDescription", "");
    // The plain list and the list property share one backing list, because the property wraps
    // libraryDocumentsValue. Edits made through getLibraryDocuments change the same data but fire
    // no list-change events, since they bypass the observable wrapper.
    private List<FXLibraryDocumentData> libraryDocumentsValue = new ArrayList<>();
    private final SimpleListProperty<FXLibraryDocumentData> libraryDocuments = new SimpleListProperty(this, "libraryDocuments", FXCollections.observableList(libraryDocumentsValue));

    // In the ViewGroup validation group the IBUI code is limited to 8 characters, while the other
    // two codes allow 255. A null code passes the size check.
    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 8)
    @XmlElement
    @Column
    public String getIbuiCode() {
        return ibuiCode.getValue();
    }

    public void setIbuiCode(final String ibuiCode) {
        this.ibuiCode.setValue(ibuiCode);
    }

    public javafx.beans.property.SimpleStringProperty ibuiCodeProperty() {
        return ibuiCode;
    }

    // Besides the length limit, the ICPC-2 code is checked by ICPC2CodeAttribute in the same
    // group; the ICD-10 code has no such format check.
    @Override
    @ICPC2CodeAttribute(groups = {ViewGroup.class}, message = "validation.error.incorrectICPC2Code")
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    public String getIcpc2Code() {
        return icpc2Code.getValue();
    }

    public void setIcpc2Code(final String icpc2Code) {
        this.icpc2Code.setValue(icpc2Code);
    }

    public javafx.beans.property.SimpleStringProperty icpc2CodeProperty() {
        return icpc2Code;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    public String getIcd10Code() {
        return icd10Code.getValue();
    }

    public void setIcd10Code(final String icd10Code) {
        this.icd10Code.setValue(icd10Code);
    }

    public javafx.beans.property.SimpleStringProperty icd10CodeProperty() {
        return icd10Code;
    }

    // Descriptions are marked @Transient, so they are never stored in the database, yet
    // @XmlElement keeps them in XML output.
    @Override
    @Transient
    @XmlElement
    public String getIcpc2CodeDescription() {
        return icpc2CodeDescription.getValue();
    }

    public void setIcpc2CodeDescription(final String icpc2CodeDescription) {
        this.icpc2CodeDescription.setValue(icpc2CodeDescription);
    }

    public javafx.beans.property.SimpleStringProperty icpc2CodeDescriptionProperty() {
        return icpc2CodeDescription;
    }

    @Override
    @Transient
    @XmlElement
    public String getIcd10CodeDescription() {
        return icd10CodeDescription.getValue();
    }

    public void setIcd10CodeDescription(final String icd10CodeDescription) {
        this.icd10CodeDescription.setValue(icd10CodeDescription);
    }

    public javafx.beans.property.SimpleStringProperty icd10CodeDescriptionProperty() {
        return icd10CodeDescription;
    }

    @Override
    @Transient
    @XmlElement
    public String getIbuiCodeDescription() {
        return ibuiCodeDescription.getValue();
    }

    public void setIbuiCodeDescription(final String ibuiCodeDescription) {
        this.ibuiCodeDescription.setValue(ibuiCodeDescription);
    }

    public javafx.beans.property.SimpleStringProperty ibuiCodeDescriptionProperty() {
        return ibuiCodeDescription;
    }

    /**
     * @return the library documents associated with this item
     */
    @Transient
    @XmlTransient
    public List<FXLibraryDocumentData> getLibraryDocuments() {
        // Returns the live backing list rather than a copy, so callers that modify it change this
        // item.
        return libraryDocumentsValue;
    }

    // The caller's list itself becomes the new backing list, and the property is given a fresh
    // wrapper over it, so both views stay on the same data. Later changes the caller makes to that
    // list show up here.
    public void setLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments) {
        this.libraryDocumentsValue = libraryDocuments;
        this.libraryDocuments.setValue(FXCollections.<FXLibraryDocumentData>observableList(libraryDocuments));
    }

    public SimpleListProperty<FXLibraryDocumentData> libraryDocumentsProperty() {
        return libraryDocuments;
    }

    @Override
    public void map(final Object from) {
        // The superclass copies its fields first. The casts require from to be an
        // FXCodedPatientRecordItem, otherwise a ClassCastException is thrown. Library documents
        // are not copied.
        super.map(from);
        setIbuiCode(((FXCodedPatientRecordItem) from).getIbuiCode());
        setIcpc2Code(((FXCodedPatientRecordItem) from).getIcpc2Code());
        setIcd10Code(((FXCodedPatientRecordItem) from).getIcd10Code());
        setIcpc2CodeDescription(((FXCodedPatientRecordItem) from).getIcpc2CodeDescription());
        setIcd10CodeDescription(((FXCodedPatientRecordItem) from).getIcd10CodeDescription());
        setIbuiCodeDescription(((FXCodedPatientRecordItem) from).getIbuiCodeDescription());
    }

    @Override
    public void mapTransient(final Object from) {
        // Unlike map, this copies only the three descriptions and leaves the codes untouched.
        super.mapTransient(from);
        setIcpc2CodeDescription(((FXCodedPatientRecordItem) from).getIcpc2CodeDescription());
        setIcd10CodeDescription(((FXCodedPatientRecordItem) from).getIcd10CodeDescription());
        setIbuiCodeDescription(((FXCodedPatientRecordItem) from).getIbuiCodeDescription());
    }

    @Override
    public FXCodedPatientRecordItem clone() {
        // Always throws UnsupportedOperationException, so a copy can only be made by calling
        // cloneNested on an instance of a concrete type.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXCodedPatientRecordItem typedClone = (FXCodedPatientRecordItem) clone;
        typedClone.setIbuiCode(getIbuiCode());
        typedClone.setIcpc2Code(getIcpc2Code());
        typedClone.setIcd10Code(getIcd10Code());
        typedClone.setIcpc2CodeDescription(getIcpc2CodeDescription());
        typedClone.setIcd10CodeDescription(getIcd10CodeDescription());
        typedClone.setIbuiCodeDescription(getIbuiCodeDescription());
        // Clearing and refilling the clone's own list gives the two items separate lists that hold
        // the same document objects. Because this goes through getLibraryDocuments, no change
        // events fire on the clone.
        typedClone.getLibraryDocuments().clear();
        typedClone.getLibraryDocuments().addAll(getLibraryDocuments());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Visits only this item; acceptNested below also descends into nested items.
        return visitor.visitCodedPatientRecordItem(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitCodedPatientRecordItem(this);
        // A null result from the visitor stops descent into nested items.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Adds no nested items of its own, so library documents are never visited.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        // A difference reported by the superclass returns at once. Otherwise only the three codes
        // are compared, null-safely, so differences in descriptions or library documents never
        // count. For example, a null code here against "A01" gives true, and null against null
        // gives false.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXCodedPatientRecordItem typedObject = (FXCodedPatientRecordItem) object;
        changed |= getIbuiCode() == null ? typedObject.getIbuiCode() != null : !getIbuiCode().equals(typedObject.getIbuiCode());
        changed |= getIcpc2Code() == null ? typedObject.getIcpc2Code() != null : !getIcpc2Code().equals(typedObject.getIcpc2Code());
        changed |= getIcd10Code() == null ? typedObject.getIcd10Code() != null : !getIcd10Code().equals(typedObject.getIcd10Code());
        return changed;
    }

    @Override
    public String toString() {
        // "]$" is a regular expression, so only a bracket at the very end is turned into a comma
        // before the library documents are appended. For example, "X[id=1]" becomes "X[id=1,
        // libraryDocuments=[]]".
        return super.toString().replaceAll("]$", ",") + " libraryDocuments=" + getLibraryDocuments() + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same bracket splicing as toString but also lists the codes and descriptions.
        return super.toFullString().replaceAll("]$", ",") + " ibuiCode=" + getIbuiCode() + ", icpc2Code=" + getIcpc2Code() + ", icd10Code=" + getIcd10Code() + ", icpc2CodeDescription=" + getIcpc2CodeDescription() + ", icd10CodeDescription=" + getIcd10CodeDescription() + ", ibuiCodeDescription=" + getIbuiCodeDescription() + ", libraryDocuments=" + getLibraryDocuments() + "]";
    }
}
