/*
 * Agreement container view that sets the record language and shows or hides the new, edit and
 * eAgreement edit tabs.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface AgreementView extends View, HasListeners<AgreementViewListener> {

    void setRecordLanguage(Language language);

    void showNewTab(boolean value);

    void showEditTab(boolean value);

    void showEditEAgreementTab(boolean value);
}
