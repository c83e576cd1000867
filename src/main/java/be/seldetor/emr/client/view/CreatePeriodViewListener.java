/*
 * Empty extension of AbstractPeriodViewListener, serving as the listener type of CreatePeriodView.
 */
package be.seldetor.emr.client.view;

public interface CreatePeriodViewListener extends AbstractPeriodViewListener {

}
