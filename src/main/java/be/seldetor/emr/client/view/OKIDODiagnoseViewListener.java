/*
 * Empty extension of AbstractOKIDOViewListener that types the diagnose view's listeners.
 */
package be.seldetor.emr.client.view;

public interface OKIDODiagnoseViewListener extends AbstractOKIDOViewListener {

}
