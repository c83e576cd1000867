/*
 * Enumerates the fixed set of additional parameter keys; each constant is a plain key carrying no
 * data.
 */
package be.seldetor.emr.client.strategy.eforms;

public enum AdditionalParamKey {

    ACTIVE_EPISODES,
    ACTIVE_MEDICATIONS,
    CONTEXT,
    EFORMS_CLIENT,
    HAS_DIABETES,
    HAS_KIDNEYINSUFFICIENCY,
    HAS_ALLERGY,
    CONTACT_ACTIONDATE,
    DOCUMENT_FORMAT,
    LANGUAGE;

}
