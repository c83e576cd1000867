/*
 * Popup view with listener registration and a single boolean physio setting.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface ContactPopUpView extends HasListeners<ContactPopupViewListener>, View {

    void setPhysio(boolean physio);
}
