/*
 * Address book container view whose only extra operation hides the edit tab.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface AddressBookView extends View, HasListeners<AddressBookViewListener> {

    void hideEditTab();

}
