/*
 * Holds one set of options for a patient-data import: five switches, the user who will own the
 * import and the ID of the document to import. The switches and the owner are JavaFX properties so
 * form controls can bind to them directly, while the document ID is a plain field that is not
 * observable. The class does nothing beyond storing the values and neither persists nor validates
 * them.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class FXImportPatientData {

    /**
     * Created without a bean or name, so each switch starts as false and its listeners see no
     * owner or field name.
     */
    private final SimpleBooleanProperty verifyPatientMatches = new SimpleBooleanProperty();
    private final SimpleBooleanProperty verifyPatientRecordDetails = new SimpleBooleanProperty();
    private final SimpleBooleanProperty fullMerge = new SimpleBooleanProperty();
    private final SimpleBooleanProperty addressBookOnly = new SimpleBooleanProperty();
    private final SimpleBooleanProperty importAfterUpload = new SimpleBooleanProperty();
    private final SimpleObjectProperty<FXUser> importOwner = new SimpleObjectProperty<>();

    /**
     * Stays 0 until set; a primitive, so "no document" cannot be expressed as null.
     */
    private long documentId;

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(final long documentId) {
        this.documentId = documentId;
    }

    /**
     * Returns a boxed Boolean taken from a primitive property, so the result is never null and is
     * false until set.
     */
    public Boolean getVerifyPatientMatches() {
        return verifyPatientMatchesProperty().get();
    }

    public void setVerifyPatientMatches(final boolean verifyPatientMatches) {
        verifyPatientMatchesProperty().set(verifyPatientMatches);
    }

    public SimpleBooleanProperty verifyPatientMatchesProperty() {
        return verifyPatientMatches;
    }

    public Boolean getVerifyPatientRecordDetails() {
        return verifyPatientRecordDetailsProperty().get();
    }

    public void setVerifyPatientRecordDetails(final boolean verifyPatientRecordDetails) {
        verifyPatientRecordDetailsProperty().set(verifyPatientRecordDetails);
    }

    public SimpleBooleanProperty verifyPatientRecordDetailsProperty() {
        return verifyPatientRecordDetails;
    }

    public Boolean getFullMerge() {
        return fullMerge.get();
    }

    public void setFullMerge(final boolean fullMerge) {
        fullMergeProperty().set(fullMerge);
    }

    public SimpleBooleanProperty fullMergeProperty() {
        return fullMerge;
    }

    public Boolean getAddressBookOnly() {
        return addressBookOnly.get();
    }

    public void setAddressBookOnly(final boolean addressBookOnly) {
        addressBookOnlyProperty().set(addressBookOnly);
    }

    public SimpleBooleanProperty addressBookOnlyProperty() {
        return addressBookOnly;
    }

    public Boolean getImportAfterUpload() {
        return importAfterUpload.get();
    }

    public void setImportAfterUpload(final boolean importAfterUpload) {
        this.importAfterUpload.set(importAfterUpload);
    }

    public SimpleBooleanProperty importAfterUploadProperty() {
        return importAfterUpload;
    }

    /**
     * Null until an owner is set; the property does not require one.
     */
    public FXUser getImportOwner() {
        return importOwner.get();
    }

    public void setImportOwner(final FXUser importOwner) {
        this.importOwner.set(importOwner);
    }

    public SimpleObjectProperty<FXUser> importOwnerProperty() {
        return importOwner;
    }

}
