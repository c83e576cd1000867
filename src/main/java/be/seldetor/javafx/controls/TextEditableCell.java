/*
 * A String table cell that shows its value as plain text, or a hint when the value is empty, and
 * swaps in a lazily created TextField while editing. createCellFactory gives every cell of a
 * column the same hint, tab targets and validator. Whether the cell is editing is read from
 * whether a graphic is set. startEdit installs the field, an accepted commit and cancel remove
 * it, and updateItem and commitEdit() branch on that. Key presses in the field go to the inherited
 * Enter, Escape and Tab handlers, and setInvalidStyle marks the field with a CSS class, a prompt and
 * a tooltip.
 */
package be.seldetor.javafx.controls;

import javafx.event.EventHandler;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Skin;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.skin.TooltipSkin;
import javafx.scene.input.KeyEvent;
import javafx.util.Callback;

public class TextEditableCell<S> extends EditableCell<S, String>
{
    // Standard Hint for TextEditableCell
    protected final Callback<TextEditableCell<S>, String> hintProvider;

    /* Creates a text cell for the given view. The hint is shown when no value is set */
    public TextEditableCell(final IEditableCellView<S> view, final Callback<TextEditableCell<S>, String> hintProvider)
    {
        super(view);
        this.hintProvider = hintProvider;
    }

    /* Creates CallBack function which create TextEditableCell cells with created rules */
    public static <S> Callback<TableColumn<S, String>, TableCell<S, String>> createCellFactory(final EditableTableView<S> table,
                                    final Callback<TextEditableCell<S>, String> hintProvider,
                                    final int prevFocusCellIndex,
                                    final int nextFocusCellIndex,
                                    final Callback<String, String> validator)
    {
        return new Callback<TableColumn<S, String>, TableCell<S, String>>()
        {
            @Override
            public TableCell<S, String> call(final TableColumn<S, String> column)
            {
                // The table is passed as the cell's view, so each cell created for the column
                // reports to the same EditableTableView.
                TextEditableCell<S> cell = new TextEditableCell<S>(table, hintProvider);
                cell.setPrevEditTabIndex(prevFocusCellIndex);
                cell.setNextEditTabIndex(nextFocusCellIndex);
                cell.setValidateCallback(validator);
                return cell;
            }
        };
    }

    /* On Startup Cell is a label.
     When startEdit method triggers, label is converted to a texfield
     and requested focus, with cursor positioned at the end of the text */
    @Override
    public void startEdit()
    {
        super.startEdit();

        // An empty row gets no field and stays in text-only display even though super.startEdit
        // has run.
        if (!isEmpty())
        {
            TextField t = getTextField();
            t.setText(getString());
            setGraphic(t);
            setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
            t.requestFocus();
            // The field must be focused before end() moves the caret past the last character, so
            // typing appends rather than replaces.
            t.end();
        }
    }

    /* Cancel operation shows the item, or the hint if existing, as
       a Label and removes the TextField */
    @Override
    public void customCancelEdit()
    {
        super.customCancelEdit();
        // Shows the hint again when the item is null or empty, then drops the field so the cell is
        // back to text-only display.
        setTextWithHint(getItem());
        setGraphic(null);
        setContentDisplay(ContentDisplay.TEXT_ONLY);
    }

    /* Commits the value and shows it, or the hint, as a Label again; a value that fails
       validation leaves the edit open, with the typed text in the marked field */
    @Override
    public void commitEdit(final String newValue)
    {
        super.commitEdit(newValue);
        if (isEditing()) return;
        setTextWithHint(getItem());
        setGraphic(null);
        setContentDisplay(ContentDisplay.TEXT_ONLY);
    }

    @Override
    public void commitEdit()
    {
        // The graphic is only set while editing, so without it there is no edited text to commit
        // and this call does nothing.
        if (getGraphic() != null) commitEdit(getTextField().getText());
    }

    public void setTextWithHint(final String text)
    {
        // Both null and "" count as empty; text holding only spaces is shown as it is.
        if ((text == null || text.isEmpty()) && hintProvider != null)
        {
            setText(hintProvider.call(this));
        }
        else
        {
            setText(text);
        }
    }

    // Gets or Creates the textbox for this specific cell
    public TextField getTextField()
    {
        // The field is created on first use and then reused for every later edit of this cell.
        if (textField == null)
        {
            textField = createTextField();
        }
        return textField;
    }

    private TextField textField;
////////////////////////////////////////////////////// Cell Overrides //////////////////////////////////////////////////////////

    /* Override update item from super and shows TextField and updated it's value. If something is empty
       value is set to Null */
     @Override
     protected void updateItem(final String item, final boolean empty)
     {
         super.updateItem(item, empty);

         // Empty rows clear both text and field so a recycled cell shows nothing from its previous
         // row.
         if(empty)
         {
             setText(null);
             setGraphic(null);
         }
         else if (getGraphic() != null)
         {
             // While editing, a new item refreshes the field's text instead of the label, so the
             // open editor shows the current value.
             getTextField().setText(getString());
         }
         else
         {
             setTextWithHint(item);
         }
     }

    // Create TextField
    protected TextField createTextField()
    {
        TextField textBox = new TextField();
        // Only Enter, Escape and Tab are handled here; all other keys reach the TextField's normal
        // typing behaviour.
        textBox.setOnKeyPressed(new EventHandler<KeyEvent>()
        {
            @Override
            public void handle(final KeyEvent event)
            {
                switch (event.getCode())
                {
                    case ENTER: onEnterPressed(event);
                                break;
                    case ESCAPE:onEscPressed(event);
                                break;
                    case TAB: onTabPressed(event);
                      break;
                    default: break;
                }
            }
        });
        return textBox;
    }

    @Override
    protected void setInvalidStyle(final String message)
    {
        TextField textField = getTextField();

        if(message != null)
        {
            // The class check stops the class from being added twice. While the class is present,
            // another message leaves the earlier prompt and tooltip in place.
            if(!textField.getStyleClass().contains("validation-error"))
            {
                textField.getStyleClass().add("validation-error");
                textField.setPromptText(message);
                Tooltip tooltip = new Tooltip(message);
                tooltip.setSkin((Skin<?>) new TooltipSkin(tooltip));
                textField.setTooltip(tooltip);
            }
        }
        else if(textField.getStyleClass().contains("validation-error"))
        {
            // A null message clears the error state, but only if it was set, so repeated valid
            // calls change nothing.
            textField.getStyleClass().remove("validation-error");
            textField.setPromptText(null);
            Tooltip.uninstall(textField, textField.getTooltip());
        }
    }
}
