/*
 * AI companion payload that holds only the name of the eform to open.
 */
package be.seldetor.emr.client.view.javafx.document;

import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;

public record EformOpenData(String eformName) implements AiCompanionPayload {
}
