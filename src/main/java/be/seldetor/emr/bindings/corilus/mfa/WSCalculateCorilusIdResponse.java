/*
 * Holds the result of a Corilus ID calculation: an ID type kept as a raw string, the existing ID
 * for the patient and a new ID. All three are plain strings, unchecked and possibly null.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Contains the Corilus ID for the patient, or a new Corilus ID.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSCalculateCorilusIdResponse {

    /** The ID type as a string value. */
    private String idType;

    /** The Corilus ID for the patient. */
    private String corilusId;

    /** A new Corilus ID. */
    private String newCorilusId;

    /**
     * The type stays a string, so reading it involves no enum lookup or parsing.
     */
    public String getIdType() {
        return idType;
    }

    public void setIdType(final String idType) {
        this.idType = idType;
    }

    public String getCorilusId() {
        return corilusId;
    }

    public void setCorilusId(final String corilusId) {
        this.corilusId = corilusId;
    }

    public String getNewCorilusId() {
        return newCorilusId;
    }

    public void setNewCorilusId(final String newCorilusId) {
        this.newCorilusId = newCorilusId;
    }
}
