/*
 * Treatment screen whose edit tab is toggled by showOrHideEditTab; TreatmentViewListener reports
 * switches between overview, new and edit.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface TreatmentView extends View {

    void addListener(TreatmentViewListener listener);

    void removeListener(TreatmentViewListener listener);

    void showOrHideEditTab(boolean isEditing);

    void setRecordLanguage(Language language);
}
