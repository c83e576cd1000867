/*
 * Callbacks an AI assistant controller sends when its page loads, fails with an exception, or
 * closes.
 */
package be.seldetor.emr.client.controller;

public interface AIAssistantControllerListener {

    public void onAIAssistantLoaded();

    public void onAIAssistantError(final Exception ex);

    public void onAIAssistantClosed();
}
