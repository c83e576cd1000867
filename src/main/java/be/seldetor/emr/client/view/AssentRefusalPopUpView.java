/*
 * Consent popup shown for a named module: it lists consent items given as a set, uses the record
 * language, and reports to AssentRefusalPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXConsent;

import java.util.Set;

public interface AssentRefusalPopUpView extends View, HasListeners<AssentRefusalPopupViewListener> {

    void setConsentItems(Set<FXConsent> consents);

    void setModule(String moduleName);

    void setRecordLanguage(Language language);
}
