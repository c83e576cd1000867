/*
 * Controls the AI assistant page: registered listeners receive its load, error and close events,
 * and the page can be reloaded or asked whether it has finished loading.
 */
package be.seldetor.emr.client.controller;

public interface AIAssistantController extends Controller {

    /**
     * Adds an AIAssistantControllerListener to listen to AI assistant controller events.
     *
     * @param listener The listener object to add.
     */
    public void addListener(AIAssistantControllerListener listener);

    /**
     * Removes an AIAssistantControllerListener to stop listening to AI assistant controller events.
     *
     * @param listener The listener object to remove.
     */
    public void removeListener(AIAssistantControllerListener listener);

    /**
     * Reload the AI Assistant page.
     */
    public void reloadAIAssistant();

    /**
     * If the web page of the AI Assistant is loaded or not.
     */
    public boolean isAIAssistantLoaded();
}
