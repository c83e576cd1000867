/*
 * Plain enum with six item kinds and no codes, literals or lookup helpers.
 */
package be.seldetor.emr.common.enums.medical;

public enum UnstructuredContactLetterItemType {
    EPISODE, CONTRA_INDICATION, CONTACT_MEDICATION, CONTACT_PARAMETERS, CONTACT_SICKLEAVE, CONTACT_OTHER_LETTER
}
