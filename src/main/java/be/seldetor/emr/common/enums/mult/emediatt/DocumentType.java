/*
 * Five bare constants, with no fields, methods or ordering rules beyond declaration order.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum DocumentType {

    REQUEST,

    INCAPACITY_NOTICE,

    INCAPACITY_NOTICE_CONFIRMATION,

    INCAPACITY_NOTICE_RETRACTION,

    RETRACTION_CONFIRMATION;

}
