/*
 * Popup shell for paragraph search that only takes a title and the record language; closing is
 * reported to listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface SearchParagraphPopupView extends View, HasListeners<SearchParagraphPopupViewListener> {

    public void setTitle(String title);
    
    public void setRecordLanguage(Language recordLanguage);
}
