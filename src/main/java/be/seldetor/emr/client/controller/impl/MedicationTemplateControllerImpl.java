/*
 * Coordinates the medication template screen by switching its single active child among an
 * overview, a create form and an edit form. The host view and the three child controllers all
 * report back to this one object, which registers as their listener in the constructor. Each
 * callback chooses which child the ActiveControllerHelper should activate next. Keyboard
 * shortcuts, refresh and print reach only whichever child is active, and the edit and delete
 * shortcuts first pass an access check on the medication template management domain. Offline-mode
 * notices from the children are passed unchanged to this controller's own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateMedicationTemplateController;
import be.seldetor.emr.client.controller.CreateMedicationTemplateControllerListener;
import be.seldetor.emr.client.controller.EditMedicationTemplateController;
import be.seldetor.emr.client.controller.EditMedicationTemplateControllerListener;
import be.seldetor.emr.client.controller.MedicationTemplateController;
import be.seldetor.emr.client.controller.MedicationTemplateControllerListener;
import be.seldetor.emr.client.controller.MedicationTemplateOverviewController;
import be.seldetor.emr.client.controller.MedicationTemplateOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationTemplateView;
import be.seldetor.emr.client.view.MedicationTemplateViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MedicationTemplateControllerImpl
		extends ControllerWithListenersImpl<MedicationTemplateControllerListener>
		implements MedicationTemplateController, MedicationTemplateViewListener,
		MedicationTemplateOverviewControllerListener, CreateMedicationTemplateControllerListener,
		EditMedicationTemplateControllerListener
{

	protected final MedicationTemplateView medicationTemplateView;
	protected final MedicationTemplateOverviewController medicationTemplateOverviewController;
	protected final CreateMedicationTemplateController createMedicationTemplateController;
	protected final EditMedicationTemplateController editMedicationTemplateController;

	protected final ActiveControllerHelper activeControllerHelper;
	protected final AccessManager accessManager;

	/**
	 * Starts from the user's default language; setLanguage replaces it and also pushes the new
	 * value to one of the children.
	 */
	private Language language = context.getUserDefaultLanguage();

	@Inject
	public MedicationTemplateControllerImpl(final MedicationTemplateView medicationTemplateView,
											final MedicationTemplateOverviewController medicationTemplateOverviewController,
											final CreateMedicationTemplateController createMedicationTemplateController,
											final EditMedicationTemplateController editMedicationTemplateController,
											final AccessManager accessManager,
											final Injector injector,
											final LocalContext context,
											final Dialogs dialogs)
	{
		super(injector, context, dialogs, medicationTemplateView);

		this.medicationTemplateView = medicationTemplateView;
		this.medicationTemplateOverviewController = medicationTemplateOverviewController;
		this.createMedicationTemplateController = createMedicationTemplateController;
		this.editMedicationTemplateController = editMedicationTemplateController;

		// No removal happens in deactivate, so these registrations stay in place across every
		// activate and deactivate cycle.
		this.medicationTemplateView.addListener(this);
		this.medicationTemplateOverviewController.addListener(this);
		this.createMedicationTemplateController.addListener(this);
		this.editMedicationTemplateController.addListener(this);

		// Built only after the listeners are wired, with this controller as its owner.
		this.activeControllerHelper = new ActiveControllerHelper(this);

		this.accessManager = accessManager;
	}

	@Override
	public void activate()
	{
		super.activate();
		medicationTemplateView.attach();

		// The overview is the starting child on every activation, whichever child was active when
		// the screen was last left.
		activeControllerHelper.initActiveController(medicationTemplateOverviewController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate()
	{
		// Teardown runs in reverse of activate: the active child first, then the host view, then
		// the base state.
		activeControllerHelper.deactivateActiveController();

		medicationTemplateView.detach();

		super.deactivate();
	}

	@Override
	public void onMedicationTemplateNew()
	{
		activeControllerHelper.activateController(createMedicationTemplateController);
		// Each navigation callback ends by calling done() on the host view once the new child has
		// been activated.
		medicationTemplateView.done();
	}

	@Override
	public void onCancel()
	{
		// Cancelling from the create form returns to the overview through the same path as an
		// explicit overview request.
		onMedicationTemplateOverview();
	}

	@Override
	public void onMedicationTemplateOverview()
	{
		activeControllerHelper.activateController(medicationTemplateOverviewController);
		medicationTemplateView.done();
	}

	@Override
	public void onMedicationTemplateEdit(FXCustomMedicationTemplate fxMedicationTemplate)
	{
		activeControllerHelper.activateController(editMedicationTemplateController);
		// The edit controller is activated first, and only then given the chosen template.
		editMedicationTemplateController.setModel(fxMedicationTemplate);
		medicationTemplateView.done();
	}

	@Override
	public void onMedicationTemplateUpdated(FXCustomMedicationTemplate mediacationTemplate)
	{
		activeControllerHelper.activateController(medicationTemplateOverviewController);
		// Unlike a creation, an update also hides the edit tab when the overview comes back.
		medicationTemplateView.hideEditTab();
	}

	@Override
	public void onMedicationTemplateCreated(final FXCustomMedicationTemplate fxMedicationTemplate)
	{
		// Only the child switches here; the host view is neither sent done() nor asked to hide the
		// edit tab.
		activeControllerHelper.activateController(medicationTemplateOverviewController);
	}

	@Override
	public void onOperationPerformedInOfflineMode()
	{
		// Offline notices from any child are relayed unchanged to every listener of this
		// controller.
		for (var listener : listeners)
		{
			listener.onOperationPerformedInOfflineMode();
		}
	}

	@Override
	public void onEditCancel()
	{
		onMedicationTemplateOverview();
		// Cancelling an edit behaves like returning to the overview, and it also hides the edit
		// tab.
		medicationTemplateView.hideEditTab();
	}

	@Override
	public void onMedicationTemplateEdit()
	{
		// This variant opens the edit form without passing any template to it.
		activeControllerHelper.activateController(this.editMedicationTemplateController);
		medicationTemplateView.done();
	}

	@Override
	public void onPrintOverview()
	{
		// Printing is handled only by the overview; while the create or edit form is active, the
		// request is dropped.
		if (medicationTemplateOverviewController.isActive())
		{
			medicationTemplateOverviewController.onPrintOverview();
		}
	}

	@Override
	public void onRefresh()
	{
		// At most one branch runs, tested in the order overview, create, edit; if no child is
		// active, nothing is refreshed.
		if (medicationTemplateOverviewController.isActive())
		{
			medicationTemplateOverviewController.onRefresh();
		}

		else if (createMedicationTemplateController.isActive())
		{
			createMedicationTemplateController.refresh();
		}

		else if (editMedicationTemplateController.isActive())
		{
			editMedicationTemplateController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed()
	{

		// Save applies only to the create and edit forms; while the overview is active, the
		// shortcut does nothing.
		if (createMedicationTemplateController.isActive())
		{
			createMedicationTemplateController.save();
		}

		else if (editMedicationTemplateController.isActive())
		{
			editMedicationTemplateController.save();
		}
	}

	@Override
	public void onEditShortcutPressed()
	{
		// The user must hold UPDATE rights on the medication template management domain, and the
		// overview must be active, before the shortcut is passed on.
		if (accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.UPDATE).build()))
		{
			if (medicationTemplateOverviewController.isActive())
			{
				medicationTemplateOverviewController.onEditShortcutPressed();
			}
		}
	}

	@Override
	public void onDeleteShortcutPressed()
	{
		// Same gate as the edit shortcut, but it requires DELETE rights.
		if (accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.DELETE).build()))
		{
			if (medicationTemplateOverviewController.isActive())
			{
				medicationTemplateOverviewController.onDeleteShortcutPressed();
			}
		}
	}

	protected Language getLanguage()
	{
		return language;
	}

	@Override
	public void setLanguage(final Language language)
	{
		this.language = language;
		// The active child already knows the language; propagate it to the other one
		if (medicationTemplateOverviewController.isActive())
		{
			// Example: a language change while the overview is active updates the create form, and
			// one while the create form is active updates the overview. While the edit form is
			// active, neither branch runs and only this field changes.
			createMedicationTemplateController.setLanguage(language);
		}
		else if (createMedicationTemplateController.isActive())
		{
			medicationTemplateOverviewController.setLanguage(language);
		}
	}
}
