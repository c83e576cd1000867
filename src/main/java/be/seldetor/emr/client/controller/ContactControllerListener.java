/*
 * Callbacks a ContactController sends to its owner, on top of EHealthControllerListener and
 * JuglansViewListener. They cover contact and sub-contact item events and changes to episodes,
 * treatments, medication, parameters and pregnancy. They also carry requests to open a patient
 * record, the prescription overview or a tarification session.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface ContactControllerListener extends EHealthControllerListener, JuglansViewListener {
    void onNewContact(ContactType contactType);

    void onContactSelected(FXContact contact);

    void onContactCreated(FXContact contact);

    void onContactEdited(final FXContact contact);

    void onSubContactAdded();

    void onEHealthCommunicationException(EHealthCommunicationException exception);

    void onSubContactItemEdit(FXSubContactItem subContactItem);

    void onSubContactItemCreated(FXSubContactItem subContactItem);

    void onSubContactItemsCreated(List<FXSubContactItem> subContactItems);

    void onSubContactItemDeleted(FXSubContactItem subContactItem);

    void onSubContactItemUpdated(FXSubContactItem subContactItem);

    void onLetterSend(FXSubContactItem subContactItem);

    void onEpisodeChanged();

    void onTreatmentChanged();

    void onSubContactItemModified();

    void onRunLabRequest(String labRequest);

    /**
     * true means contact creation is to be disabled, false that it may be enabled again.
     */
    void onCreateContactDisabled(boolean disable);

    /**
     * The only callback here with a result: the boolean the listener returns goes back to the
     * controller that asked.
     */
    boolean onValidateContactType();

    void onMedicationChanged();

    void onParametersChanged();

    void onPregnancyChanged();

    void onOpenPatientRecord(FXPatient patient);

    void onPatientUpdated(FXPatient patient);

    /**
     * Carries the same contact and two flags as CreateContactControllerListener.onContactSaved, so
     * one handler can pass those arguments straight on.
     */
    void onSubstitutionContactSaved(final FXContact currentContact, final boolean closeAfterSave,
                                    final boolean hasSubstitutionContactChanged);

    void onEditSubstitutionContact();

    void onOpenPrescriptionOverview();

    void onLoadTarificationApplicationSession();
}
