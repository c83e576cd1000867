package be.seldetor.emr.client.view.javafx.document;

/**
 * A letter attachment with its binary content.
 */
public record LetterAttachmentData(String title, String mediaType, byte[] content) {
}
