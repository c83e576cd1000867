/*
 * Diagnose controller whose behaviour is all inherited, bound to OKIDODiagnoseControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface OKIDODiagnoseController extends AbstractOKIDOController<OKIDODiagnoseControllerListener> {

}
