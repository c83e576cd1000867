/*
 * Backs a patient's parameter-history popup: it loads a paged history for one selector (a numeric
 * result code, a custom result code or an observation text), shows it as a table and, when the
 * values are numeric, as a line chart, with growth reference curves for result codes that map to a
 * CurveResultCodeType. Setters cache state in fields and push it to HistoryPopUpView only while
 * active, and activate replays every cached value into the view. Service calls run through doAsync
 * and their callbacks update state, so each load stores its PaginatedRequest and later pages check
 * it to drop stale responses. setPatient must come before any selector setter, because the loaders
 * read the patient's birth date, gender and the growth-curve age it derives.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HistoryPopUpController;
import be.seldetor.emr.client.controller.HistoryPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.GrowthCurveYearsEnum;
import be.seldetor.emr.client.service.GrowthCurveDataService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.ParameterHistoryService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.FXHistoryPopupUtility;
import be.seldetor.emr.client.utils.FXResultValueUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HistoryPopUpView;
import be.seldetor.emr.client.view.HistoryPopUpViewListener;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.dto.request.PaginatedObservationRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.parameter.CurveResultCodeType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXGrowthCurveData;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jfree.chart.JFreeChart;

public class HistoryPopUpControllerImpl extends ControllerWithListenersImpl<HistoryPopUpControllerListener> implements HistoryPopUpController, HistoryPopUpViewListener {
	protected final HistoryPopUpView historyPopupView;
	protected final PDFCreationService pdfCreationService;
	protected final PrinterService printerService;
	protected final GrowthCurveDataService growthCurveDataService;
	/**
	 * Together with the selector fields below, this is the state replayed by activate; exactly one
	 * of resultCode, customResultCode and observation is non-null after any selector setter runs.
	 */
	private FXPatient patient;
	private Long resultCode;
	private String customResultCode;
	private String observation;
	/**
	 * Identifies the load in progress: every load creates a new instance and page callbacks
	 * compare against it by reference.
	 */
	private PaginatedRequest paginatedRequest;
	/**
	 * Reference growth-curve points keyed by age (the Double) in the unit given by getAgeUnit;
	 * null when the selector has no curve.
	 */
	private List<Pair<Double, FXGrowthCurveData>> curveData;
	private List<FXParametersDetailData> parameters;
	private List<FXParametersDetailData> itemsToDraw;
	private List<FXParametersDetailData> curveItemsToDraw;
	private boolean fromParameterView;
	private String title;
	/**
	 * Whole years used both to pick the age unit and as the age passed to the curve service; set
	 * from the patient's age and overridden by the year buttons.
	 */
	private int growthCurveAge;
	private Language recordLanguage;

	@Inject
	public HistoryPopUpControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final HistoryPopUpView historyPopupView, final PDFCreationService pdfCreationService, final GrowthCurveDataService growthCurveDataService, final PrinterService printerService) {
		super(injector, context, dialogs, historyPopupView);
		this.historyPopupView = historyPopupView;
		this.pdfCreationService = pdfCreationService;
		this.growthCurveDataService = growthCurveDataService;
		this.printerService = printerService;
	}

	/**
	 * Pushes the record language first so the labels built afterwards by getAgeUnitLabel and
	 * getYUnit use it; the listener is registered before attach so view events during attach are
	 * not lost.
	 */
	@Override
	public void activate() {
		super.activate();
		historyPopupView.setRecordLanguage(recordLanguage);
		updateViewDisable(isViewDisable());
		historyPopupView.addListener(this);
		historyPopupView.attach();
		historyPopupView.setFromParameterView(isFromParameterView());
		historyPopupView.setParameterTitle(getTitle());
		historyPopupView.setPatient(getPatient());
		historyPopupView.setCaregiverDisplayName(context.getUser().getPerson().getDisplayName());
		historyPopupView.setModel(getParameters());
		historyPopupView.setCurveData(getCurveData(), getAgeUnit());
		historyPopupView.setPatientAgeButtons(getPatientAge());
		historyPopupView.setYearButtons(getGrowthCurveAge());
		final List<FXParametersDetailData> items = getItemsToDraw();
		historyPopupView.setChartModel(items, getYUnit(items));
		final List<FXParametersDetailData> curveItems = getCurveItemsToDraw();
		historyPopupView.setCurveChartModel(curveItems, getAgeUnitLabel(), getYUnit(curveItems));
	}

	/**
	 * Clears the view in roughly the reverse order of activate, then detaches and unregisters, so
	 * a reused view shows nothing from this patient.
	 */
	@Override
	public void deactivate() {
		historyPopupView.setCurveChartModel(null, null, null);
		historyPopupView.setChartModel(null, null);
		historyPopupView.setCurveData(null, 0);
		historyPopupView.setModel(null);
		historyPopupView.setCaregiverDisplayName("");
		historyPopupView.setPatient(null);
		historyPopupView.setParameterTitle(null);
		historyPopupView.setFromParameterView(false);
		historyPopupView.detach();
		historyPopupView.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}

	/**
	 * Fetches the next page for the current selector. Values are read on the calling thread before
	 * doAsync so the background task never reads fields that a new selector could change midway.
	 * The observation branch needs the request to be a PaginatedObservationRequest, which only
	 * loadHistoryForObservation creates. The callback drops the response if another load replaced
	 * the request meanwhile, and it calls itself again while the view still reports it needs more
	 * data, so pages keep loading until the view is filled.
	 */
	@Override
	public void onRequestMoreData() {
		final PaginatedRequest request = getPaginatedRequest();
		final Long code = getResultCode();
		final FXPatient fxPatient = getPatient();
		final LocalDate birthDate = fxPatient.getPerson().getBirthDate();
		final int ageUnit = ageUnit(getGrowthCurveAge());
		final String observation = getObservation();
		final String customResultCode = getCustomResultCode();
		doAsync(() -> {
			if (StringUtils.isNotBlank(observation) && request instanceof PaginatedObservationRequest paginatedObservationRequest) {
				return injector.getInstance(ParameterHistoryService.class).findPaginatedByObservation(fxPatient, paginatedObservationRequest);
			}
			if (StringUtils.isBlank(customResultCode)) {
				return injector.getInstance(ParameterHistoryService.class).findPaginatedByResultCode(fxPatient, code, request);
			}
			return injector.getInstance(ParameterHistoryService.class).findPaginatedByCustomResultCode(fxPatient, customResultCode, request);
		}, response -> {
			if (request == getPaginatedRequest()) {
				final List<FXSubContactItem> filteredItems = getPaginatedRequest().updateWithResults(response);
				addParameters(FXHistoryPopupUtility.buildParameterDetailsList(filteredItems, birthDate, ageUnit));
				if (isActive() && historyPopupView.needsMoreData()) {
					onRequestMoreData();
				}
			}
		});
	}

	@Override
	public void onClose() {
		listeners.forEach(l -> l.onParametersHistoryClose());
	}

	/**
	 * Null until setPatient is called; most loaders and onPrintTable dereference it without
	 * checking.
	 */
	public FXPatient getPatient() {
		return patient;
	}

	/**
	 * Besides storing the patient, resets the growth-curve age to the patient's current age, e.g.
	 * a patient born 2.5 years ago gets age 2, so the year buttons start at the patient's own
	 * range.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
			final LocalDate birthDate = patient.getPerson().getBirthDate();
			final int age = DateTimeUtils.getAge(birthDate);
			setGrowthCurveAge(age);
		}
	}

	/**
	 * The view stays disabled from the start of PDF creation until the print call returns; the
	 * callback re-enables it.
	 */
	@Override
	public void onPrintGraph(final String title, final JFreeChart chart, final String name, final String doctor, final String source) {
		setViewDisable(true);
		doAsync(() -> {
			final File pdf = pdfCreationService.createGraph(title, chart, name, doctor, source);
			printerService.printLetter(pdf, PageOrientation.LANDSCAPE);
			return null;
		}, voidResponse -> setViewDisable(false));
	}

	/**
	 * Unlike the view, the printout uses the unpaginated service queries, so it contains the full
	 * history and not only the pages loaded so far. Precedence matches onRequestMoreData:
	 * observation first, then the numeric code unless a custom code is set. With no selector at
	 * all nothing is printed and the view is not disabled.
	 */
	@Override
	public void onPrintTable() {
		final FXPatient fxPatient = getPatient();
		final Long code = getResultCode();
		final String observation = getObservation();
		final String customResultCode = getCustomResultCode();
		final LocalDate birthDate = fxPatient.getPerson().getBirthDate();
		final int ageUnit = ageUnit(getGrowthCurveAge());
		if (observation != null || code != null || StringUtils.isNotBlank(customResultCode)) {
			setViewDisable(true);
			doAsync(() -> {
				final List<FXSubContactItem> items;
				if (observation != null) {
					items = injector.getInstance(ParameterHistoryService.class).findByObservation(fxPatient, observation);
				} else if (StringUtils.isBlank(customResultCode)) {
					items = injector.getInstance(ParameterHistoryService.class).findByResultCode(fxPatient, code);
				} else {
					items = injector.getInstance(ParameterHistoryService.class).findByCustomResultCode(fxPatient, customResultCode);
				}
				final File pdf = pdfCreationService.createParameterHistory(FXHistoryPopupUtility.buildParameterDetailsList(items, birthDate, ageUnit), fxPatient);
				injector.getInstance(PrinterService.class).printLetter(pdf);
				return null;
			}, response -> setViewDisable(false));
		}
	}

	public Long getResultCode() {
		return resultCode;
	}

	/**
	 * Each selector setter clears the other two and the table model before loading, so the paging
	 * and printing branches, which test the selectors in turn, always see one selector. A null
	 * code only clears.
	 */
	@Override
	public void setResultCode(final Long resultCode) {
		this.resultCode = resultCode;
		customResultCode = null;
		observation = null;
		setParameters(null);
		if (resultCode != null) {
			loadHistoryForResultCode(getPatient(), resultCode);
		}
	}

	public String getCustomResultCode() {
		return customResultCode;
	}

	@Override
	public void setCustomResultCode(final String customResultCode) {
		this.customResultCode = customResultCode;
		resultCode = null;
		observation = null;
		setParameters(null);
		if (StringUtils.isNotBlank(customResultCode)) {
			loadHistoryForCustomResultCode(getPatient(), customResultCode);
		}
	}

	public String getObservation() {
		return observation;
	}

	@Override
	public void setObservation(final String observation) {
		this.observation = observation;
		resultCode = null;
		customResultCode = null;
		setParameters(null);
		if (StringUtils.isNotBlank(observation)) {
			loadHistoryForObservation(getPatient(), observation);
		}
	}

	public PaginatedRequest getPaginatedRequest() {
		return paginatedRequest;
	}

	public void setPaginatedRequest(final PaginatedRequest paginatedRequest) {
		this.paginatedRequest = paginatedRequest;
	}

	public boolean isFromParameterView() {
		return fromParameterView;
	}

	/**
	 * Stored always, forwarded to the view only while active; activate pushes the stored value
	 * later.
	 */
	@Override
	public void setFromParameterView(final boolean fromParameterView) {
		this.fromParameterView = fromParameterView;
		if (isActive()) {
			historyPopupView.setFromParameterView(fromParameterView);
		}
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(final String title) {
		this.title = title;
		if (isActive()) {
			historyPopupView.setParameterTitle(title);
		}
	}

	public List<Pair<Double, FXGrowthCurveData>> getCurveData() {
		return curveData;
	}

	/**
	 * The view receives the age unit with the data so it can read the Double keys as weeks or
	 * years.
	 */
	public void setCurveData(final List<Pair<Double, FXGrowthCurveData>> curveData) {
		this.curveData = curveData;
		if (isActive()) {
			historyPopupView.setCurveData(curveData, getAgeUnit());
		}
	}

	public List<FXParametersDetailData> getParameters() {
		return parameters;
	}

	public void setParameters(final List<FXParametersDetailData> parameters) {
		this.parameters = parameters;
		if (isActive()) {
			historyPopupView.setModel(parameters);
		}
	}

	/**
	 * The first page replaces the model through setParameters; later pages append to the same list
	 * and the view receives only the new page through addMoreData, not the whole list.
	 */
	public void addParameters(final List<FXParametersDetailData> parameters) {
		if (this.parameters == null) {
			setParameters(parameters);
		} else {
			this.parameters.addAll(parameters);
			if (isActive()) {
				historyPopupView.addMoreData(parameters);
			}
		}
	}

	public List<FXParametersDetailData> getItemsToDraw() {
		return itemsToDraw;
	}

	public void setItemsToDraw(final List<FXParametersDetailData> itemsToDraw) {
		this.itemsToDraw = itemsToDraw;
		if (isActive()) {
			final String yUnit = getYUnit(this.itemsToDraw);
			historyPopupView.setChartModel(this.itemsToDraw, yUnit);
		}
	}

	public List<FXParametersDetailData> getCurveItemsToDraw() {
		return curveItemsToDraw;
	}

	public void setCurveItemsToDraw(final List<FXParametersDetailData> curveItemsToDraw) {
		this.curveItemsToDraw = curveItemsToDraw;
		if (isActive()) {
			historyPopupView.setCurveChartModel(curveItemsToDraw, getAgeUnitLabel(), getYUnit(curveItemsToDraw));
		}
	}

	/**
	 * Each range stores one age inside it, which selects both the curve set and the age unit: 0
	 * gives unit 3 (weeks), 4 and 19 give unit 1 (years). The reload always goes through the
	 * numeric result-code loader.
	 */
	@Override
	public void onChangeGrowthCurveYear(final GrowthCurveYearsEnum growthCurveYearsEnum) {
		switch (growthCurveYearsEnum) {
		case ZERO_TO_ONE_YEAR:
			setGrowthCurveAge(0);
			loadHistoryForResultCode(getPatient(), getResultCode());
			break;
		case ONE_TO_FIVE_YEAR:
			setGrowthCurveAge(4);
			loadHistoryForResultCode(getPatient(), getResultCode());
			break;
		case TWO_TO_TWENTY_YEAR:
			setGrowthCurveAge(19);
			loadHistoryForResultCode(getPatient(), getResultCode());
			break;
		default:
			break;
		}
	}

	/**
	 * Ages below one year map to unit 3 and all others to unit 1; ageUnitLabel turns these into
	 * the weeks and years labels.
	 */
	protected int ageUnit(final int age) {
		return age < 1D ? 3 : 1;
	}

	protected int getGrowthCurveAge() {
		return growthCurveAge;
	}

	protected void setGrowthCurveAge(final int age) {
		this.growthCurveAge = age;
	}

	protected String getAgeUnitLabel() {
		return ageUnitLabel(getAgeUnit());
	}

	protected int getPatientAge() {
		final LocalDate birthDate = getPatient().getPerson().getBirthDate();
		return DateTimeUtils.getAge(birthDate);
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			historyPopupView.setRecordLanguage(recordLanguage);
		}
	}

	/**
	 * Runs up to two background tasks. For a code that maps to a growth curve, the first loads the
	 * reference curve and the patient's values restricted to the action-date range derived from
	 * birth date and age. The second loads the first table page and then blocks on the first
	 * task's future, so the callback receives both results at once. An ExecutionException from the
	 * curve task is only logged, leaving the curve part null so the table still shows.
	 */
	private void loadHistoryForResultCode(final FXPatient patient, final Long resultCodeId) {
		setViewDisable(true);
		final PaginatedRequest request = new PaginatedRequest();
		setPaginatedRequest(request);
		final Gender gender = patient.getPerson().getGender();
		final LocalDate birthDate = patient.getPerson().getBirthDate();
		final int age = getGrowthCurveAge();
		final int ageUnit = ageUnit(age);
		final CurveResultCodeType curveResultCode = CurveResultCodeType.getByResultCode(resultCodeId);
		// Key: reference curve points; value: the patient's values in the curve's date range.
		final Future<Pair<List<Pair<Double, FXGrowthCurveData>>, List<FXSubContactItem>>> curveDataPairFuture;
		if (curveResultCode != null) {
			curveDataPairFuture = doAsync(() -> {
				final List<Pair<Double, FXGrowthCurveData>> data = growthCurveDataService.loadCurveData(gender, age, curveResultCode, ageUnit);
				final Range<Date> actionDateRange = growthCurveDataService.getParameterActionDateRange(birthDate, age);
				final List<FXSubContactItem> items = injector.getInstance(ParameterHistoryService.class).findByResultCode(patient, resultCodeId, actionDateRange);
				return new Pair<>(data, items);
			});
		} else {
			curveDataPairFuture = null;
		}
		doAsync(() -> {
			final List<FXSubContactItem> items = injector.getInstance(ParameterHistoryService.class).findPaginatedByResultCode(patient, resultCodeId, request);
			Pair<List<Pair<Double, FXGrowthCurveData>>, List<FXSubContactItem>> curveDataPair = null;
			if (curveDataPairFuture != null) {
				try {
					curveDataPair = curveDataPairFuture.get();
				} catch (final ExecutionException e) {
					logException(e, Level.WARNING);
				}
			}
			return new Pair<>(items, curveDataPair);
		}, response -> {
			if (request == getPaginatedRequest()) {
				processCodeResponse(response, birthDate, ageUnit);
			}
		});
	}

	/**
	 * Response key is the first table page; value is the curve pair or null. The chart uses at
	 * most the first 10 table rows that hold numeric values with a unit, sorted ascending by date
	 * for drawing. removeUnavailableResults returns a new list, so sorting never reorders the
	 * table model or the subList view. Curve points are drawn only when the main chart is drawable
	 * too; otherwise both charts are cleared. If the first page does not fill the view, paging
	 * starts here.
	 */
	private void processCodeResponse(final Pair<List<FXSubContactItem>, Pair<List<Pair<Double, FXGrowthCurveData>>, List<FXSubContactItem>>> response, final LocalDate birthDate, final int ageUnit) {
		setViewDisable(false);
		setCurveData(response.getValue() != null ? response.getValue().getKey() : null);
		final List<FXSubContactItem> filteredItems = getPaginatedRequest().updateWithResults(response.getKey());
		final List<FXParametersDetailData> parameterDetailsList = FXHistoryPopupUtility.buildParameterDetailsList(filteredItems, birthDate, ageUnit);
		setParameters(parameterDetailsList);
		final List<FXParametersDetailData> drawableItems = removeUnavailableResults(parameterDetailsList.size() > 10 ? parameterDetailsList.subList(0, 10) : parameterDetailsList);
		if (FXHistoryPopupUtility.isLineChartPossible(drawableItems)) {
			drawableItems.sort(FXHistoryPopupUtility.ASC_DATE_COMPARATOR);
			setItemsToDraw(drawableItems);
			final List<FXSubContactItem> curveItems = response.getValue() != null ? response.getValue().getValue() : null;
			final List<FXParametersDetailData> drawableCurveItems = removeUnavailableResults(FXHistoryPopupUtility.buildParameterDetailsList(curveItems, birthDate, ageUnit));
			if (FXHistoryPopupUtility.isLineChartPossible(drawableCurveItems)) {
				setCurveItemsToDraw(drawableCurveItems);
			} else {
				setCurveItemsToDraw(null);
			}
		} else {
			setItemsToDraw(null);
			setCurveItemsToDraw(null);
		}
		if (isActive() && historyPopupView.needsMoreData()) {
			onRequestMoreData();
		}
	}

	/**
	 * Custom codes have no growth curve, so a single paged query runs and processResponse clears
	 * the curve.
	 */
	private void loadHistoryForCustomResultCode(final FXPatient patient, final String customResultCodeValue) {
		setViewDisable(true);
		final PaginatedRequest request = new PaginatedRequest();
		setPaginatedRequest(request);
		final LocalDate birthDate = patient.getPerson().getBirthDate();
		final int age = getGrowthCurveAge();
		final int ageUnit = ageUnit(age);
		doAsync(() -> injector.getInstance(ParameterHistoryService.class).findPaginatedByCustomResultCode(patient, customResultCodeValue, request), response -> {
			if (request == getPaginatedRequest()) {
				processResponse(response, birthDate, ageUnit);
			}
		});
	}

	/**
	 * The observation text travels inside the request object itself, which is why this loader
	 * creates the observation-specific request type.
	 */
	private void loadHistoryForObservation(final FXPatient patient, final String observation) {
		setViewDisable(true);
		final LocalDate birthDate = patient.getPerson().getBirthDate();
		final int age = getGrowthCurveAge();
		final int ageUnit = ageUnit(age);
		final PaginatedObservationRequest request = new PaginatedObservationRequest();
		setPaginatedRequest(request);
		request.setObservation(observation);
		doAsync(() -> injector.getInstance(ParameterHistoryService.class).findPaginatedByObservation(patient, request), response -> {
			if (request == getPaginatedRequest()) {
				processResponse(response, birthDate, ageUnit);
			}
		});
	}

	/**
	 * Same flow as processCodeResponse without curve data: up to the first 10 numeric rows feed
	 * the chart, the curve chart is always cleared, and paging continues while the view needs
	 * data.
	 */
	private void processResponse(final List<FXSubContactItem> response, final LocalDate birthDate, final int ageUnit) {
		setViewDisable(false);
		setCurveData(null);
		final List<FXSubContactItem> filteredItems = getPaginatedRequest().updateWithResults(response);
		final List<FXParametersDetailData> parametersDetailList = FXHistoryPopupUtility.buildParameterDetailsList(filteredItems, birthDate, ageUnit);
		setParameters(parametersDetailList);
		final List<FXParametersDetailData> items = removeUnavailableResults(parametersDetailList.size() > 10 ? parametersDetailList.subList(0, 10) : parametersDetailList);
		if (FXHistoryPopupUtility.isLineChartPossible(items)) {
			items.sort(FXHistoryPopupUtility.ASC_DATE_COMPARATOR);
			setItemsToDraw(items);
		} else {
			setItemsToDraw(null);
		}
		setCurveItemsToDraw(null);
		if (isActive() && historyPopupView.needsMoreData()) {
			onRequestMoreData();
		}
	}

	/**
	 * Translates the unit code into the record language; unknown codes give an empty label.
	 */
	private String ageUnitLabel(final int ageUnit) {
		final String label;
		switch (ageUnit) {
		case 1:
			label = I18NUtility.getMessageForLanguage("history.popup.curvechart.ageinyears", getRecordLanguage());
			break;
		case 2:
			label = I18NUtility.getMessageForLanguage("history.popup.curvechart.ageinmonths", getRecordLanguage());
			break;
		case 3:
			label = I18NUtility.getMessageForLanguage("history.popup.curvechart.ageinweeks", getRecordLanguage());
			break;
		default:
			label = "";
			break;
		}
		return label;
	}

	private int getAgeUnit() {
		return ageUnit(getGrowthCurveAge());
	}

	/**
	 * Keeps an item when at least one entry is an FXResultValue with a unit and a value that
	 * parses as a number after commas become dots, e.g. "12,5" is tested as "12.5" and kept, while
	 * "neg" is dropped. Kept items are added as clones in the input order, and a null input yields
	 * an empty list.
	 */
	private List<FXParametersDetailData> removeUnavailableResults(final List<FXParametersDetailData> itemsToDraw) {
		if (itemsToDraw == null) {
			return Collections.emptyList();
		}
		final List<FXParametersDetailData> filteredResults = new ArrayList<>();
		for (final FXParametersDetailData item : itemsToDraw) {
			final List<FXResultEntry> filteredEntries = item.getEntries().stream().filter(FXResultValue.class::isInstance).filter(e -> ((FXResultValue)e).getUnit() != null && NumberUtils.isCreatable(StringUtils.replace(((FXResultValue)e).getValue(), ",", "."))).toList();
			if (!filteredEntries.isEmpty()) {
				filteredResults.add(item.clone());
			}
		}
		return filteredResults;
	}

	/**
	 * Takes the unit from the first entry of the first item, rendered for the record language, as
	 * the label for the whole chart's Y axis; a null list gives null, which the setters pass when
	 * a chart is cleared.
	 */
	private String getYUnit(final List<FXParametersDetailData> itemsToDraw) {
		if (itemsToDraw == null) {
			return null;
		}
		final FXParametersDetailData detailData = itemsToDraw.get(0);
		final FXResultValue resultValue = (FXResultValue)detailData.getEntries().get(0);
		return FXResultValueUtility.getUnit(resultValue, getRecordLanguage());
	}
}
