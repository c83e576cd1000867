/*
 * Top-level parameters view with explicit listener registration, a show-or-hide toggle for its
 * edit tab, and the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface ParametersView extends View {

    void addListener(ParametersViewListener listener);

    void removeListener(ParametersViewListener listener);

    void showOrHideEditTab(final boolean show);

    void setRecordLanguage(Language recordLanguage);
}
