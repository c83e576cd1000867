/*
 * Single callback the parameters popup uses to report cancelling a parameter group.
 */
package be.seldetor.emr.client.view;

public interface ParametersPopupViewListener {

    void onParameterGroupCancel();

}
