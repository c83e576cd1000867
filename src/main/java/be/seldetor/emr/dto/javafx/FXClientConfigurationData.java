/*
 * Holds a client's configuration as JavaFX observable properties that views can bind to directly,
 * while bean-style getters and setters let JAXB serialize the object as ClientConfigurationData.
 * Folder getters for the Hector, MediMail and Mexi sections carry ExistingDirectory constraints
 * tied to validation groups, and the class-level Hibernate group sequence provider supplies which
 * groups are validated. Printer configurations are created lazily on first read, and the
 * medication search filters fall back to a default built with all-true arguments. clone builds a
 * separate copy: it clones the nested printer and device-coupling objects and points each copied
 * coupling back at the new configuration.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.client.validation.FXClientConfigurationGroupSequenceProvider;
import be.seldetor.emr.common.validation.constraints.ExistingDirectory;
import be.seldetor.javafx.validation.HectorConfigurationViewGroup;
import be.seldetor.javafx.validation.MedimailConfigurationViewGroup;
import be.seldetor.javafx.validation.MexiConfigurationViewGroup;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

import org.hibernate.validator.group.GroupSequenceProvider;

/**
 * Client specific configuration data.
 */
@GroupSequenceProvider(FXClientConfigurationGroupSequenceProvider.class)
@XmlRootElement(name = "ClientConfigurationData")
public class FXClientConfigurationData {

    /**
     * Each feature flag starts false and each folder path starts as an empty string, so a fresh
     * instance has every integration switched off and no directory chosen.
     */
    private final SimpleBooleanProperty hectorEnabled = new SimpleBooleanProperty(false);
    private final SimpleStringProperty hectorIncommingFolder = new SimpleStringProperty("");
    private final SimpleStringProperty hectorOutgoingFolder = new SimpleStringProperty("");

    private final SimpleBooleanProperty mediMailEnabled = new SimpleBooleanProperty(false);
    private final SimpleStringProperty mediMailIncommingEnvFolder = new SimpleStringProperty("");

    private final SimpleBooleanProperty mexiInterfaceEnabled = new SimpleBooleanProperty(false);
    private final SimpleStringProperty mexiMessagesFolder = new SimpleStringProperty("");
    private final SimpleStringProperty mexiMultimediaFolder = new SimpleStringProperty("");

    private final SimpleBooleanProperty labRequestEnabled = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty labRequestAddEmailPhoneNumber = new SimpleBooleanProperty(false);
    private final SimpleStringProperty labRequestExeFolder = new SimpleStringProperty("");

    private final SimpleBooleanProperty msdExportEnabled = new SimpleBooleanProperty(false);
    private final SimpleStringProperty msdExportFolder = new SimpleStringProperty("");

    private final SimpleBooleanProperty deviceCouplingEnabled = new SimpleBooleanProperty(false);
    /**
     * Created with this object as bean, a property name and an empty observable list, so a fresh
     * instance yields an empty list rather than null.
     */
    private final SimpleListProperty<FXDeviceCouplingConfigurationData> deviceCouplingConfigurations = new SimpleListProperty<FXDeviceCouplingConfigurationData>(
            this, "deviceCouplingConfigurations",
            FXCollections.<FXDeviceCouplingConfigurationData> observableArrayList());

    /**
     * Kept as plain text; no date parsing happens here, so the format is whatever the caller
     * writes.
     */
    private final SimpleStringProperty lastSynchronisationDate = new SimpleStringProperty("");
    /**
     * Unlike the other flags this one defaults to true.
     */
    private final SimpleBooleanProperty collapsedPrescriptionView = new SimpleBooleanProperty(true);

    /**
     * The printer configurations stay null until first read or set; their getters create defaults
     * on demand.
     */
    private FXPrinterConfigurationData prescriptionPrinterConfig;
    private FXPrinterConfigurationData letterPrinterConfig;
    private FXPrinterConfigurationData labelPrinterConfig;
    private FXPrinterConfigurationData matrixPrinterConfig;
    /**
     * Left null until set; the getter substitutes a default while it is null.
     */
    private FXMedicationSearchFilters medicationSearchFilters;

    public FXClientConfigurationData() {
        // nothing to do
    }

    /**
     * While nothing has been set, every call returns a new instance built with five true arguments
     * and does not store it, so the field stays null and changes to that returned object are kept
     * only if it is passed back through the setter.
     */
    public FXMedicationSearchFilters getMedicationSearchFilters() {
        if (medicationSearchFilters == null) { return new FXMedicationSearchFilters(true, true, true, true, true); }
        return medicationSearchFilters;
    }

