/*
 * Dropup of person search results with a custom cell. Each cell shows the item's text and marks
 * contact persons with a style class. A click hands the item to the selected action and closes the
 * popup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.ListCellBase;

import javafx.scene.control.ListView;
import javafx.stage.Window;

public class ContactsDropup extends Dropup<FXSearchPersonResponse> {

    public ContactsDropup(final Window window, final boolean popupButtonVisible, final boolean arrowDownButtonVisible,
            final boolean richContent) {
        super(window, popupButtonVisible, arrowDownButtonVisible, richContent);
    }

    @Override
    protected ListView<FXSearchPersonResponse> createListView(final boolean richContent) {
        final ListView<FXSearchPersonResponse> listView = super.createListView(richContent);
        listView.setCellFactory(list -> new ListCellBase<FXSearchPersonResponse>() {

            @Override
            protected void updateNonEmpty(final FXSearchPersonResponse fxSearchPersonResponse) {
                setText(convertItemToString(fxSearchPersonResponse));
                // A result counts as a contact person only when it has an address-book entry and
                // that entry's contact-person flag is set.
                final boolean isContactPerson = fxSearchPersonResponse.getAddressBookEntry() != null &&
                        fxSearchPersonResponse.getAddressBookEntry().getContactPerson();
                if (isContactPerson) {
                    getStyleClass().add("contacts-dropup-contactperson");
                } else {
                    // Cells are reused for different items, so the class must be dropped for
                    // non-contact persons; removeAll also clears any copies added by earlier
                    // updates.
                    getStyleClass().removeAll("contacts-dropup-contactperson");
                }
                // The handler is replaced on each update, so a click always refers to the item the
                // cell shows now. It does nothing while no selected action is set.
                setOnMouseClicked(mouseEvent -> {
                    if (getOnSelectedAction() != null && mouseEvent.getClickCount() > 0) {
                        getOnSelectedAction().call(fxSearchPersonResponse);
                        hidePopup();
                    }
                });
            }

            @Override
            protected void updateEmpty() {
                super.updateEmpty();
                // An emptied cell loses the contact-person marking left over from its last item.
                getStyleClass().removeAll("contacts-dropup-contactperson");
                setOnMouseClicked(null);
            }
        });
        return listView;
    }
}
