/*
 * Declares nothing beyond AbstractOKIDOControllerListener and gives the diagnose controller its
 * own listener type.
 */
package be.seldetor.emr.client.controller;

public interface OKIDODiagnoseControllerListener extends AbstractOKIDOControllerListener {

}
