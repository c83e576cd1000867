/*
 * Declares nothing beyond AbstractOKIDOControllerListener and gives the care plan controller its
 * own listener type.
 */
package be.seldetor.emr.client.controller;

public interface OKIDOCarePlanControllerListener extends AbstractOKIDOControllerListener {

}
