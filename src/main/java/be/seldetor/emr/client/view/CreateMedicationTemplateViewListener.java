/*
 * Callbacks raised for cancel, for save and for a chosen Language while a medication template is
 * being created.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface CreateMedicationTemplateViewListener {
    void onCancel();

    void onMedicationTemplateSave();

    void onLanguageSelected(Language language);
}
