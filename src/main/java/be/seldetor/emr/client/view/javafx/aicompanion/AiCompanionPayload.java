package be.seldetor.emr.client.view.javafx.aicompanion;

/**
 * Marker interface for payloads that can be fed into the AI companion.
 */
public interface AiCompanionPayload {}
