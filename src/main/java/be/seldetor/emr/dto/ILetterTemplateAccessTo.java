/*
 * Access entry for letter templates. It adds nothing to IAccessTo.
 */
package be.seldetor.emr.dto;

public interface ILetterTemplateAccessTo extends IAccessTo {

}
