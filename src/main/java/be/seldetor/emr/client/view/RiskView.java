/*
 * Risk container view with its own addListener/removeListener pair instead of HasListeners. It
 * also controls edit-tab visibility and takes the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface RiskView extends View {

    public void addListener(RiskViewListener listener);

    public void removeListener(RiskViewListener listener);

    public void showOrHideEditTab(boolean show);

    public void setRecordLanguage(Language recordLanguage);
}
