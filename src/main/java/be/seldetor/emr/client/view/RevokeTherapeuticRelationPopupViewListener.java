/*
 * Extends the inform-patient callbacks with onRevokeTR, which passes a CardNumbers identifier to
 * the handler.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.utils.CardNumbers;

public interface RevokeTherapeuticRelationPopupViewListener extends InformPatientDataPopupViewListener {
    public void onRevokeTR(CardNumbers identifier);
}
