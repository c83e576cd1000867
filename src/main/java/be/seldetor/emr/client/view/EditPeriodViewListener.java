/*
 * Period edit listener whose callbacks all come from its parent.
 */
package be.seldetor.emr.client.view;

public interface EditPeriodViewListener extends AbstractPeriodViewListener {
}
