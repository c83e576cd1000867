/*
 * Plain mutable holder linking an FXMessage with its institution and request numbers. It does no
 * checks, and all three fields stay null until set.
 */
package be.seldetor.emr.dto.javafx;

public class MessageContainer {
    private FXMessage message;
    private String institutionNumber;
    private String requestNumber;

    public FXMessage getMessage() {
        return message;
    }

    public void setMessage(FXMessage message) {
        this.message = message;
    }

    public String getInstitutionNumber() {
        return institutionNumber;
    }

    public void setInstitutionNumber(String institutionNumber) {
        this.institutionNumber = institutionNumber;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }
}
