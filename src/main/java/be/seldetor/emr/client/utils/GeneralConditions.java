/*
 * Picks the general conditions page for a language: the Dutch page for NL, and the French page for
 * every other value, including null.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;

public class GeneralConditions {

    private static final String URL_NL = "https://www.vendor.example/algemene-voorwaarden";
    private static final String URL_FR = "https://www.vendor.example/fr/algemene-voorwaarden";

    public static String getUrl(final Language language) {
        if (language == Language.NL) {
            return URL_NL;
        } else {
            return URL_FR;
        }
    }
}
