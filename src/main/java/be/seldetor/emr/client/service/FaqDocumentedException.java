/*
 * Unchecked exception that pairs an error message with a second text, resolutionFaq, which
 * I18NUtility looks up by a fixed message key. The constructor is private, so every instance comes
 * from one of the two static factories, and each factory chooses its own key.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

public class FaqDocumentedException extends RuntimeException {

    private static final long serialVersionUID = -2430704514364326168L;

    private final String resolutionFaq;

    /**
     * Private, so every instance gets its resolutionFaq from a key chosen by a factory.
     */
    private FaqDocumentedException(final String message, final String resolutionFaq) {
        super(message);
        this.resolutionFaq = resolutionFaq;
    }

    public String getResolutionFaq() {
        return resolutionFaq;
    }

    /**
     * Looks the text up in recordLanguage, unlike the language-free getMessage call in the other
     * factory.
     */
    public static FaqDocumentedException forLetterAttachmentsExceedingMaxFileSize(final String errorMessage,
            final Language recordLanguage) {
        return new FaqDocumentedException(errorMessage, I18NUtility.getMessageForLanguage(
                "letters.new.addattachment.individual.filesize.error.faq.link", recordLanguage));
    }

    public static FaqDocumentedException forDisabledUsernamePasswordAuthentication(final String errorMessage) {
        return new FaqDocumentedException(errorMessage,
                I18NUtility.getMessage("login.error.disabledusernamepassword.faq.link"));
    }
}
