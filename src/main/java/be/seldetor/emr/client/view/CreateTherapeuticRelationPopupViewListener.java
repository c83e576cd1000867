/*
 * Listener for that popup. It extends the shared patient-data listener and adds an onSave that
 * hands over the entered card numbers as one CardNumbers value.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.utils.CardNumbers;

public interface CreateTherapeuticRelationPopupViewListener extends InformPatientDataPopupViewListener {

    /**
     * Called when the create therapeutic relation popup is saved.
     * @param cards the entered card numbers.
     */
    void onSave(CardNumbers cards);
}
