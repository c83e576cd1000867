/*
 * Adds one argument-free callback for opening conditions to the inherited substitution listener.
 */
package be.seldetor.emr.client.view;

public interface EditSubstitutionViewListener extends AbstractEditSubstitutionViewListener {

   void onOpenConditions();
}
