/*
 * Declares a planning popup whose only setting is the record language; cancellation goes to its
 * listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface PlanningPopupView extends View, HasListeners<PlanningPopupViewListener> {

    void setRecordLanguage(Language language);

}
