/*
 * Builds the helpdesk ticketing URL from configuration. It fills in the user's language when the
 * user and their person are known, and otherwise returns the default endpoint.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import java.util.Optional;

public class HelpdeskTicketHelper {

    private HelpdeskTicketHelper() {
        // for static util classes
    }

    public static String buildTicketUrl(final LocalContext localContext) {
        if (localContext.getUser() != null && localContext.getUser().getPerson() != null) {
            // A missing person language falls back to NL, which the switch maps to "nl_BE", the
            // same as any language other than FR or EN.
            Language language = Optional.ofNullable(localContext.getUser().getPerson().getLanguage())
                    .map(Language::get)
                    .orElse(Language.NL);
            String languageParam;
            switch (language) {
                case FR:
                    languageParam = "fr";
                    break;
                case EN:
                    languageParam = "en_US";
                    break;
                default:
                    languageParam = "nl_BE";
                    break;
            }
            // Every "$lang" in the configured endpoint is replaced; for example, a French user
            // gets "fr" in its place.
            return Configuration.getProperty("corilus.ticketing.endpoint").replace("$lang", languageParam);
        }
        return Configuration.getProperty("corilus.ticketing.default.endpoint");
    }
}
