/*
 * Names the kinds of item a contact template can hold, from episodes to vaccinations.
 */
package be.seldetor.emr.common.enums.management;

public enum ContactTemplateItemType {
    EPISODE,
    CONTACT_LETTER_TEMPLATE,
    CONCLUSION,
    PARAMETER_SET,
    MAGISTRAL_MEDICATION,
    NORMAL_MEDICATION,
    SICKLEAVE,
    LETTER_TEMPLATE,
    VACCINATION
}
