/*
 * Adds deletion, clearing the message selection, drag support and InboxViewListener registration
 * to the shared message box view.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface InboxView extends MessageBoxView, HasListeners<InboxViewListener>, DragSupport {
    void delete();

    void clearMessageSelection();
}
