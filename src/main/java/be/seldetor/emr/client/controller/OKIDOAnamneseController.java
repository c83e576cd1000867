/*
 * Anamnese controller whose behaviour is all inherited from AbstractOKIDOController and bound to
 * OKIDOAnamneseControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface OKIDOAnamneseController extends AbstractOKIDOController<OKIDOAnamneseControllerListener> {

}
