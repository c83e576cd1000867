/*
 * Pop-up that is given a pass key string and can show a loading mask.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface OpenClientDatabasePopupView  extends HasListeners<OpenClientDatabasePopupViewListener>, View {

    void showLoadingMask();

    void setPassKey(String passKey);
}
