/*
 * Binds the generic substitution-editing view to EditSubstitutionViewListener as its listener type
 * and adds nothing else.
 */
package be.seldetor.emr.client.view;

public interface EditSubstitutionView extends AbstractEditSubstitutionView<EditSubstitutionViewListener> {

}
