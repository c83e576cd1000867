/*
 * Kinds of ActionMetaDataKey.
 */
package be.seldetor.emr.common.dto.pushnotification;

/**
 * The keys of the metadata map that each ToastAction carries.
 */
public enum ActionMetaDataKey {
    PATIENT_ID, LETTER_ID, LETTER_DOCUMENT_ID, LOCATION, RATING_VALUE, URL
}
