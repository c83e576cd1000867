/*
 * Names the two owners of a companion letter; each carries a fixed tool string that tool()
 * returns.
 */
package be.seldetor.emr.client.view.javafx.document;

public enum CompanionLetterOwner {
    LETTER("prepareLetter"),
    POST_CONSULTATION_NOTE("preparePostConsultationNote");

    private final String tool;

    CompanionLetterOwner(final String tool) {
        this.tool = tool;
    }

    public String tool() {
        return tool;
    }
}
