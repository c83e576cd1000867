/*
 * Access-to entry for contact templates, adding nothing to the base access contract.
 */
package be.seldetor.emr.dto;

public interface IContactTemplateAccessTo extends IAccessTo {
}
