/*
 * Popup hosting the diabetes pass, with print, save and cancel; it re-declares an inherited
 * disable and takes the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface DiabetesPassPopupView extends HasListeners<DiabetesPassPopupViewListener>, View {

    @Override
    void disable();

    void setRecordLanguage(Language recordLanguage);
}
