/*
 * Top-level period view with listener registration and the record language. hideEditTab takes a
 * flag named hide, the inverse of the show flag in ParametersView.showOrHideEditTab.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface PeriodView extends View {

    void addListener(PeriodViewListener periodViewListener);

    void removeListener(PeriodViewListener periodViewListener);

    void hideEditTab(final boolean hide);

    void setRecordLanguage(Language recordLanguage);
}
