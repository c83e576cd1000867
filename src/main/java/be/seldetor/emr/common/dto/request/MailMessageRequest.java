/*
 * MailMessageRequest.
 */
package be.seldetor.emr.common.dto.request;

import java.util.List;

/**
 * A mail to send to a single recipient, with a title, a body and attachments. XmlRootElement lets
 * JAXB write it as a MailMessageRequest root element.
 */
@jakarta.xml.bind.annotation.XmlRootElement(name = "MailMessageRequest")
public class MailMessageRequest {

    /**
     * Null until set, so a request with no attachments may carry null instead of an empty list.
     */
    private List<MailMessageAttachment> attachments;
    private String body;
    /**
     * The three flags are primitives, so each one defaults to false until it is set.
     */
    private boolean encrypt;
    private boolean hideHelenaDisclaimer;
    /**
     * The body is a String either way. This flag tells the receiving side whether to read it as
     * HTML.
     */
    private boolean html;
    /**
     * A single recipient rather than a list, so each request goes to one recipient.
     */
    private MailMessageRecipient recipient;
    private String title;

    public List<MailMessageAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(final List<MailMessageAttachment> attachments) {
        this.attachments = attachments;
    }

    public String getBody() {
        return body;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(final boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isHideHelenaDisclaimer() {
        return hideHelenaDisclaimer;
    }

    public void setHideHelenaDisclaimer(final boolean hideHelenaDisclaimer) {
        this.hideHelenaDisclaimer = hideHelenaDisclaimer;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(final boolean html) {
        this.html = html;
    }

    public MailMessageRecipient getRecipient() {
        return recipient;
    }

    public void setRecipient(final MailMessageRecipient recipient) {
        this.recipient = recipient;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
