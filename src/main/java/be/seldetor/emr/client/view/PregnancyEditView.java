/*
 * Edit form for one pregnancy follow-up entry, with setPregnancy supplying the pregnancy shown
 * alongside it; the listener only hears cancel or save.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface PregnancyEditView extends View, HasListeners<PregnancyEditViewListener> {

    void setModel(FXPregnancyFollowUpEntry followUpEntry);

    void setPregnancy(FXPregnancy pregnancy);

    void setRecordLanguage(Language language);

}
