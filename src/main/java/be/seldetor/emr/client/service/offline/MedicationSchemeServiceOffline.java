/*
 * Builds a patient's medication scheme from local data alone. Active medication entries are loaded
 * with their configuration and detached. Each one is wrapped in a scheme entry that holds the
 * entry itself, its single posology and its stops sorted by start date. A new scheme is assembled
 * on every call, and nothing is cached or written back.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.MedicationEntryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.MedicationSchemeService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContextScoped
public class MedicationSchemeServiceOffline extends DynamicServiceBase implements MedicationSchemeService {

	private final MedicationEntryDao medicationEntryDao;

	@Inject
	public MedicationSchemeServiceOffline(
			final Injector injector,
			final RecordItemServiceVisitor recordItemServiceVisitor,
			final DynamicTransactionStrategy dynamicTransactionStrategy,
			final MedicationEntryDao medicationEntryDao
	) {
		super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
		this.medicationEntryDao = medicationEntryDao;
	}

	@Override
	public FXMedicationScheme findMedicationScheme(final FXPatient patient) {
		// Only entries with status ACTIVE are included. Detaching happens before the loop, so the
		// stop lists sorted below are the ones reached through the detached entries.
		List<FXMedicationEntry> medicationEntries = detachAll(
				medicationEntryDao.findByPatientWithConf(patient, StatusType.ACTIVE)
		);

		FXMedicationScheme medicationScheme = new FXMedicationScheme();

		for (FXMedicationEntry medicationEntry : medicationEntries) {
			FXMedicationSchemeEntry medicationSchemeEntry = new FXMedicationSchemeEntry();
			medicationSchemeEntry.setMedicationEntry(medicationEntry);
			// Each entry contributes exactly one posology, so this is always a one-element
			// immutable list. A null posology becomes a list that holds null.
			medicationSchemeEntry.setPosologies(Collections.singletonList(medicationEntry.getPosology()));
			List<FXMedicationStop> sortedStops = medicationEntry.getMedicationStops();
			// The entry's own stop list is sorted in place, so it must be mutable and non-null.
			// Every stop needs a non-null start date, because Comparator.comparing throws
			// NullPointerException on a null key.
			sortedStops.sort(Comparator.comparing(s -> s.getStartDate()));
			medicationSchemeEntry.setStops(sortedStops);

			medicationScheme.getEntries().add(medicationSchemeEntry);
		}

		return medicationScheme;
	}

}
