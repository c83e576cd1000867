/*
 * Popup that creates a BIS entry from ConsultRnCreateBisData in a chosen language, with a listener
 * type from the view package.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.CreateBisPopupControllerListener;
import be.seldetor.emr.client.view.data.ConsultRnCreateBisData;
import be.seldetor.emr.common.enums.Language;

public interface CreateBisPopupController extends Controller, HasListeners<CreateBisPopupControllerListener> {
    void setModel(ConsultRnCreateBisData model);

    void setLanguage(Language language);
}
