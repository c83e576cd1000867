/*
 * Provides a Dropup of letter receivers. It replaces the list cell factory so that each cell shows
 * either a graphic or text for its item, marks contact persons with a style class, and on a click
 * passes the item to the selected-action callback and closes the popup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.ListCellBase;

import javafx.scene.control.ListView;
import javafx.stage.Window;

public class LetterReceiverDropup extends Dropup<FXLetterReceiver> {

    public LetterReceiverDropup(Window root, boolean popupButtonVisible, boolean arrowDownButtonVisible, boolean richContent) {
        super(root, popupButtonVisible, arrowDownButtonVisible, richContent);
    }

    @Override
    protected ListView<FXLetterReceiver> createListView(boolean withTooltip) {
        // The base class builds and configures the list first. Only the cell factory is swapped
        // afterwards.
        var listview = super.createListView(withTooltip);

        // Custom cell implementation to apply style if contact is person
        listview.setCellFactory(view -> new ListCellBase<FXLetterReceiver>() {
            @Override
            protected void updateNonEmpty(FXLetterReceiver item) {
                // Rich content renders the item as a node, otherwise as plain text, using the
                // converters inherited from Dropup.
                if (getRichContent()) {
                    setGraphic(convertItemToNode(item));
                } else {
                    setText(convertItemToString(item));
                }

                boolean isContactPerson = item.getContactPerson();
                if(isContactPerson) {
                    getStyleClass().add("contacts-dropup-contactperson");
                } else {
                    // Cells are reused for different items, so the class must be removed here.
                    // Otherwise a recycled cell would keep the contact-person style for a
                    // non-contact item.
                    getStyleClass().removeAll("contacts-dropup-contactperson");
                }

                // Replaced on every update, so a click always acts on the item the cell currently
                // shows. Because the count only has to exceed zero, a single click selects.
                setOnMouseClicked(mouseEvent -> {
                    if(getOnSelectedAction() != null && mouseEvent.getClickCount() > 0) {
                        getOnSelectedAction().call(item);
                        hidePopup();
                    }
                });
            }

            @Override
            protected void updateEmpty() {
                super.updateEmpty();
                // An empty cell drops the contact-person style so that blank rows are not styled.
                getStyleClass().removeAll("contacts-dropup-contactperson");
                setOnMouseClicked(null);
            }
        });

        return listview;
    }
}
