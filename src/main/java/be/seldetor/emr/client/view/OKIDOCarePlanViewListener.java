/*
 * Adds nothing to AbstractOKIDOViewListener; it only types the care plan view's listeners.
 */
package be.seldetor.emr.client.view;

public interface OKIDOCarePlanViewListener extends AbstractOKIDOViewListener {

}
