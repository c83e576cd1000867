/*
 * Health approach creation view that adds save and an eVax error toggle.
 */
package be.seldetor.emr.client.view;

public interface CreateHealthApproachView extends AbstractEditHealthApproachView<CreateHealthApproachViewListener> {

  void save();
  
  void showEVaxError(final boolean show);
}
