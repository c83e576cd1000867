/*
 * Base contract for creation dialogs, whose only addition is a way to pass in the record's
 * language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface CreationDialog extends View {

    /**
     * Set language of the record the document is being created for.
     * @param language the language of the record
     */
    void setRecordLanguage(Language language);
}
