/*
 * Eight constants with no fields or methods; only name() and ordinal() tell them apart.
 */
package be.seldetor.emr.common.enums.messaging;

public enum FileType {

	LAB, MEDIDOC, FHIR_LAB, KOM, FLASH, KMEHR, PROPOSAL, OTHER;
}