    public void setMedicationSearchFilters(FXMedicationSearchFilters medicationSearchFilters) {
        this.medicationSearchFilters = medicationSearchFilters;
    }

    public SimpleBooleanProperty hectorEnabledProperty() {
        return hectorEnabled;
    }

    /**
     * Returns the property value boxed; it is never null because the underlying property holds a
     * primitive.
     */
    public Boolean getHectorEnabled() {
        return hectorEnabled.get();
    }

    /**
     * The Boolean is unboxed when passed to the property, so passing null throws
     * NullPointerException; the same holds for the other Boolean setters in this class.
     */
    public void setHectorEnabled(Boolean hectorEnabled) {
        this.hectorEnabled.set(hectorEnabled);
    }

    /**
     * Property accessors return the live property object, so bindings made on it follow later
     * setter calls and the other way round.
     */
    public SimpleStringProperty hectorIncommingFolderProperty() {
        return hectorIncommingFolder;
    }

    /**
     * HectorIncommingFolder.
     *
     * @return hectorIncommingFolder as String.
     */
    @ExistingDirectory(groups = HectorConfigurationViewGroup.class, message = "error.nofolder")
    public String getHectorIncommingFolder() {
        // The constraint above is checked only when validation runs with the Hector view group; a
        // failure reports the message key error.nofolder.
        return hectorIncommingFolder.get();
    }

    public void setHectorIncommingFolder(String hectorIncommingFolder) {
        this.hectorIncommingFolder.set(hectorIncommingFolder);
    }

    public SimpleStringProperty hectorOutgoingFolderProperty() {
        return hectorOutgoingFolder;
    }

    /**
     * HectorOutgoingFolder.
     *
     * @return hectorOutgoingFolder as String.
     */
    @ExistingDirectory(groups = HectorConfigurationViewGroup.class, message = "error.nofolder")
    public String getHectorOutgoingFolder() {
        return hectorOutgoingFolder.get();
    }

    public void setHectorOutgoingFolder(String hectorOutgoingFolder) {
        this.hectorOutgoingFolder.set(hectorOutgoingFolder);
    }

    public SimpleBooleanProperty mediMailEnabledProperty() {
        return mediMailEnabled;
    }

    public Boolean getMediMailEnabled() {
        return mediMailEnabled.get();
    }

    public void setMediMailEnabled(Boolean mediMailEnabled) {
        this.mediMailEnabled.set(mediMailEnabled);
    }

    public SimpleStringProperty mediMailIncommingEnvFolderProperty() {
        return mediMailIncommingEnvFolder;
    }

    /**
     * MediMailIncommingEnvFolder.
     *
     * @return mediMailIncommingEnvFolder as String.
     */
    @ExistingDirectory(groups = MedimailConfigurationViewGroup.class, message = "error.nofolder")
    public String getMediMailIncommingEnvFolder() {
        // Validated under the MediMail group alone, independent of the Hector and Mexi folders.
        return mediMailIncommingEnvFolder.get();
    }

    public void setMediMailIncommingEnvFolder(String mediMailIncommingEnvFolder) {
        this.mediMailIncommingEnvFolder.set(mediMailIncommingEnvFolder);
    }

    public SimpleBooleanProperty mexiInterfaceEnabledProperty() {
        return mexiInterfaceEnabled;
    }

    public Boolean getMexiInterfaceEnabled() {
        return mexiInterfaceEnabled.get();
    }

    public void setMexiInterfaceEnabled(Boolean mexiInterfaceEnabled) {
        this.mexiInterfaceEnabled.set(mexiInterfaceEnabled);
    }

    public SimpleStringProperty mexiMessagesFolderProperty() {
        return mexiMessagesFolder;
    }

    /**
     * MexiMessagesFolder.
     *
     * @return mexiMessagesFolder as String.
     */
    @ExistingDirectory(groups = MexiConfigurationViewGroup.class, message = "error.nofolder")
    public String getMexiMessagesFolder() {
        // Both Mexi folders share one group, so they are checked together whenever that group is
        // in the sequence.
        return mexiMessagesFolder.get();
    }

    public void setMexiMessagesFolder(String mexiMessagesFolder) {
        this.mexiMessagesFolder.set(mexiMessagesFolder);
    }

    public SimpleStringProperty mexiMultimediaFolderProperty() {
        return mexiMultimediaFolder;
    }

