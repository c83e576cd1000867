/*
 * Pregnancy screen container with its own listener add and remove methods, a loading mask and
 * separate show toggles for the new, current and edit panels.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface PregnancyView extends View {

    void addListener(PregnancyViewListener listener);

    void removeListener(PregnancyViewListener listener);

    void showLoadingMask();

    void showNewPregnancy(boolean show);

    void showCurrentPregnancy(boolean show);

    void showEditPregnancy(boolean show);

    void setRecordLanguage(Language language);

}
