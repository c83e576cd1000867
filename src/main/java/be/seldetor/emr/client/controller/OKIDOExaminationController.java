/*
 * Examination controller whose behaviour is all inherited, bound to
 * OKIDOExaminationControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface OKIDOExaminationController extends AbstractOKIDOController<OKIDOExaminationControllerListener> {

}
