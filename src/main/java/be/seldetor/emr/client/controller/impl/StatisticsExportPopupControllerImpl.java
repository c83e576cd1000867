/*
 * Exports statistics for the patient IDs in the model to a temporary CSV file and then opens it.
 * Saving clones the request and sends the IDs in batches of ten on a background online task. Each
 * response is appended to a single windows-1252 file, and column headers are requested only for
 * the first batch. While lines are copied, a change in patient name moves the progress bar on.
 * Success opens the file and closes the popup; in offline cases listeners are told the operation
 * is unsupported.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.StatisticsExportPopupController;
import be.seldetor.emr.client.controller.StatisticsExportPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.StatisticsExportPopupView;
import be.seldetor.emr.client.view.StatisticsExportPopupViewListener;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.io.output.FileWriterWithEncoding;

public class StatisticsExportPopupControllerImpl extends ControllerWithListenersImpl<StatisticsExportPopupControllerListener> implements StatisticsExportPopupController, StatisticsExportPopupViewListener {

	/**
	 * Number of patient IDs sent per export request. For example, 25 IDs give requests for [0,10),
	 * [10,20) and [20,25).
	 */
	private static final int STATISTICS_EXPORT_RANGE = 10;
	private static final String FILE_EXTENSION = ".csv";
	private static final String CSV_DELIMITER = ";";
	private static final String CSV_LINE_DELIMITER = "\n";
	/**
	 * The same charset is used to read the responses and to write the file, so characters pass
	 * through without re-encoding.
	 */
	private static final String WINDOWS_1252 = "windows-1252";
	
	protected final StatisticsExportPopupView statisticsExportPopupView;
	protected final LookupService lookupService;
	
	private FXStatisticsRequest model;

	@Inject
	public StatisticsExportPopupControllerImpl(final Injector injector, final LocalContext context, final StatisticsExportPopupView statisticsExportPopupView, final Dialogs dialogs,
											   final LookupService lookupService) {
		super(injector, context, dialogs, statisticsExportPopupView);
		this.lookupService = lookupService;
		this.statisticsExportPopupView = statisticsExportPopupView;
		this.statisticsExportPopupView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		List<ResultCode> resultCodes = lookupService.getAllResultCodes();
		statisticsExportPopupView.setResultCodes(resultCodes);
		statisticsExportPopupView.attach();
	}

	@Override
	public void deactivate() {
		statisticsExportPopupView.detach();
		super.deactivate();
	}

	@Override
	public void onStatisticsExportCancel() {
		// Cancelling from the view is treated as a confirmed OK, so listeners are always told to
		// close.
		statisticsExportCancel(Dialogs.DialogResult.OK);
	}

	@Override
	public void statisticsExportCancel(final Dialogs.DialogResult value) {
		// Listeners are told to close only on OK, but the view is marked done for any result.
		if (value == Dialogs.DialogResult.OK) {
			for (StatisticsExportPopupControllerListener listener : listeners) {
				listener.onStatisticsExportClose();
			}
		}
		statisticsExportPopupView.done();
	}

	@Override
	public void onStatisticsExportSave() {

		statisticsExportPopupView.showLoadingMask();
		FXStatisticsRequest model = getModel();
		// The clone is reused for every batch and its ID list is overwritten each round, while
		// model keeps the full list used for slicing.
		FXStatisticsRequest statisticsRequest = model.clone();
		doAsyncOnline(() -> {

			StatisticsExecutionService statisticsExecutionService = injector.getInstance(StatisticsExecutionService.class);
			// With no IDs the loop never runs, and an empty file is still returned and opened.
			int totalNumberOfPatients = model.getStatisticsIDs().size();

			File file = FileUtils.createTmpFile("export", FILE_EXTENSION, true);

			// Headers are requested for the first batch only and switched off after it, so the CSV
			// contains one header block.
			statisticsRequest.setWriteHeaders(true);

			try (FileWriterWithEncoding fileWriter = new FileWriterWithEncoding(file, Charset.forName(WINDOWS_1252))) {
				for (int i = 0; i < totalNumberOfPatients; i += STATISTICS_EXPORT_RANGE) {
					statisticsRequest.getStatisticsIDs().clear();
					int toIndex = Math.min(i + STATISTICS_EXPORT_RANGE, totalNumberOfPatients);
					statisticsRequest.getStatisticsIDs().addAll(model.getStatisticsIDs().subList(i, toIndex));

					// Each response stream is closed right after its lines are copied, before the
					// next request is sent.
					try (InputStream inputStream = statisticsExecutionService.export(statisticsRequest)) {
						writeToFileAndKeepViewInformed(inputStream, fileWriter, i, totalNumberOfPatients);
					}

					statisticsRequest.setWriteHeaders(false);
				}
				return file;
			}

		}, file -> {
			openFile(file);
			injector.getInstance(MatomoTrackingService.class).trackStatisticsExported();
			listeners.forEach(StatisticsExportPopupControllerListener::onStatisticsExportClose);
			statisticsExportPopupView.done();
		}, exception -> {
			// A failure counts as real only when the client is online and the exception is not a
			// connection problem. Any other failure is logged at INFO and reported as unsupported
			// in offline mode.
			if (context.isOnline() && !Context.isConnectionException(exception)) {
				onFailure.response(exception);
			} else {
				logException(exception, Level.INFO);
				listeners.forEach(StatisticsExportPopupControllerListener::unsupportedOperationInOfflineMode);
				statisticsExportPopupView.done();
			}
		});
	}

    public FXStatisticsRequest getModel() {
        return model;
    }

    @Override
    public void setModel(final FXStatisticsRequest model) {
		this.model = model;
		statisticsExportPopupView.setModel(model);
	}

	protected void openFile(final File file) {
		// Passes a file URI to the platform host services so the CSV opens in whatever application
		// the system links to it.
		EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString());
	}

	/**
	 * numberOfPatientsDone starts at the batch offset and goes up by one whenever the name
	 * changes. The name is columns 3 and 4 of a line, joined by a space. For example, with offset
	 * 10 of 25, the first new name gives 11/25 = 0.44. Lines with fewer than four fields are
	 * copied but do not move progress.
	 */
	private void writeToFileAndKeepViewInformed(final InputStream inputStream, final Writer fileWriter, int numberOfPatientsDone, final int totalNumberOfPatients) throws IOException {
		String line;
		BufferedReader reader =
			new BufferedReader(new InputStreamReader(inputStream, Charset.forName(WINDOWS_1252)));
		// Starts empty for each batch, so the first line with four or more fields always counts as
		// a new patient.
		String prevName = "";
		while ((line = reader.readLine()) != null) {
			// readLine strips line endings, so each line is written back with a plain newline
			// whatever the source used.
			fileWriter.write(line + CSV_LINE_DELIMITER);
			String[] split = line.split(CSV_DELIMITER);
			if (split.length >= 4) {
				StringBuilder sb = new StringBuilder(split[2]);
				sb.append(" ");
				sb.append(split[3]);
				String name = sb.toString();
				if (!prevName.equals(name)) {
					prevName = name;
					numberOfPatientsDone = numberOfPatientsDone + 1;
					double progress = (double) numberOfPatientsDone / totalNumberOfPatients;
					// The computed name and fraction are handed to doSync to update the view's
					// progress.
					doSync(() -> statisticsExportPopupView.setProgress(name, progress));
				}
			}
		}
	}
}
