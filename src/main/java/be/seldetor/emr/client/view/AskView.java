/*
 * Chapter IV container view; beyond listener registration it only takes the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface AskView extends View, HasListeners<AskViewListener> {

    void setRecordLanguage(Language language);

}
