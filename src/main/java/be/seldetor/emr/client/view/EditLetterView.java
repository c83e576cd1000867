/*
 * Letter edit view that adds nothing to AbstractLetterView.
 */
package be.seldetor.emr.client.view;

public interface EditLetterView extends AbstractLetterView {

}