    /**
     * MexiMultimediaFolder.
     *
     * @return mexiMultimediaFolder as String.
     */
    @ExistingDirectory(groups = MexiConfigurationViewGroup.class, message = "error.nofolder")
    public String getMexiMultimediaFolder() {
        return mexiMultimediaFolder.get();
    }

    public void setMexiMultimediaFolder(String mexiMultimediaFolder) {
        this.mexiMultimediaFolder.set(mexiMultimediaFolder);
    }

    public SimpleBooleanProperty labRequestEnabledProperty() {
        return labRequestEnabled;
    }

    public SimpleBooleanProperty labRequestAddEmailPhoneNumberProperty() {
        return labRequestAddEmailPhoneNumber;
    }

    public Boolean getLabRequestEnabled() {
        return labRequestEnabled.get();
    }

    public Boolean getLabRequestAddEmailPhoneNumber() {
        return labRequestAddEmailPhoneNumber.get();
    }

    public void setLabRequestEnabled(Boolean labRequestEnabled) {
        this.labRequestEnabled.set(labRequestEnabled);
    }

    public void setLabRequestAddEmailPhoneNumber(Boolean labRequestAddEmailPhoneNumber) {
        this.labRequestAddEmailPhoneNumber.set(labRequestAddEmailPhoneNumber);
    }

    public SimpleStringProperty labRequestExeFolderProperty() {
        return labRequestExeFolder;
    }

    /**
     * No directory constraint is declared on this getter or on the MSD export folder getter, so
     * neither path takes part in the folder validation groups.
     */
    public String getLabRequestExeFolder() {
        return labRequestExeFolder.get();
    }

    public void setLabRequestExeFolder(String labRequestExeFolder) {
        this.labRequestExeFolder.set(labRequestExeFolder);
    }

    public SimpleBooleanProperty msdExportEnabledProperty() {
        return msdExportEnabled;
    }

    public Boolean getMsdExportEnabled() {
        return msdExportEnabled.get();
    }

    public void setMsdExportEnabled(Boolean msdExportEnabled) {
        this.msdExportEnabled.set(msdExportEnabled);
    }

    public SimpleStringProperty msdExportFolderProperty() {
        return msdExportFolder;
    }

    public String getMsdExportFolder() {
        return msdExportFolder.get();
    }

    public void setMsdExportFolder(String msdExportFolder) {
        this.msdExportFolder.set(msdExportFolder);
    }

    /**
     * Creates and stores a default printer configuration on first read, so callers always get a
     * non-null object and later reads return that same one; after the setter stores null, the next
     * read builds a new default.
     */
    public FXPrinterConfigurationData getPrescriptionPrinterConfig() {
        if (prescriptionPrinterConfig == null) {
            prescriptionPrinterConfig = new FXPrinterConfigurationData();
        }
        return prescriptionPrinterConfig;
    }

    public void setPrescriptionPrinterConfig(
            FXPrinterConfigurationData prescriptionPrinterConfig) {
        this.prescriptionPrinterConfig = prescriptionPrinterConfig;
    }

    public FXPrinterConfigurationData getLetterPrinterConfig() {
        if (letterPrinterConfig == null) {
            letterPrinterConfig = new FXPrinterConfigurationData();
        }
        return letterPrinterConfig;
    }

    public void setLetterPrinterConfig(
            FXPrinterConfigurationData letterPrinterConfig) {
        this.letterPrinterConfig = letterPrinterConfig;
    }

    public FXPrinterConfigurationData getLabelPrinterConfig() {
        if (labelPrinterConfig == null) {
            labelPrinterConfig = new FXPrinterConfigurationData();
        }
        return labelPrinterConfig;
    }

    public void setLabelPrinterConfig(FXPrinterConfigurationData labelPrinterConfig) {
        this.labelPrinterConfig = labelPrinterConfig;
    }

    public FXPrinterConfigurationData getMatrixPrinterConfig() {
        if (matrixPrinterConfig == null) {
            matrixPrinterConfig = new FXPrinterConfigurationData();
        }
        return matrixPrinterConfig;
    }

    public void setMatrixPrinterConfig(FXPrinterConfigurationData matrixPrinterConfig) {
        this.matrixPrinterConfig = matrixPrinterConfig;
    }

    public SimpleBooleanProperty deviceCouplingEnabledProperty() {
        return deviceCouplingEnabled;
    }

    public Boolean getDeviceCouplingEnabled() {
        return deviceCouplingEnabled.get();
    }

    public void setDeviceCouplingEnabled(Boolean deviceCouplingEnabled) {
        this.deviceCouplingEnabled.set(deviceCouplingEnabled);
    }

