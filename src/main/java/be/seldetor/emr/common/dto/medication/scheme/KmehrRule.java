/*
 * Lists the rule codes that a Kmehr message-level validation can report.
 */
package be.seldetor.emr.common.dto.medication.scheme;

public enum KmehrRule
{
    /**
     * Element Messageversion (Kmehr) doesn't contains <em>Versie</em> or <em>Versie</em>  or <em>Naam</em>
     */
    CONTAINS_VERSION
}
