/*
 * Top-level user management view. It registers UserManagementViewListener for screen selection
 * events, and hideEditTab hides the edit tab.
 */
package be.seldetor.emr.client.view;

public interface UserManagementView extends View {

    /**
     * Add a new listener.
     * 
     * @param listener
     *            the listener to be added to the notification list
     */
    void addListener(UserManagementViewListener listener);

    /**
     * Remove an existing listener.
     * 
     * @param listener
     *            the listener to be removed from the notification list
     */
    void removeListener(UserManagementViewListener listener);

    void hideEditTab();

}
