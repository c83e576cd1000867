/*
 * Collects the choices for a patient export as JavaFX properties: the export document type, the
 * patients, a receiver, several boolean options, the exporting user, and a scope with an optional
 * number and patient-id text. Form controls can bind through the ...Property accessors, while the
 * getters and setters give plain reads and writes of the same state. The class carries no
 * persistence or serialisation annotations. The only constraint is the non-null check on the
 * document type, which applies when the ViewGroup validation group is used.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ExportScopeType;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotNull;

import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

public class FXExportPatientData {

    /**
     * Starts null. getPatientExportType is validated as non-null, so it must be set before a
     * ViewGroup validation passes.
     */
    private final SimpleObjectProperty<DocumentType> patientExportType = new SimpleObjectProperty<>();

    /**
     * Wraps an empty observable list from the start, so getPatients returns an empty list rather
     * than null on a new object.
     */
    private final SimpleListProperty<FXSearchPatientResponseItem> patients = new SimpleListProperty<>(
            FXCollections.observableArrayList());

    private final SimpleObjectProperty<FXLetterLocation> receiver = new SimpleObjectProperty<>();

    private final SimpleBooleanProperty archiveExportPatients = new SimpleBooleanProperty();

    private final SimpleBooleanProperty showFile = new SimpleBooleanProperty();

    private final SimpleBooleanProperty encryptFile = new SimpleBooleanProperty();

    private final SimpleBooleanProperty exportToHub = new SimpleBooleanProperty();

    private final SimpleBooleanProperty anonymise = new SimpleBooleanProperty();

    private final SimpleBooleanProperty resumeExport = new SimpleBooleanProperty();

    private final SimpleObjectProperty<FXUser> exportUser = new SimpleObjectProperty<>();

    /**
     * The only property with a non-null starting value: a new export has scope DEFAULT until
     * changed, while every boolean starts false and the other objects start null.
     */
    private final SimpleObjectProperty<ExportScopeType> exportScope = new SimpleObjectProperty<>(
            ExportScopeType.DEFAULT);

    private final SimpleObjectProperty<Integer> exportScopeDate = new SimpleObjectProperty<>();

    private final SimpleStringProperty exportScopePatientIds = new SimpleStringProperty();

    /**
     * Returns the live list inside the property, so adding or removing items through it changes
     * the property and anything bound to it.
     */
    public List<FXSearchPatientResponseItem> getPatients() {
        return this.patients.getValue();
    }

    /**
     * Copies the given items into a fresh observable list and swaps that list in. Listeners on the
     * property are told of the swap, but code still holding the list from an earlier getPatients
     * call keeps the old list, and its edits no longer reach the property.
     */
    public void setPatients(final List<? extends FXSearchPatientResponseItem> patients) {
        this.patients.setValue(FXCollections.observableArrayList(patients));
    }

    public SimpleListProperty<FXSearchPatientResponseItem> patientsProperty() {
        return this.patients;
    }

    public SimpleObjectProperty<DocumentType> patientExportTypeProperty() {
        return this.patientExportType;
    }

    /**
     * The message is given as a key, and the check applies only when validating with the ViewGroup
     * group.
     */
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public DocumentType getPatientExportType() {
        return this.patientExportType.get();
    }

    public void setPatientExportType(final DocumentType patientExportType) {
        this.patientExportType.set(patientExportType);
    }

    public SimpleObjectProperty<FXLetterLocation> receiverProperty() {
        return this.receiver;
    }

    public FXLetterLocation getReceiver() {
        return this.receiver.get();
    }

    public void setReceiver(final FXLetterLocation receiver) {
        this.receiver.set(receiver);
    }

    public SimpleBooleanProperty archiveExportPatientsProperty() {
        return this.archiveExportPatients;
    }

    public boolean getArchiveExportPatients() {
        return this.archiveExportPatients.get();
    }

    public void setArchiveExportPatients(final boolean archiveExportPatients) {
        this.archiveExportPatients.set(archiveExportPatients);
    }

    public SimpleBooleanProperty showFileProperty() {
        return this.showFile;
    }

    public boolean getShowFile() {
        return this.showFile.get();
    }

    public void setShowFile(final boolean showFile) {
        this.showFile.set(showFile);
    }

    public SimpleBooleanProperty encryptFileProperty() {
        return this.encryptFile;
    }

    public boolean getEncryptFile() {
        return this.encryptFile.get();
    }

    public void setEncryptFile(final boolean encryptFile) {
        this.encryptFile.set(encryptFile);
    }

    /**
     * Returns the property itself, the same object that exportToHubProperty returns, rather than a
     * boolean. Callers read the flag with getExportToHub().get().
     */
    public SimpleBooleanProperty getExportToHub() {
        return this.exportToHub;
    }

    public void setExportToHub(final boolean exportToHub) {
        this.exportToHub.set(exportToHub);
    }

    public SimpleBooleanProperty exportToHubProperty() {
        return this.exportToHub;
    }

    public SimpleBooleanProperty anonymiseProperty() {
        return this.anonymise;
    }

    public boolean getAnonymise() {
        return this.anonymise.get();
    }

    public void setAnonymise(final boolean anonymise) {
        this.anonymise.set(anonymise);
    }

    public SimpleBooleanProperty resumeExportProperty() {
        return this.resumeExport;
    }

    public boolean getResumeExport() {
        return this.resumeExport.get();
    }

    public void setResumeExport(final boolean resumeExport) {
        this.resumeExport.set(resumeExport);
    }

    public SimpleObjectProperty<FXUser> exportUserProperty() {
        return this.exportUser;
    }

    public FXUser getExportUser() {
        return this.exportUser.get();
    }

    public void setExportUser(final FXUser exportUser) {
        this.exportUser.set(exportUser);
    }

    public SimpleObjectProperty<ExportScopeType> exportScopeProperty() {
        return this.exportScope;
    }

    public ExportScopeType getExportScope() {
        return this.exportScope.get();
    }

    public void setExportScope(final ExportScopeType exportScope) {
        this.exportScope.set(exportScope);
    }

    public SimpleObjectProperty<Integer> exportScopeDateProperty() {
        return this.exportScopeDate;
    }

    /**
     * An Integer rather than an int, so it can hold null, which is its starting value, as well as
     * any number.
     */
    public Integer getExportScopeDate() {
        return this.exportScopeDate.get();
    }

    public void setExportScopeDate(final Integer exportScopeDate) {
        this.exportScopeDate.set(exportScopeDate);
    }

    public SimpleStringProperty exportScopePatientIdsProperty() {
        return this.exportScopePatientIds;
    }

    public String getExportScopePatientIds() {
        return this.exportScopePatientIds.get();
    }

    /**
     * The ids are kept as one string; nothing here splits or checks them.
     */
    public void setExportScopePatientIds(final String exportScopePatientIds) {
        this.exportScopePatientIds.set(exportScopePatientIds);
    }
}
