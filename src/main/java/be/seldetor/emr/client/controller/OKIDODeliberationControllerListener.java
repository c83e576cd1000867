/*
 * Declares nothing beyond AbstractOKIDOControllerListener and gives the deliberation controller
 * its own listener type.
 */
package be.seldetor.emr.client.controller;

public interface OKIDODeliberationControllerListener extends AbstractOKIDOControllerListener {

}
