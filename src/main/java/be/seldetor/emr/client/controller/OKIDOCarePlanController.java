/*
 * Care plan controller whose behaviour is all inherited, bound to OKIDOCarePlanControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface OKIDOCarePlanController extends AbstractOKIDOController<OKIDOCarePlanControllerListener> {

}
