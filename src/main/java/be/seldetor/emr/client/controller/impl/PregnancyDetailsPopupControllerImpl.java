/*
 * Runs a popup that shows one pregnancy at a time, taken from a map of pregnancies to their child
 * info, and lets the user step back and forth, delete the pregnancy, open it as a PDF or print it.
 * The model, the selection and the patient can all arrive before or after activate. The setters
 * store them and only push them to the view while active, and activate replays the stored state.
 * Navigation and deletion copy the map's keys into a list each time, so the map's key order is the
 * navigation order. Background work runs through doAsync with the view disabled until a callback
 * re-enables it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PregnancyDetailPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyDetailsPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyDetailsPopupView;
import be.seldetor.emr.client.view.PregnancyDetailsPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PregnancyDetailsPopupControllerImpl
        extends ControllerWithListenersImpl<PregnancyDetailPopupControllerListener>
        implements PregnancyDetailsPopupController, PregnancyDetailsPopupViewListener {

    private final PregnancyDetailsPopupView pregnancyDetailsPopupView;
    private final Injector injector;
    /**
     * The key order of this map is the order of the previous and next buttons; onDelete removes
     * entries from this same map object.
     */
    private Map<FXPregnancy, List<FXPregnancyChildInfo>> model;
    private FXPregnancy selectedItem;
    private Language recordLanguage;
    private FXPatient patient;

    @Inject
    public PregnancyDetailsPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                               final PregnancyDetailsPopupView view) {
        super(injector, context, dialogs, view);
        this.pregnancyDetailsPopupView = view;
        this.injector = injector;
    }

    @Override
    public void activate() {
        super.activate();
        pregnancyDetailsPopupView.setRecordLanguage(getRecordLanguage());
        updateViewDisable(isViewDisable());
        // With a model, pushes the stored selection, its child info and the navigation button
        // states to the view, because setModel skips the view while inactive; it also re-enables
        // the view.
        if (getModel() != null) {
            selectPregnancy(getSelectedItem());
        }
        pregnancyDetailsPopupView.addListener(this);
        pregnancyDetailsPopupView.attach();
    }

    @Override
    public void deactivate() {
        pregnancyDetailsPopupView.detach();
        pregnancyDetailsPopupView.removeListener(this);
        // Clears the view's content so a later activation only shows what setModel supplies.
        pregnancyDetailsPopupView.setModel(null, null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onClose() {
        listeners.forEach(l -> l.onCloseDetails());
    }

    @Override
    public void setModel(final Map<FXPregnancy, List<FXPregnancyChildInfo>> model, final FXPregnancy selectedItem) {
        Objects.requireNonNull(model, "Pregnancy info should not be null.");
        Objects.requireNonNull(selectedItem, "Selected pregnancy should not be null.");
        // The selection must be a key of the map, otherwise indexOf in navigation would return -1.
        if (!model.containsKey(selectedItem)) {
            throw new IllegalArgumentException("Pregnancies should contain the selected pregnancy");
        }

        setModel(model);
        setSelectedItem(selectedItem);
        selectPregnancy(selectedItem);
    }

    @Override
    public void onNavigateNext() {
        final List<FXPregnancy> pregnancies = new ArrayList<>(getModel().keySet());
        // Relies on the next button being disabled at the last index; with 3 pregnancies and index
        // 1 selected, this picks index 2, and selectPregnancy then disables next.
        selectPregnancy(pregnancies.get(pregnancies.indexOf(getSelectedItem()) + 1));
    }

    @Override
    public void onNavigatePrevious() {
        final List<FXPregnancy> pregnancies = new ArrayList<>(getModel().keySet());
        // Mirror of next: index 0 disables the previous button, so the index here stays at 0 or
        // above while that button state holds.
        selectPregnancy(pregnancies.get(pregnancies.indexOf(getSelectedItem()) - 1));
    }

    @Override
    public void onDelete() {
        // Stays disabled while the dialog is open; cancel re-enables it below, and on success
        // selectPregnancy re-enables it.
        setViewDisable(true);
        final FXPregnancy pregnancy = getSelectedItem();
        // Snapshot taken before removal, so its size and the index still include the deleted
        // pregnancy.
        final List<FXPregnancy> pregnancies = new ArrayList<>(getModel().keySet());
        final int index = pregnancies.indexOf(pregnancy);

        dialogs.messageKey("pregnancy.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                doAsync(() -> {
                    return injector.getInstance(PregnancyService.class).delete(pregnancy);
                }, response -> {
                    // Remove from internal model
                    getModel().remove(pregnancy);
                    // Inform our listeners that a pregnancy was deleted.
                    listeners.forEach(l -> l.onPregnancyDeleted());
                    // A size of 1 means the deleted pregnancy was the only one; no selection
                    // follows, so the view stays disabled here.
                    if (pregnancies.size() == 1) {
                        // We want to close the details view now if we removed the last element.
                        listeners.forEach(l -> l.onCloseDetails());
                    } else {
                        final int indexPrevious = index - 1;
                        final int indexNext = index + 1;
                        // If the last element is removed, we want to select the previous one, else the next one.
                        boolean lastElement = indexNext == pregnancies.size();
                        selectPregnancy(pregnancies.get(lastElement ? indexPrevious : indexNext));
                    }
                });
            } else {
                setViewDisable(false);
            }
        });
    }

    @Override
    public void onPdfPregnancy() {
        setViewDisable(true);
        final FXPregnancy pregnancy = getSelectedItem();
        // Pregnancy and child info are read before the task starts, so the task uses the selection
        // made at click time.
        final List<FXPregnancyChildInfo> pregnancyChildInfos = getModel().get(getSelectedItem());
        doAsync(() -> {
            final File pdf = injector.getInstance(PDFCreationService.class)
                    .createPregnancy(pregnancy, pregnancyChildInfos);
            injector.getInstance(HostServicesDelegate.class).showDocument(pdf);
            // Nothing is returned because the only effect is opening the document; the callback
            // only re-enables the view.
            return null;
        }, response -> setViewDisable(false));
    }

    @Override
    public void onPrintPregnancy() {
        setViewDisable(true);
        final FXPregnancy pregnancy = getSelectedItem();
        final List<FXPregnancyChildInfo> pregnancyChildInfos = getModel().get(getSelectedItem());
        doAsync(() -> {
            final File pdf = injector.getInstance(PDFCreationService.class).createPregnancy(pregnancy,
                    pregnancyChildInfos);
            // Same PDF generation as onPdfPregnancy, but the file is sent to the printer service.
            injector.getInstance(PrinterService.class).printLetter(pdf);
            return null;
        }, response -> setViewDisable(false));
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            // A null patient leaves the previous record language in place.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected Map<FXPregnancy, List<FXPregnancyChildInfo>> getModel() {
        return model;
    }

    protected void setModel(final Map<FXPregnancy, List<FXPregnancyChildInfo>> model) {
        this.model = model;
    }

    protected FXPregnancy getSelectedItem() {
        return selectedItem;
    }

    protected void setSelectedItem(final FXPregnancy selectedItem) {
        this.selectedItem = selectedItem;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // While inactive, activate passes the stored language to the view instead.
        if (isActive()) {
            pregnancyDetailsPopupView.setRecordLanguage(recordLanguage);
        }
    }

    private void selectPregnancy(final FXPregnancy pregnancy) {
        // To correctly handle the disabling of the previous and next button we need to know the the index
        // 0: it doesn't matter what the selected item is, the previous button should be disabled
        // > 0: the previous button can be enabled
        setSelectedItem(pregnancy);
        // Gives -1 if the pregnancy is not a key, which disables the previous button because -1 <=
        // 0.
        final int index = new ArrayList<>(getModel().keySet()).indexOf(pregnancy);
        // We first need to check if we are active or not. It is possible that the activate method is called after
        // setModel().
        if (isActive()) {
            pregnancyDetailsPopupView.setNavigationPreviousButtonDisable(index <= 0);
            // With 3 pregnancies, index 2 >= 2 disables next.
            pregnancyDetailsPopupView.setNavigationNextButtonDisable(index >= getModel().keySet().size() - 1);
            pregnancyDetailsPopupView.setModel(pregnancy, getModel().get(pregnancy));
            setViewDisable(false);
        }
    }
}
