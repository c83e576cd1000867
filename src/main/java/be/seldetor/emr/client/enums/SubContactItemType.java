/*
 * Classifies the kinds of item that can sit inside a contact. The constants carry no data. The
 * OKIDO_ entries form a separate block at the end, and CHAPTER_IV_ has three related entries.
 */
package be.seldetor.emr.client.enums;

public enum SubContactItemType {

    REASON,
    SUBJECTIVE,
    OBJECTIVE,
    EVALUATION,
    PLANNING,
    TREATMENT_ITEM,
    LETTER,
    LAB_RESULT,
    TREATMENT,
    VACCINATION,
    CONTACT_PERSON,
    GMD,
    SOCIAL_INFORMATION,
    FAMILY_HISTORY,
    CHAPTER_IV_CONSULT,
    CHAPTER_IV_ASK_REQUEST,
    CHAPTER_IV_ASK_RESPONSE,
    CONSENT,
    MEDICATION,
    NOTE,
    PLANNED_ITEM,
    PERIOD,
    CONTRAINDICATION,
    PARAMETER,
    PARAMETER_ENTRY,
    OKIDO_DELIBERATION,
    OKIDO_TREATMENT,
    OKIDO_ANAMNESE,
    OKIDO_EXAMINATION,
    OKIDO_DIAGNOSE,
    OKIDO_CAREPLAN,
    OKIDO_EVALUATION,
    OKIDO_CLOSURE;


}
