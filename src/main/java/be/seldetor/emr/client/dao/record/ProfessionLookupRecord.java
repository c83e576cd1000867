/*
 * Pairs a profession code with a language; records with equal values compare equal.
 */
package be.seldetor.emr.client.dao.record;

import be.seldetor.emr.common.enums.Language;

public record ProfessionLookupRecord(Long code, Language language) {
}
