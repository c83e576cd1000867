/*
 * Holds the observable state of a privacy management view. It covers progress, action and error
 * flags for the e-health IC and TR calls and for the hub consent and hub TR calls, the
 * showHelenaRegister and showHelenaProgress pair, an error message and the last responses
 * received. Each value is a JavaFX property reached through a getter, a setter and a *Property
 * accessor that returns the live instance, so a controller writes through the setters while bound
 * controls follow. The class enforces no order or exclusivity between flags: clearing a progress
 * flag and raising a result or error flag is left to the caller.
 */
package be.seldetor.emr.client.view.data;

import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXHubTherapeuticRelationship;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class PrivacyManagementViewData {

    /**
     * Flags built without a constructor argument start false, so each one reads off until a caller
     * sets it true.
     */
    private final SimpleBooleanProperty showEHealthICProgress = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showEHealthICPut = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showEHealthICRevoke = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showEHealthICError = new SimpleBooleanProperty();
    /**
     * Both e-health response holders start null, so anything bound to them must cope with an empty
     * value before the first response is stored.
     */
    private final SimpleObjectProperty<FXEHealthResponse> eHealthICResponse = new SimpleObjectProperty<>();
    private final SimpleBooleanProperty eHealthTRProgress = new SimpleBooleanProperty();
    /**
     * Declared with the e-health TR group, but its accessors sit near the end of the class.
     */
    private final SimpleBooleanProperty eHealthHasTR = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showEHealthTRError = new SimpleBooleanProperty();
    private final SimpleObjectProperty<FXEHealthResponse> eHealthTRResponse = new SimpleObjectProperty<>();

    private final SimpleBooleanProperty showHubConsentProgress = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHubConsentRevoke = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHubConsentCreate = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHubConsentError = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHubTRProgress = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHubTRRevoke = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHubTRCreate = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHubTRError = new SimpleBooleanProperty();
    /**
     * Starts false like the others. Because a property only notifies on a real change, setting it
     * true twice in a row raises a single event, so a caller that wants to signal again must set
     * it false first.
     */
    private final SimpleBooleanProperty resetSyncMedicationVitalinkCheckBox = new SimpleBooleanProperty();
    /**
     * Declared as the StringProperty interface and built with no initial value, so getErrorMsg()
     * returns null, not an empty string, until it is set.
     */
    private final StringProperty errorMsg = new SimpleStringProperty();
    private final SimpleObjectProperty<FXHubTherapeuticRelationship> hubTRResponse = new SimpleObjectProperty<>();

    /**
     * The only flag that starts true, so isShowHelenaRegister() reads true before its setter is
     * ever called.
     */
    private final SimpleBooleanProperty showHelenaRegister = new SimpleBooleanProperty(true);
    private final SimpleBooleanProperty showHelenaProgress = new SimpleBooleanProperty();

    /**
     * Starts false, and its accessors are the last ones in the class.
     */
    private final SimpleBooleanProperty eHealthNotReachable = new SimpleBooleanProperty();

    // E-HEALTH - IC

    public boolean isShowEHealthICProgress() {
        return showEHealthICProgress.get();
    }

    public void setShowEHealthICProgress(final boolean showEHealthICProgress) {
        // Like every setter here, this throws if the matching property has been bound one-way
        // elsewhere.
        this.showEHealthICProgress.set(showEHealthICProgress);
    }

    public SimpleBooleanProperty showEHealthICProgressProperty() {
        return showEHealthICProgress;
    }

    public boolean isShowEHealthICPut() {
        return showEHealthICPut.get();
    }

    public void setShowEHealthICPut(final boolean showEHealthICPut) {
        this.showEHealthICPut.set(showEHealthICPut);
    }

    public SimpleBooleanProperty showEHealthICPutProperty() {
        return showEHealthICPut;
    }

    public boolean isShowEHealthICRevoke() {
        return showEHealthICRevoke.get();
    }

    public void setShowEHealthICRevoke(final boolean showEHealthICRevoke) {
        this.showEHealthICRevoke.set(showEHealthICRevoke);
    }

    public SimpleBooleanProperty showEHealthICRevokeProperty() {
        return showEHealthICRevoke;
    }

    public boolean isShowEHealthICError() {
        return showEHealthICError.get();
    }

    public void setShowEHealthICError(final boolean showEHealthICError) {
        this.showEHealthICError.set(showEHealthICError);
    }

    public SimpleBooleanProperty showEHealthICErrorProperty() {
        return showEHealthICError;
    }

    /**
     * The accessor names keep the field's lowercase e, so bean-style name lookup sees a property
     * called eHealthICResponse. Renaming the getter to getEHealthICResponse would change that
     * derived name to EHealthICResponse.
     */
    public FXEHealthResponse geteHealthICResponse() {
        return eHealthICResponse.get();
    }

    public void seteHealthICResponse(final FXEHealthResponse eHealthICResponse) {
        this.eHealthICResponse.set(eHealthICResponse);
    }

    public SimpleObjectProperty<FXEHealthResponse> eHealthICResponseProperty() {
        return eHealthICResponse;
    }

    /**
     * Unlike its neighbours, this flag has no show prefix, which is why its getter is
     * iseHealthTRProgress.
     */
    public boolean iseHealthTRProgress() {
        return eHealthTRProgress.get();
    }

    public void seteHealthTRProgress(final boolean eHealthTRProgress) {
        this.eHealthTRProgress.set(eHealthTRProgress);
    }

    public SimpleBooleanProperty eHealthTRProgressProperty() {
        return eHealthTRProgress;
    }

    public boolean isShowEHealthTRError() {
        return showEHealthTRError.get();
    }

    public void setShowEHealthTRError(final boolean showEHealthTRError) {
        this.showEHealthTRError.set(showEHealthTRError);
    }

    public SimpleBooleanProperty showEHealthTRErrorProperty() {
        return showEHealthTRError;
    }

    public FXEHealthResponse geteHealthTRResponse() {
        return eHealthTRResponse.get();
    }

    public void seteHealthTRResponse(final FXEHealthResponse eHealthTRResponse) {
        this.eHealthTRResponse.set(eHealthTRResponse);
    }

    public SimpleObjectProperty<FXEHealthResponse> eHealthTRResponseProperty() {
        return eHealthTRResponse;
    }


    // HUB - CM

    public boolean isShowHubConsentProgress() {
        // The hub consent flags follow the same pattern as the e-health IC set (progress, revoke,
        // create and error), and each is set independently.
        return showHubConsentProgress.get();
    }

    public void setShowHubConsentProgress(final boolean showHubConsentProgress) {
        this.showHubConsentProgress.set(showHubConsentProgress);
    }

    public SimpleBooleanProperty showHubConsentProgressProperty() {
        return showHubConsentProgress;
    }

    public boolean isShowHubConsentRevoke() {
        return showHubConsentRevoke.get();
    }

    public void setShowHubConsentRevoke(final boolean showHubConsentRevoke) {
        this.showHubConsentRevoke.set(showHubConsentRevoke);
    }

    public SimpleBooleanProperty showHubConsentRevokeProperty() {
        return showHubConsentRevoke;
    }

    public boolean isShowHubConsentCreate() {
        return showHubConsentCreate.get();
    }

    public void setShowHubConsentCreate(final boolean showHubConsentCreate) {
        this.showHubConsentCreate.set(showHubConsentCreate);
    }

    public SimpleBooleanProperty showHubConsentCreateProperty() {
        return showHubConsentCreate;
    }

    public boolean isShowHubConsentError() {
        return showHubConsentError.get();
    }

    public void setShowHubConsentError(final boolean showHubConsentError) {
        this.showHubConsentError.set(showHubConsentError);
    }

    public SimpleBooleanProperty showHubConsentErrorProperty() {
        return showHubConsentError;
    }

    public boolean isShowHubTRProgress() {
        // The hub TR flags follow the same four-part pattern, but their result is held in
        // hubTRResponse as an FXHubTherapeuticRelationship rather than an FXEHealthResponse.
        return showHubTRProgress.get();
    }

    public void setShowHubTRProgress(final boolean showHubTRProgress) {
        this.showHubTRProgress.set(showHubTRProgress);
    }

    public SimpleBooleanProperty showHubTRProgressProperty() {
        return showHubTRProgress;
    }

    public boolean isShowHubTRRevoke() {
        return showHubTRRevoke.get();
    }

    public void setShowHubTRRevoke(final boolean showHubTRRevoke) {
        this.showHubTRRevoke.set(showHubTRRevoke);
    }

    public SimpleBooleanProperty showHubTRRevokeProperty() {
        return showHubTRRevoke;
    }

    public boolean isShowHubTRCreate() {
        return showHubTRCreate.get();
    }

    public void setShowHubTRCreate(final boolean showHubTRCreate) {
        this.showHubTRCreate.set(showHubTRCreate);
    }

    public SimpleBooleanProperty showHubTRCreateProperty() {
        return showHubTRCreate;
    }

    public boolean isShowHubTRError() {
        return showHubTRError.get();
    }

    public void setShowHubTRError(final boolean showHubTRError) {
        this.showHubTRError.set(showHubTRError);
    }

    public SimpleBooleanProperty showHubTRErrorProperty() {
        return showHubTRError;
    }

    public boolean isResetSyncMedicationVitalinkCheckBox() {
        return resetSyncMedicationVitalinkCheckBox.get();
    }

    public void setResetSyncMedicationVitalinkCheckBox(final boolean resetSyncMedicationVitalinkCheckBox) {
        this.resetSyncMedicationVitalinkCheckBox.set(resetSyncMedicationVitalinkCheckBox);
    }

    public SimpleBooleanProperty resetSyncMedicationVitalinkCheckBoxProperty() {
        return resetSyncMedicationVitalinkCheckBox;
    }

    public String getErrorMsg() {
        return errorMsg.get();
    }

    public void setErrorMsg(final String errorMsg) {
        this.errorMsg.set(errorMsg);
    }

    public StringProperty errorMsgProperty() {
        return errorMsg;
    }

    public FXHubTherapeuticRelationship getHubTRResponse() {
        return hubTRResponse.get();
    }

    public void setHubTRResponse(final FXHubTherapeuticRelationship eHealthTRResponse) {
        // Despite the parameter name, this writes hubTRResponse. eHealthTRResponse is left
        // untouched and changes only through seteHealthTRResponse.
        this.hubTRResponse.set(eHealthTRResponse);
    }

    public SimpleObjectProperty<FXHubTherapeuticRelationship> hubTRResponseProperty() {
        return hubTRResponse;
    }

    public boolean isShowHelenaRegister() {
        return showHelenaRegister.get();
    }

    public void setShowHelenaRegister(final boolean showHelenaRegister) {
        this.showHelenaRegister.set(showHelenaRegister);
    }

    public SimpleBooleanProperty showHelenaRegisterProperty() {
        return showHelenaRegister;
    }

    public boolean isShowHelenaProgress() {
        return showHelenaProgress.get();
    }

    public void setShowHelenaProgress(final boolean showHelenaProgress) {
        this.showHelenaProgress.set(showHelenaProgress);
    }

    public SimpleBooleanProperty showHelenaProgressProperty() {
        return showHelenaProgress;
    }

    public boolean iseHealthHasTR() {
        // Reads the flag declared beside the e-health TR fields, which starts false like them.
        return eHealthHasTR.get();
    }

    public void seteHealthHasTR(final boolean eHealthHasTR) {
        this.eHealthHasTR.set(eHealthHasTR);
    }

    public SimpleBooleanProperty eHealthHasTRProperty() {
        return eHealthHasTR;
    }

    public boolean iseHealthNotReachable() {
        return eHealthNotReachable.get();
    }

    public void seteHealthNotReachable(final boolean eHealthNotReachable) {
        this.eHealthNotReachable.set(eHealthNotReachable);
    }

    public SimpleBooleanProperty eHealthNotReachableProperty() {
        // Returns the live property so a view can bind to it. Nothing in this class resets the
        // flag, so a caller must set it false again to clear it.
        return eHealthNotReachable;
    }
}
