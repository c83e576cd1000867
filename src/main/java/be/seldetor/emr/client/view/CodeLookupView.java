/*
 * Code lookup view whose language is set by the controller; user choices reach
 * CodeLookupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface CodeLookupView extends View, HasListeners<CodeLookupViewListener> {

    void setLanguage(Language recordLanguage);
}
