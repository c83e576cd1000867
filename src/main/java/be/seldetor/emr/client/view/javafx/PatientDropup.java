/*
 * A patient search dropup whose list cells show each patient's text, mark archived patients with a
 * style class, and run the selection action on click before hiding the popup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.ListCellBase;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.stage.Window;

public class PatientDropup extends Dropup<FXSearchPatientResponseItem> {

    public PatientDropup(final Window root) {
        super(root);
    }

    public PatientDropup(final Window root, final boolean popupButtonVisible, final boolean arrowDownButtonVisible) {
        super(root, popupButtonVisible, arrowDownButtonVisible, false);
    }

    @Override
    protected ListView<FXSearchPatientResponseItem> createListView(boolean withTooltip) {
        final ListView<FXSearchPatientResponseItem> listview = super.createListView(withTooltip);
        // This replaces any cell factory set by the superclass. ListView reuses cells, so each
        // update must reset the style and click handler for the new item.
        listview.setCellFactory(listView -> {
            final ListCell<FXSearchPatientResponseItem> cell = new ListCellBase<>() {
                @Override
                public void updateNonEmpty(FXSearchPatientResponseItem item) {
                    setText(convertItemToString(item));
                    final boolean isArchived = item.getArchived();
                    if (isArchived) {
                        getStyleClass().add("homeview-dropup-archived");
                    } else {
                        // removeAll drops every copy, including duplicates that add can leave when
                        // a reused cell shows archived items repeatedly.
                        getStyleClass().removeAll("homeview-dropup-archived");
                    }
                    setOnMouseClicked(mouseEvent -> {
                        // getClickCount() is at least 1 on a click, so a single click selects the
                        // item. The handler is set again on each update, so it always captures the
                        // current item.
                        if (getOnSelectedAction() != null && mouseEvent.getClickCount() > 0) {
                            getOnSelectedAction().call(item);
                            hidePopup();
                        }
                    });

                }

                @Override
                protected void updateEmpty() {
                    super.updateEmpty();
                    setOnMouseClicked(null);
                }
            };
            return cell;
        });

        return listview;
    }
}
