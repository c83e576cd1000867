/*
 * View contract for the library document screen, which can hide its edit tab.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface LibraryDocumentView extends View, HasListeners<LibraryDocumentViewListener> {

    void hideEditTab();

}
