/*
 * Planning screen container that declares its own add and remove listener methods instead of using
 * HasListeners, and toggles edit access and record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface PlanningView extends View {

    void addListener(PlanningViewListener listener);

    void removeListener(PlanningViewListener listener);

    void setEnableEditPlanning(boolean enable);

    void setRecordLanguage(Language language);

}
