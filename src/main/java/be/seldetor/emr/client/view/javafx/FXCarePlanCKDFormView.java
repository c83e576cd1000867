/*
 * Displays the CKD care plan form as a scrolling body with a loading mask, and hands all of its
 * data to the shared contact screen helper. Setters pass enrollment, care teams, reminders,
 * medication parameters and contact persons straight to the helper. Validation and CEBAM clicks
 * are forwarded to the CarePlanCKDFormViewListener set. Search and selection callbacks from the
 * helper are not supported here and throw. attach builds the children once, scrolls to the top and
 * registers the view at the CKD form location.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CarePlanCKDFormView;
import be.seldetor.emr.client.view.CarePlanCKDFormViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;

@Singleton
public class FXCarePlanCKDFormView extends FXContactScreenFormView implements CarePlanCKDFormView, ContactScreenHelperListener {
    /**
     * Insertion-ordered set; adding the same listener twice still notifies it only once.
     */
    protected final Collection<CarePlanCKDFormViewListener> listeners;

    @Inject
    public FXCarePlanCKDFormView(final ViewManager viewManager, final Context context, final FXContactScreenHelper contactScreenHelper) {
        super(viewManager, context, contactScreenHelper);
        this.listeners = new LinkedHashSet<>();
    }

    @Override
    public void addListener(final CarePlanCKDFormViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CarePlanCKDFormViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // The form hosts no sub-views, so both child methods throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();
        // The scroll position resets to the top on every attach, since the singleton keeps its
        // scroll state between openings.
        scrollBody.setVvalue(0.0);
        viewManager.attach(this, ViewLocation.CARE_PLAN_CKD_FORM);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.CARE_PLAN_CKD_FORM);
    }

    @Override
    public void disable() {
        // The view is disabled before the mask is shown, and done reverses both steps in the
        // opposite order.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void done() {
        getLoadingMask().hideMask();
        setDisable(false);
    }

    @Override
    public boolean validate() {
        // Listeners hear about success only when the helper's validation passes; a failed
        // validation notifies no one and returns false.
        if (contactScreenHelper.validate()) {
            this.onValidationSuccess();
            return true;
        }
        return false;
    }

    @Override
    public void onValidationSuccess() {
        for (CarePlanCKDFormViewListener listener : listeners) {
            listener.onValidationSuccess();
        }
    }

    @Override
    public void setEnrollment(FXEnrollment enrollment) {
        contactScreenHelper.setEnrollment(enrollment);
    }

    @Override
    public void setCareTeams(List<FXContactPerson> careTeams) {
        contactScreenHelper.setCareTeams(careTeams);
    }

    @Override
    public void setGMRContactAndHealthApproach(FXHealthApproach healthApproach, FXContactPerson gmrContactPerson) {
        contactScreenHelper.setGMRContactAndHealthApproach(healthApproach, gmrContactPerson);
    }

    @Override
    public void setReminders(List<Map<String, FXPlannedItem>> plannedItems) {
        contactScreenHelper.setReminders(plannedItems);
    }

    @Override
    public void setMedicationParameterGroup(FXParameterGroup medicationParameterGroup) {
        // The generic setter maps to the helper's CKD-specific medication parameter group.
        contactScreenHelper.setCkdMedicationParameterGroup(medicationParameterGroup);
    }

    @Override
    public void setCareGiverDescription(String description) {
        contactScreenHelper.setCareGiverDescription(description);
    }

    @Override
    public void onMedicationQuickSearch(String query) {
        // The helper callbacks below, up to the library documents callback, are not used by this
        // form and throw if invoked.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCLinicalLabelDescriptionSearch(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPatientSearch(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPatientSelected(FXPerson patient) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onICPC2CodeSelection(FXCodedItem icpc2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCEBAMLinkClicked(FXCodedItem codedText, Language recordLanguage) {
        // Adds the medical episode domain to the helper's two-argument callback before notifying
        // the form listeners.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedText, recordLanguage, ModuleDomainEnum.MEDICAL_EPISODE));
    }

    @Override
    public void setPatientContactPersons(List<FXContactPerson> patientContactPersons) {
        contactScreenHelper.setPatientContactPersons(patientContactPersons);
    }

    @Override
    public List<FXContactPerson> getSelectedCareTeam() {
        return contactScreenHelper.getSelectedCareTeam();
    }

    private void init() {
        // The children check keeps repeated attach calls from adding the scroll body and mask
        // again.
        if (getChildren().isEmpty()) {
            getChildren().addAll(scrollBody, getLoadingMask());
        }
    }
}
