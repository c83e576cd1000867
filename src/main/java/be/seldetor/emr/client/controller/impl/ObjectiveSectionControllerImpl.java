/*
 * Controls the objective section of a sub-contact. View events for creating or editing parameters
 * and pregnancy follow-ups are relayed to this controller's listeners. Pregnancy-episode state and
 * parameter-group updates reach the view only while the controller is active. It also runs an
 * external device coupling program: an import file is built from the patient's current parameter
 * results in the background, the configured executable is launched, and the view stays disabled
 * until that work finishes.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ObjectiveSectionController;
import be.seldetor.emr.client.controller.ObjectiveSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.DeviceCouplingService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ObjectiveSectionView;
import be.seldetor.emr.client.view.ObjectiveSectionViewListener;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class ObjectiveSectionControllerImpl extends AbstractSubContactSectionControllerImpl<ObjectiveSectionControllerListener>
		implements ObjectiveSectionController, ObjectiveSectionViewListener {
	protected final ObjectiveSectionView view;
	protected final Runtime runtime;
	/**
	 * Kept even while inactive, so activate can push the latest value into the view.
	 */
	private boolean activePregnancyEpisode;

	@Inject
	public ObjectiveSectionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ObjectiveSectionView view, final Runtime runtime) {
		super(injector, context, dialogs, view, SOEPRuleType.OBJECTIVE);
		this.view = view;
		this.runtime = runtime;
	}

	@Override
	public void activate() {
		super.activate();
		// The stored flag is pushed before the listener is registered and the view attached.
		view.setHasActivePregnancyEpisode(isActivePregnancyEpisode());
		this.view.addListener(this);
		this.view.attach();
	}

	@Override
	public void deactivate() {
		this.view.detach();
		this.view.removeListener(this);
		// Only the view is reset; the field keeps its value, so the next activate restores it.
		this.view.setHasActivePregnancyEpisode(false);
		super.deactivate();
	}

	@Override
	public void onPregnancyFollowUpEntryEdit(final FXPregnancyFollowUpEntry followUpEntry) {
		listeners.forEach(l -> l.onPregnancyFollowUpEntryEdit(followUpEntry));
	}

	@Override
	public void onParametersCreate() {
		listeners.forEach(ObjectiveSectionControllerListener::onParametersCreate);
	}

	@Override
	public void onPregnancyFollowUpCreate() {
		listeners.forEach(ObjectiveSectionControllerListener::onPregnancyFollowUpCreate);
	}

	@Override
	public void onParametersEdit(final FXParameterGroup parameterGroup) {
		listeners.forEach(l -> l.onParametersEdit(parameterGroup));
	}

	public boolean isActivePregnancyEpisode() {
		return activePregnancyEpisode;
	}

	@Override
	public void setHasActivePregnancyEpisode(final boolean hasActivePregnancy) {
		this.activePregnancyEpisode = hasActivePregnancy;
		if (isActive()) {
			this.view.setHasActivePregnancyEpisode(hasActivePregnancy);
		}
	}

	/**
	 * Updates that arrive while inactive are not stored and are simply dropped.
	 */
	@Override
	public void updateParameterGroup(final FXParameterGroup parameterGroup) {
		if (isActive()) {
			this.view.updateParameterGroup(parameterGroup);
		}
	}

	@Override
	public void onRunDeviceCoupling(FXDeviceCouplingConfigurationData deviceCouplingConfigurationData) {
		String softwareName = deviceCouplingConfigurationData.getSoftwareName();
		// The extension is read from the property devicecoupling.<softwareName>.extension and
		// appended as is. The random UUID gives every run a distinct file name, and deleteOnExit
		// removes the file when the JVM exits.
		String extensionType = Configuration.getProperty("devicecoupling." + softwareName + ".extension");
		File importFile = new File(
				deviceCouplingConfigurationData.getImportFolderPath() + File.separator + "quaromexImport_" + UUID.randomUUID().toString() + extensionType);
		importFile.deleteOnExit();
		FXPatient patient = getPatient();
		List<FXSubContactItem> parameters = context.getPatientContext(patient).getParameters();

		// Built on the calling thread from the patient context's items whose group entry is an
		// FXResultValue, keyed by code. Collectors.toMap throws IllegalStateException if two
		// entries share a code.
		Map<Long, FXResultValue> parameterMap = parameters.stream().filter(p -> p instanceof FXParameterGroupEntry fxpge && (((FXParameterGroupEntry) p).getEntry() instanceof FXResultValue))
				.map(pge -> ((FXParameterGroupEntry) pge).getEntry())
				.collect(Collectors.toMap(entry -> entry.getCode(), entry -> (FXResultValue) entry));

		// The view is disabled before the background work and re-enabled in the completion
		// callback.
		this.setViewDisable(true);
		doAsync(() -> {
			LookupService lookupService = injector.getInstance(LookupService.class);

			// Every lookup id of parameter set 1 gets an entry, with null where the patient has no
			// value. For example, lookups [10, 11] with only code 10 measured give {10=value,
			// 11=null}.
			List<Long> list = lookupService.findByParameterSetID(1L).stream().map(LookupEntity::getId).collect(Collectors.toList());

			Map<Long, FXResultValue> map = new HashMap<>();
			for (Long id : list) {
				map.put(id, parameterMap.get(id));
			}

			injector.getInstance(DeviceCouplingService.class).generateFile(patient, importFile, map, softwareName);
			// Runs only after generateFile returns, so the program starts once the import file has
			// been written; the executable path and the argument string are passed as two separate
			// array elements.
			return runtime.exec(new String[] { deviceCouplingConfigurationData.getExecutablePath(), deviceCouplingConfigurationData.getArguments() });
		}, p -> ObjectiveSectionControllerImpl.this.setViewDisable(false));
	}
}
