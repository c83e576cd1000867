package be.seldetor.emr.common.enums.medical;

/**
 * An enumeration containing the types of note a patient can have.
 */
public enum NoteType {

    /**
     * This type of note concerns more ethical or moral values.
     */
    ETHICAL,

    /**
     * To specify all other non-ethical note types.
     */
    OTHER

}
