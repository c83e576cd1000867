/*
 * Response payload carrying a session identifier and a masked cellphone number as strings, the
 * same two fields as WSEnableFallbackInitResponse. Either stays null when absent from the JSON,
 * and unknown properties are ignored.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSUpdateOwnAccountInitResponse {

    private String sessionId;
    private String maskedCellphoneNumber;

    public String getSessionId() {
        return sessionId;
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public String getMaskedCellphoneNumber() {
        return maskedCellphoneNumber;
    }
    
    public void setMaskedCellphoneNumber(String maskedCellphoneNumber) {
        this.maskedCellphoneNumber = maskedCellphoneNumber;
    }

}
