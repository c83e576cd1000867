/*
 * Evaluation controller whose behaviour is all inherited, bound to
 * OKIDOEvaluationControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface OKIDOEvaluationController extends AbstractOKIDOController<OKIDOEvaluationControllerListener> {

}
