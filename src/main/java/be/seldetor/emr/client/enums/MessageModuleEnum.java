/*
 * Binds each message module to a fixed text key, which getText returns.
 */
package be.seldetor.emr.client.enums;

/**
 * Enum for the different message modules
 */
public enum MessageModuleEnum {
    INBOX("messages.inbox"),
    SENT("messages.sent"),
    ERROR("messages.failed"),
    PROPOSAL("messages.proposal");

    /**
     * Text key for the module. ERROR's key ends in "failed", not "error".
     */
    private final String text;

    MessageModuleEnum(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
