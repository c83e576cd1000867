/*
 * Carries the person identifier that starts an eID flow; the eID init request class adds no fields
 * to it.
 */
package be.seldetor.emr.bindings.corilus.mfa;

/**
 * Base class for requests that initiate an eID flow.
 */
public class WSAbstractEidInitRequest {

    /** The unique Corilus person identifier. */
    private String corilusPersonId;

    public String getCorilusPersonId() {
        return corilusPersonId;
    }

    public void setCorilusPersonId(String corilusPersonId) {
        this.corilusPersonId = corilusPersonId;
    }
}
