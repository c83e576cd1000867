/*
 * Closure controller whose behaviour is all inherited, bound to OKIDOClosureControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface OKIDOClosureController extends AbstractOKIDOController<OKIDOClosureControllerListener> {

}
