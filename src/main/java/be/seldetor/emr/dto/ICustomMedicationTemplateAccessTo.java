/*
 * Access-to entry for custom medication templates, with no extra members.
 */
package be.seldetor.emr.dto;

public interface ICustomMedicationTemplateAccessTo extends IAccessTo {
}
