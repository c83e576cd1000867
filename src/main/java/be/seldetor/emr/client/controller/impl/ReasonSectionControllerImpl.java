/*
 * Controls the reason section of a contact by tying ReasonSectionView to the shared sub-contact
 * section logic, using the REASON rule type. activate runs the base activation first, then
 * registers as a view listener and attaches the view. deactivate detaches, unregisters and then
 * runs the base deactivation, the mirror of activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ReasonSectionController;
import be.seldetor.emr.client.controller.ReasonSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ReasonSectionView;
import be.seldetor.emr.client.view.ReasonSectionViewListener;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ReasonSectionControllerImpl extends AbstractSubContactSectionControllerImpl<ReasonSectionControllerListener>
              implements ReasonSectionController, ReasonSectionViewListener
{
  protected final ReasonSectionView view;

  @Inject
  public ReasonSectionControllerImpl(final Injector injector,
                                     final LocalContext context,
                                     final Dialogs dialogs,
                                     final ReasonSectionView view)
  {
    // Passes SOEPRuleType.REASON, so the shared base logic works with this section's rule type.
    super(injector, context, dialogs, view, SOEPRuleType.REASON);
    this.view = view;
  }

  @Override
  public void activate()
  {
    super.activate();
    view.addListener(this);
    view.attach();
  }

  @Override
  public void deactivate()
  {
    view.detach();
    view.removeListener(this);
    super.deactivate();
  }

}
