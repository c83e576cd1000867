/*
 * Chapter IV entry view; the controller sets its record language and listens for consult or ask
 * choices.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface ChapterIVView extends View, HasListeners<ChapterIVViewListener> {
    void setRecordLanguage(Language language);
}