    @XmlElement(name = "DeviceCouplingConfigurationData")
    public List<FXDeviceCouplingConfigurationData> getDeviceCouplingConfigurations() {
        // Returns the live observable list held by the property, so adding or removing through it
        // changes this configuration's contents directly.
        return deviceCouplingConfigurations.get();
    }

    public void setDeviceCouplingConfigurations(
            List<FXDeviceCouplingConfigurationData> deviceCouplingConfigurations) {
        // The argument's elements are copied into a new observable list, so later changes to the
        // caller's list do not show up here, and listeners of the property see the list replaced.
        this.deviceCouplingConfigurations.set(FXCollections.observableArrayList(deviceCouplingConfigurations));
    }

    public SimpleListProperty<FXDeviceCouplingConfigurationData> deviceCouplingConfigurationsProperty() {
        return deviceCouplingConfigurations;
    }

    public SimpleStringProperty lastSynchronisationDateProperty() {
        return lastSynchronisationDate;
    }

    public String getLastSynchronisationDate() {
        return lastSynchronisationDate.get();
    }

    public void setLastSynchronisationDate(String lastSynchronisationDate) {
        this.lastSynchronisationDate.set(lastSynchronisationDate);
    }

    /**
     * Uses primitive boolean, unlike the other flag accessors, so no null can pass in or out.
     */
    public boolean getCollapsedPrescriptionView() {
        return collapsedPrescriptionView.get();
    }

    public void setCollapsedPrescriptionView(boolean collapsedPrescriptionView) {
        this.collapsedPrescriptionView.set(collapsedPrescriptionView);
    }

    public SimpleBooleanProperty collapsedPrescriptionViewProperty() {
        return collapsedPrescriptionView;
    }

    @Override
    public FXClientConfigurationData clone() {
        // Starts from a fresh instance and copies every value through the public accessors,
        // overwriting the new object's defaults. Only the medication search filters are read from
        // the field, so unset filters stay unset in the clone.
        FXClientConfigurationData clone = new FXClientConfigurationData();
        clone.setHectorEnabled(getHectorEnabled());
        clone.setHectorIncommingFolder(getHectorIncommingFolder());
        clone.setHectorOutgoingFolder(getHectorOutgoingFolder());
        clone.setMediMailEnabled(getMediMailEnabled());
        clone.setMediMailIncommingEnvFolder(getMediMailIncommingEnvFolder());
        clone.setMexiInterfaceEnabled(getMexiInterfaceEnabled());
        clone.setMexiMessagesFolder(getMexiMessagesFolder());
        clone.setMexiMultimediaFolder(getMexiMultimediaFolder());
        clone.setLabRequestEnabled(getLabRequestEnabled());
        clone.setLabRequestAddEmailPhoneNumber(getLabRequestAddEmailPhoneNumber());
        clone.setLabRequestExeFolder(getLabRequestExeFolder());
        clone.setMsdExportEnabled(getMsdExportEnabled());
        clone.setMsdExportFolder(getMsdExportFolder());
        // The getters create any missing printer configuration first, so the clone always receives
        // four non-null printer copies, and reading them also stores defaults in this object.
        clone.setPrescriptionPrinterConfig(getPrescriptionPrinterConfig().clone());
        clone.setLetterPrinterConfig(getLetterPrinterConfig().clone());
        clone.setLabelPrinterConfig(getLabelPrinterConfig().clone());
        clone.setMatrixPrinterConfig(getMatrixPrinterConfig().clone());
        clone.setDeviceCouplingEnabled(getDeviceCouplingEnabled());
        // Pre-sized to the source list; each coupling is cloned and then pointed at the new
        // configuration, so the copies belong to the clone rather than this object.
        ArrayList<FXDeviceCouplingConfigurationData> deviceCouplingConfigClone = new ArrayList<FXDeviceCouplingConfigurationData>(
                this.getDeviceCouplingConfigurations().size());
        for (FXDeviceCouplingConfigurationData data : this.getDeviceCouplingConfigurations()) {
            FXDeviceCouplingConfigurationData valueClone = data.clone();
            valueClone.setClientConfiguration(clone);
            deviceCouplingConfigClone.add(valueClone);
        }
        // The setter copies this list once more into a new observable list.
        clone.setDeviceCouplingConfigurations(deviceCouplingConfigClone);
        clone.setLastSynchronisationDate(getLastSynchronisationDate());
        clone.setMedicationSearchFilters(medicationSearchFilters);
        clone.setCollapsedPrescriptionView(getCollapsedPrescriptionView());
        return clone;
    }
}
