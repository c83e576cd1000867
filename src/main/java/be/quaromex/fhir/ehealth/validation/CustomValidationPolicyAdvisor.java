/*
 * Keeps the default FHIR validation policy but always suppresses two bundle-entry message ids,
 * whatever the path, and defers to the parent for every other message.
 */
package be.quaromex.fhir.ehealth.validation;

import org.hl7.fhir.common.hapi.validation.validator.FhirDefaultPolicyAdvisor;

public class CustomValidationPolicyAdvisor extends FhirDefaultPolicyAdvisor {

    @Override
    public boolean isSuppressMessageId(String path, String messageId) {
        return "BUNDLE_ENTRY_URL_ABSOLUTE".equals(messageId) ||
            "BUNDLE_BUNDLE_ENTRY_NOTFOUND_APPARENT".equals(messageId) ||
            super.isSuppressMessageId(path, messageId);
    }
}
