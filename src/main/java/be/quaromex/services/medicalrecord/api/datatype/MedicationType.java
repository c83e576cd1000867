/*
 * Kind of medication: a medicinal product (package), a substance (virtual product group), a
 * magistral preparation or free text.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum MedicationType {
	MEDICINAL_PRODUCT,
	SUBSTANCE_PRODUCT,
	MAGISTRAL,
	FREETEXT
}
