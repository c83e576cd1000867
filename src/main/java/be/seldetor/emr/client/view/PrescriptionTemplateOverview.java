/*
 * Contract for a batched overview of prescription templates. setModel loads a list, and
 * addMoreData appends further batches while needsMoreData tells the caller whether another is
 * wanted. The current selection is read back through getSelectedRecord or getSelectedRecords.
 * remove and removeAll take templates out of the shown list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import java.util.List;

public interface PrescriptionTemplateOverview extends View, HasListeners<PrescriptionTemplateOverviewListener> {
	void showLoadingMask();

	void setModel(final List<FXPrescriptionTemplate> prescriptionTemplates);

	FXPrescriptionTemplate getSelectedRecord();

	List<FXPrescriptionTemplate> getSelectedRecords();

	void remove(FXPrescriptionTemplate prescriptionTemplate);

	void removeAll(List<FXPrescriptionTemplate> prescriptionTemplates);

	void addMoreData(List<FXPrescriptionTemplate> prescriptionTemplates);

	/**
	 * Lets the caller decide whether to fetch another batch before handing it to addMoreData.
	 */
	boolean needsMoreData();

	void selectLanguageButton(Language language);
}
