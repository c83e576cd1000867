/*
 * AI companion payload that carries raw recipient maps, the initial letter content and the letter
 * options; the two-argument constructor sets the options to CompanionLetterOptions.DEFAULT.
 */
package be.seldetor.emr.client.view.javafx.document;

import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;

import java.util.List;
import java.util.Map;

public record DocumentData(List<Map<String, Object>> recipients,
                           String initialContent,
                           CompanionLetterOptions options) implements AiCompanionPayload {

    public DocumentData(final List<Map<String, Object>> recipients,
                        final String initialContent) {
        this(recipients, initialContent, CompanionLetterOptions.DEFAULT);
    }
}
