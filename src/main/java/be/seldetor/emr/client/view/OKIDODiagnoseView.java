/*
 * Diagnose view that adds nothing to AbstractOKIDOView beyond its listener type.
 */
package be.seldetor.emr.client.view;

public interface OKIDODiagnoseView extends AbstractOKIDOView<OKIDODiagnoseViewListener> {
}
