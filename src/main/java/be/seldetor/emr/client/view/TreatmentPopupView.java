/*
 * Treatment popup whose only input is the record language; its one outgoing event is cancel, sent
 * through TreatmentPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface TreatmentPopupView extends View, HasListeners<TreatmentPopupViewListener> {

    void setRecordLanguage(Language language);

}
