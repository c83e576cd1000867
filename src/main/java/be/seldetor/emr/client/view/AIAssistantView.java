/*
 * AI assistant view: listeners receive its errors, and callers can ask whether it has loaded.
 */
package be.seldetor.emr.client.view;

public interface AIAssistantView extends View {

    void addListener(AIAssistantViewListener listener);

    void removeListener(AIAssistantViewListener listener);

    boolean isAIAssistantLoaded();

}
