/*
 * Callback through which the AI assistant view reports an error message.
 */
package be.seldetor.emr.client.view;

public interface AIAssistantViewListener {

    void onAIAssistantError(String errorMessage);

}
