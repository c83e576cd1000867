/*
 * Defines the eAgreement screen for a patient. The presenter sets the patient context, the
 * agreement and its list of states. It drives a history tab: openHistoryItem shows one state, and
 * closeHistoryItem returns to the list. User actions go to EditEAgreementViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;

import java.util.List;

/**
 * getHistorySelectionState and setHistorySelectionState let a caller save the history list's
 * selection and restore it afterwards, for example around a reload of the states.
 */
public interface EAgreementView extends View, HasListeners<EditEAgreementViewListener> {
    /**
     * Update the view with the new patient context.
     *
     * @param patientContext the new patient context
     */
    void setPatientContext(final Context.PatientContext patientContext);

    /**
     * Sets the model on the view.
     *
     * @param eagreement The model
     */
    void setEAgreement(final FXEAgreement eagreement);

    /**
     * Sets the model on the view.
     *
     * @param states The model
     */
    void setEAgreementStates(final List<FXEAgreementState> states);

    /**
     * Set state on history tab and activate 'History' tab
     *
     * @param state The selected state.
     */
    void openHistoryItem(FXEAgreementState state);

    /**
     * Go back to the 'History' screen with the list of prescription history items
     */
    void closeHistoryItem();

    /**
     * @return the current state of selection in the view
     */
    SelectionState getHistorySelectionState();

    /**
     * Sets the current state of selection in the view.
     *
     * @param selectionState the state of selection to set on the view
     */
    void setHistorySelectionState(final SelectionState selectionState);
}
