/*
 * Supplies a clinical label code component whose input is a multi-line dropup text area, creating
 * that dropup for the base component and narrowing when a clinical label quick search is run.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.MultiLinesDropup;
import be.seldetor.javafx.util.FXTools;

import java.util.Set;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class FXMultiLinesCodeComponent extends FXAbstractCodeComponent<MultiLinesDropup<ClinicalLabel>> {

    public FXMultiLinesCodeComponent(Context context, @Root Stage root, Boolean buttonsNextToDropup) {
        super(context, root, buttonsNextToDropup);
    }

    public TextArea getTextArea() {
        return getClinicalLabelDropup().getTextArea();
    }

    @Override
    protected MultiLinesDropup<ClinicalLabel> createClinicalLabelDropup() {
        // The dropup opens downward, lists at most 10 labels and is sized in ems scaled to the
        // screen.
        MultiLinesDropup<ClinicalLabel> titleFieldDropup = new MultiLinesDropup<>(getRoot(), false, true);
        titleFieldDropup.setOrientation(DropupOrientation.BOTTOM);
        titleFieldDropup.setLimit(10);
        titleFieldDropup.setPrefWidth(FXTools.scaleEmsToScreen(20.83));
        titleFieldDropup.setMaxWidth(FXTools.scaleEmsToScreen(46.25));
        titleFieldDropup.setMinHeight(FXTools.scaleEmsToScreen(2.08));
        titleFieldDropup.getTextArea().setMinHeight(FXTools.scaleEmsToScreen(2.0));
        // Text changes go to the base component's listener, which drives quick searching.
        titleFieldDropup.textProperty().addListener(getTextChangeListener());
        titleFieldDropup.getTextInputField().setId("MultiLinesDropup");
        return titleFieldDropup;
    }

    @Override
    protected boolean isClinicalLabelQuickSearchNeeded(String textValue) {
        // On top of the base rule, text containing a newline or longer than 60 characters skips
        // quick search; a 61-character label, for example, never triggers it.
        return super.isClinicalLabelQuickSearchNeeded(textValue) && !textValue.contains("\n") && textValue.length() <= 60;
    }

    // Finds the Group that holds the rendered text nodes, or null when there is none
    protected Group getGroup() {
        Group group = null;
        // The ".text" style-class lookup covers this node and all its descendants; the loop stops
        // at the first Text node whose parent is a Group.
        Set<Node> texts = lookupAll(".text");
        for (Node text : texts) {
            if (text instanceof Text && text.getParent() instanceof Group) {
                group = (Group) text.getParent();
                break;
            }
        }
        return group;
    }
}
