/*
 * Reuses the journal controller base to list a patient's contacts in a popup where the user ticks
 * the ones to add. Every batch of journal entries passing through setModel or addMoreData is first
 * reset to expanded and unselected. The search request is narrowed to skip hidden contacts, and
 * the base's preselection and extra-data steps are turned into no-ops. On add, only the ticked
 * entries go to listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddContactPopupController;
import be.seldetor.emr.client.controller.AddContactPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AddContactPopupView;
import be.seldetor.emr.client.view.AddContactPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainerData;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

public class AddContactPopupControllerImpl extends AbstractJournalControllerImpl<AddContactPopupControllerListener> implements AddContactPopupController, AddContactPopupViewListener {

    private final AddContactPopupView addContactPopupView;

    @Inject
    public AddContactPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AddContactPopupView addContactPopupView) {
        super(injector, context, dialogs, addContactPopupView);
        this.addContactPopupView = addContactPopupView;
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());
        addContactPopupView.setRecordLanguage(getRecordLanguage());
        addContactPopupView.setModel(getModel());
        refreshContacts(true);

        addContactPopupView.addListener(this);
        addContactPopupView.attach();
    }

    @Override
    public void deactivate() {
        addContactPopupView.detach();
        addContactPopupView.removeListener(this);
        addContactPopupView.setModel(null);
        updateViewDisable(false);

        super.deactivate();
    }

    //----------------------------> Listener events

    @Override
    public void onCancel() {
        listeners.forEach(AddContactPopupControllerListener::onAddContactCancel);
    }

    @Override
    public void onAdd() {
        // Reads the ticked flag straight from the model's entries, which prepareData cleared when
        // they were loaded.
        List<FXJournalEntryData> selectedData = getModel().getJournalEntries().stream()
                .filter(FXJournalEntryData::isSelected)
                .collect(Collectors.toList());
        listeners.forEach(l -> l.onAddContacts(selectedData));
    }

    //----------------------------> Overridden methods

    @Override
    protected void setModel(final FXJournalEntriesContainerData model) {
        // Entries are reset before the base stores them, so no entry arrives collapsed or already
        // ticked.
        prepareData(model);

        super.setModel(model);
    }

    @Override
    protected void addMoreData(final FXJournalEntriesContainerData newJournalEntriesContainerData) {
        prepareData(newJournalEntriesContainerData);

        super.addMoreData(newJournalEntriesContainerData);
    }

    @Override
    protected PaginatedSearchJournalRequest buildSearchRequest() {
        PaginatedSearchJournalRequest paginatedSearchJournalRequest = super.buildSearchRequest();
        // The base request is kept as built, with only the hidden-contact filter switched on.
        paginatedSearchJournalRequest.setFilterHiddenContacts(true);
        return paginatedSearchJournalRequest;
    }

    @Override
    protected void selectPreselectedContact() {
        //do not call super
    }

    @Override
    protected void loadOtherData(final FXPatient patient) {
        //do not call super
    }

    //----------------------------> Private Helpers

    private void prepareData(final FXJournalEntriesContainerData containerData) {
        // A null container is skipped and passed to the base unchanged.
        if(containerData != null) {
            containerData.getJournalEntries().forEach(entry -> {
                entry.setCollapsed(false);
                entry.setSelected(false);
            });
        }
    }

}
