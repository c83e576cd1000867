/*
 * Callbacks a presenter implements for the incoming-letter edit popup: cancel, save, and the
 * health approaches chosen in the sub-tab for linking. It extends no other listener type.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface EditIncomingLetterPopUpViewListener
{
    /**
     * Lorsqu'on appuye sur Annuler
     */
    void onEditCancel();

    /**Lorsqu'on appuye sur Ok
     */
    void onEditIncomingLetterSave();

    /**
     *  Lorsqu'un FXHealthApproach a été sélectionné depuis le sous-onglet
     * @param healthApproaches les HealtApproaches
     */
    void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
