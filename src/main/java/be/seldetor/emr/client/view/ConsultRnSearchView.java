/*
 * Declares no members of its own, so its whole contract comes from AbstractConsultRnSearchView.
 */
package be.seldetor.emr.client.view;

public interface ConsultRnSearchView extends AbstractConsultRnSearchView {

}
