/*
 * Builds one list of a patient's latest measurements from two DAOs. The most recent parameter
 * group entries and lab result entries per result code are concatenated, sorted with
 * RESULTCODE_COMPARATOR and detached before they are returned. The class holds only its two
 * injected DAOs and the immutable comparator, so calls share no mutable state.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LabResultEntryDao;
import be.seldetor.emr.client.dao.ParameterGroupEntryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ParameterPanelService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@ContextScoped
public class ParameterPanelServiceOffline extends DynamicServiceBase implements ParameterPanelService {

	/**
	 * Orders mixed items by result code, ascending. The code comes from getEntry() for an
	 * FXParameterGroupEntry and from getResultEntry() for any other item, which must then be an
	 * FXLabResultEntry or the cast fails. Codes must be non-null. Items with equal codes fall back
	 * to action date, newest first. Codes 5 and 7 sort 5 first, and two code-5 items dated March
	 * and January sort March first.
	 */
	private static final Comparator<FXSubContactItem> RESULTCODE_COMPARATOR = (first, second) -> {
		Long firstCode;
		Long secondCode;
		if (first instanceof FXParameterGroupEntry fxpge) {
			firstCode = fxpge.getEntry().getCode();
		} else {
			firstCode = ((FXLabResultEntry) first).getResultEntry().getCode();
		}
		if (second instanceof FXParameterGroupEntry fxpge) {
			secondCode = fxpge.getEntry().getCode();
		} else {
			secondCode = ((FXLabResultEntry) second).getResultEntry().getCode();
		}
		int compareResultCodes = firstCode.compareTo(secondCode);
		if (compareResultCodes != 0) {
			return compareResultCodes;
		}
		// Items without an action date are ordered after items that have one.
		if (first.getActionDate() == null) {
			return second.getActionDate() == null ? 0 : 1;
		}
		if (second.getActionDate() == null) {
			return -1;
		}
		return second.getActionDate().compareTo(first.getActionDate());
	};
	private final ParameterGroupEntryDao parameterGroupEntryDao;

	private final LabResultEntryDao labResultEntryDao;

	@Inject
	public ParameterPanelServiceOffline(Injector injector, RecordItemServiceVisitor recordItemServiceVisitor, DynamicTransactionStrategy dynamicTransactionStrategy, ParameterGroupEntryDao parameterGroupEntryDao, LabResultEntryDao labResultEntryDao) {
		super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
		this.parameterGroupEntryDao = parameterGroupEntryDao;
		this.labResultEntryDao = labResultEntryDao;
	}

	@Override
	public List<FXSubContactItem> findMostRecentGroupedByResultCode(FXPatient patient) {
		List<FXSubContactItem> subContactItems = new ArrayList<>();
		subContactItems.addAll(parameterGroupEntryDao.findMostRecentGroupedByResultCode(patient));
		subContactItems.addAll(labResultEntryDao.findMostRecentGroupedByResultCode(patient));
		subContactItems.sort(RESULTCODE_COMPARATOR);
		return detachAll(subContactItems);
	}

}
