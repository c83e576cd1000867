/*
 * Loads the saved statistics queries that match the current type-tag, domain-tag and title filters
 * and shows them in the statistics overview view. It forwards the view's copy, edit and
 * show-results events to the registered listeners. The internal FIND_EGMR_PATIENTS query takes a
 * different path: it creates a GMR result record, starts a MyCareNetGMDService request for it, and
 * reloads the list of GMR results, whose stored binary content can later be decoded into patient
 * rows. Every service call goes through doAsync or doAsyncOnline as a producer, a success handler
 * and an optional failure handler. The success and failure paths call statisticsOverview.done() to
 * clear the loading mask.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.StatisticsOverviewController;
import be.seldetor.emr.client.controller.StatisticsOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.GMRResultService;
import be.seldetor.emr.client.service.HTTPServerException;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.StatisticsQueryService;
import be.seldetor.emr.client.utils.MycarenetGMRUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.StatisticsOverview;
import be.seldetor.emr.client.view.StatisticsOverviewListener;
import be.seldetor.emr.common.dto.response.MessageFaultDTO;
import be.seldetor.emr.common.dto.response.StatisticsResponseDTO;
import be.seldetor.emr.common.dto.response.StatisticsResponseWrapper;
import be.seldetor.emr.common.dto.statistics.StatisticsQueryRequest;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.enums.statistics.StatisticsInternalQueries;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.statistics.TagMetaData;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class StatisticsOverviewControllerImpl extends ControllerWithListenersImpl<StatisticsOverviewControllerListener>
		implements StatisticsOverviewController, StatisticsOverviewListener {

	/**
	 * Checked by activate to decide between a fresh load and handing this list straight to the
	 * view.
	 */
	private final List<FXStatisticsQuery> statisticsQueries = new ArrayList<>();
	protected final StatisticsOverview statisticsOverview;
	protected final PDFCreationService pdfCreationService;
	protected final HostServicesDelegate hostServicesDelegate;

	/**
	 * The list from the last load that finished while the controller was active. Printing reads
	 * it, and deleting queries removes entries from it in place.
	 */
	private List<FXStatisticsQuery> statisticsQueryList;
	/**
	 * The current filters sent with every query request. resetFilters fills both tag sets with
	 * every tag known to the context metadata and sets the title filter to "".
	 */
	private Set<String> domainTagsFilter;
	private Set<String> typeTagsFilter;
	private String titleQueryFilter;

	@Inject
	public StatisticsOverviewControllerImpl(final Injector injector, final LocalContext context,
			final Dialogs dialogs, final StatisticsOverview statisticsOverview,
			final PDFCreationService pdfCreationService, final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, statisticsOverview);

		this.statisticsOverview = statisticsOverview;
		this.pdfCreationService = pdfCreationService;
		this.hostServicesDelegate = hostServicesDelegate;

		// Initialize filter values
		resetFilters();
		// Registering here routes view events such as onFilterUpdated, onDeleteStatistics and
		// onShowResults back to this controller.
		statisticsOverview.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		// The view is attached before any model is set on it, on both branches below.
		statisticsOverview.attach();

		if (CollectionUtils.isEmpty(statisticsQueries)) {
			loadOverviewData();
		} else {
			statisticsOverview.setModel(statisticsQueries);
		}
	}

	@Override
	public void deactivate() {
		statisticsOverview.detach();
		super.deactivate();
	}

	@Override
	public void onStatisticsCopy(final FXStatisticsQuery fxStatisticsQuery) {
		listeners.forEach(l -> {
			l.onStatisticsCopy(fxStatisticsQuery);
		});
	}

	@Override
	public void onStatisticsEdit(final FXStatisticsQuery statisticsQuery) {
		statisticsOverview.showLoadingMask();

		// Only the internal FIND_EGMR_PATIENTS query creates a GMR result. Every other query is
		// passed to the listeners with the loading mask still showing.
		if (statisticsQuery.getType() == QueryType.INTERNAL && StatisticsInternalQueries.FIND_EGMR_PATIENTS
				.name().equals(statisticsQuery.getInternalQueryId())) {
			// Create GMR result and proceed
			createGMRResultAndProceed();
		} else {
			listeners.forEach(l -> l.onStatisticsEdit(statisticsQuery));
		}
	}

	public List<FXStatisticsQuery> getStatisticsQueryList() {
		return statisticsQueryList;
	}

	public void setStatisticsQueryList(List<FXStatisticsQuery> statisticsQueryList) {
		this.statisticsQueryList = statisticsQueryList;
	}

	@Override
	public void onEditShortcutPressed() {
		// Unlike onStatisticsEdit, this skips the GMR check and the loading mask, and it does
		// nothing when no row is selected.
		if (statisticsOverview.getSelectedRecord() != null) {
			listeners.forEach(l -> l.onStatisticsEdit(statisticsOverview.getSelectedRecord()));
		}
	}

	@Override
	public void refresh() {
		// The filters are reset first, so the reload asks for queries under every known tag with
		// no title filter.
		resetFilters();
		loadOverviewData();
	}

	@Override
	public void delete() {
		statisticsOverview.delete();
	}

	@Override
	public void onDeleteStatistics(final List<FXStatisticsQuery> statisticsQueries,
			final List<FXGMRResultOverviewDisplayData> results) {
		// When any GMR results are passed, the query list is ignored, so one call deletes only one
		// kind of item.
		if (results != null && !results.isEmpty()) {
			deleteGMRResults(results);
		} else {
			deleteQueries(statisticsQueries);
		}
	}

	@Override
	public void onShowResults(final FXGMRResultOverviewDisplayData resultOverviewDisplayData) {
		doAsync(() -> {
			// Decodes the stored binary content and marks the result as opened by updating a clone
			// rather than the fetched object. The decoded rows are then mapped to FX DTOs.
			final FXGMRResult gmrResult = injector.getInstance(GMRResultService.class).findById(resultOverviewDisplayData.getGmrResultID());
			final StatisticsResponseWrapper responses = MycarenetGMRUtils.convertToStatisticsResponseWrappers(gmrResult.getBinaryContent());
			final FXGMRResult updatedResult = gmrResult.clone();
			updatedResult.setOpened(true);
			injector.getInstance(GMRResultService.class).update(updatedResult);
			return map(responses.getResponses());
		}, responseDTOs -> {
			statisticsOverview.done();
			// The shared FIND_EGMR_PATIENTS query is given the chosen result's GMR date, so
			// listeners show the results under that query with that date.
			final FXStatisticsQuery query = injector.getInstance(StatisticsQueryService.class).findByInternalQueryId("FIND_EGMR_PATIENTS");
			query.setQueryDate(resultOverviewDisplayData.getGmrDate());
			listeners.forEach(l -> {
				l.onStatisticsShowResults(query, responseDTOs);
			});
		});
	}

	@Override
	public void onFindGMRPatientsQuerySelected() {
		loadGMRResults();
	}

	@Override
	public void onGMRResultsRowSelected(final FXGMRResultOverviewDisplayData newVal) {
		doAsync(() -> {
			// Builds one error line per message fault in the form code, message, source. For
			// example, a fault with code C, message M and source S gives "C: M: S". When there are
			// no faults, the view receives an empty list.
			final FXGMRResult result = injector.getInstance(GMRResultService.class).findById(newVal.getGmrResultID());
			final StatisticsResponseWrapper statisticsResponseWrappers = MycarenetGMRUtils.convertToStatisticsResponseWrappers(result.getBinaryContent());
			final List<MessageFaultDTO> faults = new ArrayList<>(statisticsResponseWrappers.getMessageFault());
			final List<String> errors = new ArrayList<>();
			for (final MessageFaultDTO fault : faults) {
				errors.add(fault.getFaultCode() + ": " + fault.getMessage() + ": " + fault.getFaultSource());
			}
			return errors;
		}, errors -> {
			statisticsOverview.setErrorMessages(errors);
		});
	}

	@Override
	public void onFilterUpdated(Set<String> domainTags, Set<String> typeTags, String titleSearchText) {
		// Null entries are dropped from both tag sets. A null set argument would throw when
		// stream() is called on it.
		domainTagsFilter = domainTags.stream().filter(Objects::nonNull).collect(Collectors.toSet());
		typeTagsFilter = typeTags.stream().filter(Objects::nonNull).collect(Collectors.toSet());
		titleQueryFilter = titleSearchText;
		loadStatisticsQuery();
	}

	@Override
	public void onPrintOverview() {
		statisticsOverview.showLoadingMask();
		// The list is read before the async call, so the PDF uses the queries that were loaded
		// when the print was requested.
		final List<FXStatisticsQuery> statisticsQueries = getStatisticsQueryList();
		doAsync(() -> {
			return pdfCreationService.createStatistics(statisticsQueries);
		}, file -> {
			hostServicesDelegate.showDocument(file);
			statisticsOverview.done();
		});
	}

	private void resetFilters() {
		// The sets are copied into new HashSets, so later filter updates never share a set with
		// the context metadata.
		typeTagsFilter = new HashSet<>(context.getStatisticsMetaData().typeTags().stream().map(TagMetaData::tag)
				.toList());
		domainTagsFilter = new HashSet<>(context.getStatisticsMetaData().domainTags().stream().map(TagMetaData::tag)
				.toList());
		titleQueryFilter = "";
		statisticsOverview.resetFilters();
	}

	private void loadOverviewData() {
		// The view stays disabled until loadStatisticsQuery re-enables it. That happens on success
		// and on an offline error, but not on other failures, which go to onFailure.
		setViewDisable(true);
		loadStatisticsQuery();
	}

	private void loadStatisticsQuery() {
		final StatisticsQueryRequest request = new StatisticsQueryRequest(typeTagsFilter, domainTagsFilter);
		request.setTitleSearchValue(titleQueryFilter);
		doAsync(() -> {
			return injector.getInstance(StatisticsQueryService.class).findAll(request);
		}, statisticsQueryList -> {
			// A result that arrives after the controller was deactivated is neither stored nor
			// shown. The view is still re-enabled and the mask cleared either way.
			if (isActive()) {
				setStatisticsQueryList(statisticsQueryList);
				statisticsOverview.setModel(statisticsQueryList);
			}
			setViewDisable(false);
			statisticsOverview.done();
		}, exception -> {
			if (exception instanceof UnsupportedOfflineException) {
				setViewDisable(false);
				listeners.forEach(StatisticsOverviewControllerListener::unsupportedOperationInOfflineMode);
			} else {
				onFailure.response(exception);
			}
		});
	}

	private void createGMRResultAndProceed() {
		doAsync(() -> {
			// The new GMR result is stamped with the current time, the logged-in user and the date
			// picked in the view. Once the service has created it, the created result is passed to
			// startAsyncForStatistics.
			final FXGMRResult result = new FXGMRResult();
			result.setDate(new Date());
			result.setRequestor(context.getUser());

			// Set gmr date
			result.setGmrDate(statisticsOverview.getGmrPatientsQueryDate());

			return injector.getInstance(GMRResultService.class).create(result);
		}, value -> startAsyncForStatistics(value), value -> handleException(value));
	}

	private void startAsyncForStatistics(final FXGMRResult requestor) {
		doAsync(() -> {
			final Date date = statisticsOverview.getGmrPatientsQueryDate();
			injector.getInstance(MyCareNetGMDService.class).startAsyncForStatistics(date, requestor);
			// Only completion matters, so the producer returns null.
			return null;
		}, value -> loadGMRResults(), value -> {
			// If the request cannot be started, the just-created GMR result is deleted, so no
			// record is left without a request behind it.
			handleException(value);
			deleteGMRResult(requestor);
		});
	}

	private void deleteGMRResult(final FXGMRResult gmrResult) {
		doAsync(() -> {
			injector.getInstance(GMRResultService.class).delete(gmrResult);
			return null;
		}, value -> {
		}, value -> handleException(value));
	}

	private void handleException(final Throwable exception) {
		// Routes the failure by type: eHealth communication and offline errors go to listeners,
		// HTTP server errors become a single error message in the view, and anything else goes to
		// onFailure. The mask is cleared whichever branch runs.
		if (exception instanceof final EHealthCommunicationException communicationException) {
			listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
		} else if (exception instanceof UnsupportedOfflineException) {
			listeners.forEach(l -> l.unsupportedOperationInOfflineMode());
		} else if (exception instanceof HTTPServerException) {
			statisticsOverview.setErrorMessages(Collections.singletonList(exception.getMessage()));
		} else {
			onFailure.response(exception);
		}
		statisticsOverview.done();
	}

	private void refreshStatisticsQueryList() {
		statisticsOverview.setModel(getStatisticsQueryList());
	}

	private void deleteGMRResults(final List<FXGMRResultOverviewDisplayData> results) {
		// Nothing is deleted unless the user confirms with OK. Any other answer only clears the
		// mask.
		dialogs.message(I18NUtility.getMessage("QuaroMexQuery.GmrPatients.resultsoverview.delete.confirmation"), null, true,
				dialogResult -> {
					if (dialogResult == Dialogs.DialogResult.OK) {
						doAsyncOnline(() -> {
							for (final FXGMRResultOverviewDisplayData result : results) {
								injector.getInstance(GMRResultService.class).delete(result);
							}
							return null;
						}, value -> {
							loadGMRResults();
							statisticsOverview.done();
						}, exception -> handleException(exception));
					} else {
						statisticsOverview.done();
					}
				});
	}

	private void deleteQueries(final List<FXStatisticsQuery> statisticsQueries) {
		dialogs.message(I18NUtility.getMessage("Statistics.overview.delete.confirmation"), null, true,
				dialogResult -> {
					if (dialogResult == Dialogs.DialogResult.OK) {
						// Each query is deleted through the service and then removed from the
						// shared list, so the refreshed view shows only the queries that remain.
						// If a delete fails partway, the earlier ones stay deleted, the view is
						// refreshed to show what remains, and the failure is routed through
						// handleException.
						final List<FXStatisticsQuery> statisticsQueryList = getStatisticsQueryList();
						doAsyncOnline(() -> {
							for (final FXStatisticsQuery statisticsQuery : statisticsQueries) {
								injector.getInstance(StatisticsQueryService.class).delete(statisticsQuery);
								statisticsQueryList.remove(statisticsQuery);
							}
							return null;
						}, value -> {
							refreshStatisticsQueryList();
							statisticsOverview.done();
						}, exception -> {
							refreshStatisticsQueryList();
							handleException(exception);
						});
					} else {
						statisticsOverview.done();
					}
				});
	}

	private List<FXStatisticsResponseDTO> map(final List<StatisticsResponseDTO> responses) {
		final List<FXStatisticsResponseDTO> allResponses = new ArrayList<>();
		for (final StatisticsResponseDTO dto : responses) {
			allResponses.add(map(dto));
		}
		return allResponses;
	}

	/**
	 * Copies fields one by one. Payment is copied only when it is non-null, so the FX default is
	 * kept otherwise. Selected is set only when quaromex is TRUE; a FALSE or null value leaves
	 * the default.
	 */
	private FXStatisticsResponseDTO map(final StatisticsResponseDTO dto) {
		final FXStatisticsResponseDTO fxDto = new FXStatisticsResponseDTO();
		fxDto.setId(dto.getId());
		fxDto.setLastName(dto.getLastName());
		fxDto.setFirstName(dto.getFirstName());
		fxDto.setInss(dto.getInss());
		fxDto.setBirthDate(dto.getBirthDate());
		fxDto.setStreet(dto.getStreet());
		fxDto.setMunicipality(dto.getMunicipality());
		fxDto.setNumber(dto.getNumber());
		fxDto.setStartDate(dto.getStartDate());
		fxDto.setEndDate(dto.getEndDate());
		if (dto.getPayment() != null) {
			fxDto.setPayment(dto.getPayment());
		}
		fxDto.setPaymentDate(dto.getPaymentDate());
		fxDto.setPaymentReference(dto.getPaymentReference());
		fxDto.setSource(dto.getSource());
		fxDto.setQuaromex(dto.getQuaromex());
		if (dto.getQuaromex() != null && dto.getQuaromex()) {
			fxDto.setSelected(dto.getQuaromex());
		}
		fxDto.setEmail(dto.getEmail());
		fxDto.setHelenaStatus(dto.getHelenaStatus());
		return fxDto;
	}

	private void loadGMRResults() {
		// Shows the mask, fetches the overview data of all GMR results, and passes it to the view
		// with setRequestors.
		statisticsOverview.showLoadingMask();
		doAsync(() -> {
			return injector.getInstance(GMRResultService.class).findAllOverviewDisplayData();
		}, overviewDisplayDatas -> {
			statisticsOverview.setRequestors(overviewDisplayDatas);
			statisticsOverview.done();
		});
	}

}
