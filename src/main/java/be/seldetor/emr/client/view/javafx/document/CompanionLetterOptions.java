/*
 * Immutable starting values for a companion letter; DEFAULT holds no subject, no patient
 * recipient, an empty immutable attachment list and LETTER as owner.
 */
package be.seldetor.emr.client.view.javafx.document;

import java.util.List;

/**
 * Initial values used to prepare a companion letter.
 *
 * @param patientRecipient Whether the patient must be selected as recipient.
 */
public record CompanionLetterOptions(
    String subject,
    boolean patientRecipient,
    List<LetterAttachmentData> attachments,
    CompanionLetterOwner owner) {

    public static final CompanionLetterOptions DEFAULT =
        new CompanionLetterOptions(null, false, List.of(), CompanionLetterOwner.LETTER);
}
