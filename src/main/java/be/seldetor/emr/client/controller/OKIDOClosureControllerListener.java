/*
 * Declares nothing beyond AbstractOKIDOControllerListener and gives the closure controller its own
 * listener type.
 */
package be.seldetor.emr.client.controller;

public interface OKIDOClosureControllerListener extends AbstractOKIDOControllerListener {

}
