/*
 * Holds one user's vault settings as JavaFX properties so a settings form can bind to them: hub id
 * and name, Vaccinnet upload and id, policy and sync flags, a dirty flag, and a marker for a user
 * with no stored configuration. Each property is created with this object as its bean and the
 * field's name, so a listener can tell which setting changed. usesVaccinnetV2 works out its answer
 * from the hub id and the Flemish policy flag. Stock locations are kept both in a plain list and
 * in an observable list property that wraps it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.MetaHubEnum;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

public class FXVaultUserConfiguration {
    private final SimpleObjectProperty<Long> hubID = new SimpleObjectProperty<>(this, "hubID");
    /**
     * String properties default to an empty string rather than null, so bound text fields start
     * blank; hubID starts null.
     */
    private final SimpleStringProperty hubName = new SimpleStringProperty(this, "hubName", "");
    private final SimpleBooleanProperty vaccinnetUpload = new SimpleBooleanProperty(this, "vaccinnetUpload");

    private final SimpleStringProperty vaccinnetId = new SimpleStringProperty(this, "vaccinnetId", "");
    private final SimpleBooleanProperty flemishVaccinationPolicy = new SimpleBooleanProperty(this, "flemishVaccinationPolicy");
    private final SimpleBooleanProperty vitalinkSync = new SimpleBooleanProperty(this, "vitalinkSync");
    private final SimpleBooleanProperty useEVaxPCC = new SimpleBooleanProperty(this, "useEVaxPCC");

    /**
     * No setter in this class changes dirty, so callers must set it themselves after an edit.
     */
    private final SimpleBooleanProperty dirty = new SimpleBooleanProperty(this, "dirty");
    private final SimpleBooleanProperty noExistingVaultConfiguration = new SimpleBooleanProperty(this, "noExistingVaultConfiguration");

    private List<String> stockLocationListValue = new ArrayList<>();
    /**
     * The property's list wraps stockLocationListValue without copying it, so items added through
     * the property also appear in the plain field and in getStockLocationList.
     */
    private final SimpleListProperty<String> stockLocationList = new SimpleListProperty<>(this, "stockLocationList", FXCollections.observableList(stockLocationListValue));


    public FXVaultUserConfiguration() {
    }

    /**
     * Marks the configuration as new when nothing is stored yet; the no-argument constructor
     * leaves this flag false.
     */
    public FXVaultUserConfiguration(final boolean noExistingVaultConfiguration) {
        this.noExistingVaultConfiguration.set(noExistingVaultConfiguration);
    }

    public Long getHubID() {
        return hubID.getValue();
    }

    public void setHubID(final Long hubID) {
        this.hubID.setValue(hubID);
    }

    public SimpleObjectProperty<Long> hubIDProperty() {
        return hubID;
    }

    public String getHubName() {
        return hubName.getValue();
    }

    public void setHubName(final String hubName) {
        this.hubName.setValue(hubName);
    }

    public SimpleStringProperty hubNameProperty() {
        return hubName;
    }

    public boolean getVaccinnetUpload() {
        return vaccinnetUpload.get();
    }

    public void setVaccinnetUpload(final boolean vaccinnetUpload) {
        this.vaccinnetUpload.set(vaccinnetUpload);
    }

    public SimpleBooleanProperty vaccinnetUploadProperty() {
        return vaccinnetUpload;
    }

    @Deprecated(since = "is no longer needed for vaccinnet2.0")
    public String getVaccinnetId() {
        return vaccinnetId.getValue();
    }

    public void setVaccinnetId(final String vaccinnetId) {
        this.vaccinnetId.setValue(vaccinnetId);
    }

    public SimpleStringProperty vaccinnetIdProperty() {
        return vaccinnetId;
    }


    public boolean getFlemishVaccinationPolicy() {
        return flemishVaccinationPolicy.get();
    }

    public void setFlemishVaccinationPolicy(final boolean flemishVaccinationPolicy) {
        this.flemishVaccinationPolicy.set(flemishVaccinationPolicy);
    }

    public SimpleBooleanProperty flemishVaccinationPolicyProperty() {
        return flemishVaccinationPolicy;
    }

    public boolean getVitalinkSync() {
        return vitalinkSync.get();
    }

    public void setVitalinkSync(final boolean vitalinkSync) {
        this.vitalinkSync.set(vitalinkSync);
    }

    public SimpleBooleanProperty vitalinkSyncProperty() {
        return vitalinkSync;
    }

    public boolean getUseEVaxPCC() {
        return useEVaxPCC.get();
    }

    public void setUseEVaxPCC(final boolean useEVaxPCC) {
        this.useEVaxPCC.set(useEVaxPCC);
    }

    public SimpleBooleanProperty useEVaxPCCProperty() {
        return useEVaxPCC;
    }

    public boolean usesVaccinnetV2() {
        // A hub id that getByHubId does not resolve yields false. COZO and KUL always yield true,
        // BRUSAFE yields true only while flemishVaccinationPolicy is set, and every other hub
        // yields false.
        MetaHubEnum metaHub = MetaHubEnum.getByHubId(getHubID()).orElse(null);
        if (metaHub == null) {
            return false;
        }
        return metaHub == MetaHubEnum.COZO ||
                metaHub == MetaHubEnum.KUL ||
                (metaHub == MetaHubEnum.BRUSAFE && flemishVaccinationPolicy.get());
    }

    public List<String> getStockLocationList() {
        // Returns a copy, so changes to the result reach neither the property nor its listeners.
        return new ArrayList<>(stockLocationListValue);
    }

    /**
     * Points both the plain field and the property at the caller's list so they stay in step.
     * Setting the property notifies listeners, but later direct edits to the caller's list fire no
     * change events.
     */
    public void setStockLocationList(final List<String> stockLocationList) {
        this.stockLocationListValue = stockLocationList;
        this.stockLocationList.setValue(FXCollections.observableList(stockLocationList));
    }

    public SimpleListProperty<String> stockLocationListProperty() {
        return stockLocationList;
    }

    public boolean getNoExistingVaultConfiguration() {
        return noExistingVaultConfiguration.get();
    }

    public void setNoExistingVaultConfiguration(final boolean noExistingVaultConfiguration) {
        this.noExistingVaultConfiguration.set(noExistingVaultConfiguration);
    }

    public SimpleBooleanProperty noExistingVaultConfigurationProperty() {
        return noExistingVaultConfiguration;
    }

    public boolean getDirty() {
        return dirty.get();
    }

    public void setDirty(final boolean dirty) {
        this.dirty.set(dirty);
    }

    public SimpleBooleanProperty dirtyProperty() {
        return dirty;
    }
}
