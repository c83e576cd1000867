package be.seldetor.emr.client.view.javafx.document;

import java.util.List;

/**
 * Current state of a companion letter.
 */
public record CompanionLetterSnapshot(
    CompanionLetterOwner owner,
    String subject,
    String body,
    List<Recipient> recipients,
    List<Attachment> attachments,
    String baselineBody,
    String baselineSubject) {

    /**
     * A recipient of the letter.
     */
    public record Recipient(String type, String name) {
    }

    /**
     * A letter attachment summary, without binary content.
     */
    public record Attachment(String title, String mediaType) {
    }
}
