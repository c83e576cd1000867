/*
 * Keeps, for one patient, a list of Chapter IV ask requests and responses converted into overview
 * rows, and shows either the whole list or a copy filtered by status type. A load starts two
 * background fetches, merges their results in a third task, sorts the rows newest first and stores
 * them. The stored list, the filtered list and the selected type are always kept in fields, but
 * are pushed to the view only while active; activate replays them. Choosing to ask anew from a
 * response row is passed to the listeners as setAskResponse.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AskOverviewController;
import be.seldetor.emr.client.controller.AskOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.AskOverview;
import be.seldetor.emr.client.view.AskOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.medical.Chapter4AskStatusType;
import be.seldetor.emr.dto.javafx.CreateChapterIVAskOverviewDataVisitor;
import be.seldetor.emr.dto.javafx.FXChapterIVAskOverviewData;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;

public class AskOverviewControllerImpl extends ControllerWithListenersImpl<AskOverviewControllerListener> implements AskOverviewController,
		AskOverviewListener
{
	protected final AskOverview askOverview;
	protected final PDFCreationService pdfCreationService;

	/**
	 * The arguments are compared in reverse (b against a), so a row with a later action date sorts
	 * before one with an earlier date.
	 */
	private final Comparator<FXChapterIVAskOverviewData> actionDateComparator = (a, b) -> b.getActionDate().compareTo(a.getActionDate());
	/**
	 * One visitor converts every request and response. Its language is set in setRecordLanguage,
	 * so rows use the language that was current when they were built.
	 */
	private final CreateChapterIVAskOverviewDataVisitor visitor = new CreateChapterIVAskOverviewDataVisitor();

	private FXPatient patient;
	private List<FXChapterIVAskOverviewData> overviewDataList;
	private Language recordLanguage;
	private List<FXChapterIVAskOverviewData> filteredDataList;
	private Chapter4AskStatusType selectedAskType;

	@Inject
	public AskOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AskOverview askOverview, final PDFCreationService pdfCreationService)
	{
		super(injector, context, dialogs, askOverview);

		this.askOverview = askOverview;
		this.pdfCreationService = pdfCreationService;
	}

	@Override
	public void activate()
	{
		super.activate();

		updateViewDisable(isViewDisable());

		askOverview.setRecordLanguage(getRecordLanguage());

		// Precedence on activation: a non-empty filtered list together with its selected type,
		// else the full list, else a fresh load, but only when online. An empty filter result
		// falls through to the full list.
		List<FXChapterIVAskOverviewData> filteredDataList = getFilteredDataList();
		if (CollectionUtils.isNotEmpty(filteredDataList))
		{
			askOverview.setModel(filteredDataList);
			askOverview.setSelectedAskType(selectedAskType);
		}
		else
		{
			List<FXChapterIVAskOverviewData> overviewDataList = getOverviewDataList();
			if (CollectionUtils.isNotEmpty(overviewDataList))
			{
				askOverview.setModel(overviewDataList);
			}
			else if (context.isOnline())
			{
				loadAskOverviewData();
			}
		}

		askOverview.addListener(this);
		askOverview.attach();
	}

	@Override
	public void deactivate()
	{
		askOverview.detach();
		askOverview.removeListener(this);
		// Only the view is cleared here. The lists and the selected type stay in their fields for
		// the next activate.
		askOverview.setModel(null);
		askOverview.setSelectedAskType(null);

		updateViewDisable(false);

		super.deactivate();
	}

	public FXPatient getPatient()
	{
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;

		if (this.patient != null)
		{
			// A null patient leaves the previous record language and visitor language in place.
			setRecordLanguage(context.getPatientContext(this.patient).getRecordLanguage());
		}
	}

	@Override
	public void reloadOverview()
	{
		loadAskOverviewData();
	}

	@Override
	public void onAskTypeSelected(final Chapter4AskStatusType type, final boolean selected)
	{
		if (selected)
		{
			setSelectedAskType(type);
			// The filtered list is a new list built from the full list. Only REQUEST and RESPONSE
			// are handled; any other status type throws IllegalArgumentException.
			List<FXChapterIVAskOverviewData> dataList = new ArrayList<>();

			switch (type)
			{
				case REQUEST:
				{
					for (FXChapterIVAskOverviewData fxChapterIVAskOverviewData : getOverviewDataList())
					{
						if (Chapter4AskStatusType.REQUEST.equals(fxChapterIVAskOverviewData.getStatusType()))
						{
							dataList.add(fxChapterIVAskOverviewData);
						}
					}
					break;
				}
				case RESPONSE:
				{
					for (FXChapterIVAskOverviewData fxChapterIVAskOverviewData : getOverviewDataList())
					{
						if (Chapter4AskStatusType.RESPONSE.equals(fxChapterIVAskOverviewData.getStatusType()))
						{
							dataList.add(fxChapterIVAskOverviewData);
						}
					}
					break;
				}
				default:
					throw new IllegalArgumentException("Unsupported status type: " + type);
			}
			setFilteredDataList(dataList);
		}
		else
		{
			// Deselecting drops the filter and, when active, shows the full list again.
			setSelectedAskType(null);
			setFilteredDataList(null);
			if (isActive())
			{
				askOverview.setModel(getOverviewDataList());
			}
		}

		setViewDisable(false);
	}

	@Override
	public void onAskNew(final FXChapterIVAskResponse response, final ChapterIVAskRequestType type)
	{
		// AskControllerImpl implements this listener method by loading the response into its
		// create form and switching to it.
		listeners.forEach(l -> l.setAskResponse(response, type));
	}

	protected Language getRecordLanguage()
	{
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguage = recordLanguage;
		visitor.setLanguage(recordLanguage);

		if (isActive())
		{
			askOverview.setRecordLanguage(recordLanguage);
		}
	}

	private void loadAskOverviewData()
	{
		// The view stays disabled until the completion callback below re-enables it.
		setViewDisable(true);

		// The patient is captured once, so both fetches query the same patient even if the field
		// changes meanwhile.
		final FXPatient patient = getPatient();

		// Both fetches are started independently. The third task below blocks on get() of each, so
		// merging waits for both, with requests added before responses ahead of the sort.
		Future<List<FXChapterIVAskRequest>> allRequests = doAsync(() -> injector.getInstance(Chapter4AgreementService.class).findAllRequests(patient));
		Future<List<FXChapterIVAskResponse>> allResponses = doAsync(() -> injector.getInstance(Chapter4AgreementService.class).findAllResponses(patient));

		doAsync(() ->
		{
			final List<FXChapterIVAskOverviewData> dataList = new ArrayList<>();

			if (allRequests != null && allRequests.get() != null)
			{
				for (FXChapterIVAskRequest item : allRequests.get())
				{
					dataList.add(item.accept(visitor));
				}
			}

			if (allResponses != null && allResponses.get() != null)
			{
				for (FXChapterIVAskResponse item : allResponses.get())
				{
					dataList.add(item.accept(visitor));
				}
			}

			return dataList;

		}, (dataList) ->
		{
			setViewDisable(false);

			// If the patient was cleared or changed while loading, the result is dropped and the
			// stored list is left unchanged.
			if (getPatient() != null && getPatient() == patient)
			{
				dataList.sort(actionDateComparator);
				setOverviewDataList(dataList);
			}
		});
	}

	private List<FXChapterIVAskOverviewData> getOverviewDataList()
	{
		// The full list is created empty on first use, so filtering and activate never iterate
		// over null.
		if (overviewDataList == null)
		{
			overviewDataList = new ArrayList<>();
		}

		return overviewDataList;
	}

	protected void setOverviewDataList(final List<FXChapterIVAskOverviewData> overviewDataList)
	{
		this.overviewDataList = overviewDataList;

		if (isActive())
		{
			askOverview.setModel(overviewDataList);
		}
	}

	private List<FXChapterIVAskOverviewData> getFilteredDataList()
	{
		return filteredDataList;
	}

	private void setFilteredDataList(final List<FXChapterIVAskOverviewData> filteredDataList)
	{
		this.filteredDataList = filteredDataList;

		if (isActive())
		{
			askOverview.setModel(filteredDataList);
		}
	}

	private void setSelectedAskType(final Chapter4AskStatusType selectedAskType)
	{
		this.selectedAskType = selectedAskType;
		if (isActive())
		{
			askOverview.setSelectedAskType(selectedAskType);
		}
	}

}
