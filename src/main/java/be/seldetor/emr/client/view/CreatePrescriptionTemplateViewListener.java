/*
 * Adds cancel, save and Language selection callbacks to AbstractPrescriptionTemplateViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface CreatePrescriptionTemplateViewListener extends AbstractPrescriptionTemplateViewListener {
    void onCancel();

    void onPrescriptionTemplateSave();

    void onLanguageSelected(Language language);
}
