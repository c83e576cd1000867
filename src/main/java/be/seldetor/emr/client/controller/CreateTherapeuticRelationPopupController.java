package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

/**
 * Extends InformPatientPopupController with listener registration and one boolean setting,
 * ehealthTR. Its listener saves through either an eHealth callback or a hub callback.
 */
public interface CreateTherapeuticRelationPopupController extends
                                                                      InformPatientPopupController,
                                                                      HasListeners<CreateTherapeuticRelationPopupControllerListener> {

    void setEhealthTR(boolean ehealthTR);

}
