/*
 * Mutable carrier for a message id together with an INSS, an institution number and a request
 * number; every field starts null and is set independently through its setter.
 */
package be.seldetor.emr.common.dto;

public class MessageIntegrationRequest {
    /**
     * Boxed, so an unset id stays null rather than 0.
     */
    private Long messageId;
    private String inss;
    private String institutionNumber;
    private String requestNumber;

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(final Long messageId) {
        this.messageId = messageId;
    }

    public String getInss() {
        return inss;
    }

    public void setInss(final String inss) {
        this.inss = inss;
    }

    public String getInstitutionNumber() {
        return institutionNumber;
    }

    public void setInstitutionNumber(final String institutionNumber) {
        this.institutionNumber = institutionNumber;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(final String requestNumber) {
        this.requestNumber = requestNumber;
    }
}
