/*
 * Maps any object to a result of type T according to its runtime type, covering JavaFX scene,
 * control, chart, shape, effect, paint, transform, layout and input types. doSwitch runs one long
 * if-else chain of instanceof tests and takes only the first branch that matches. That branch
 * casts the input once, then calls case methods from the most specific type up through the more
 * general ones written in that branch, stopping at the first non-null answer and ending at
 * caseObject. Every case method here returns null, so a subclass overrides just the cases it
 * needs, and a null reply means "not handled, try the next more general case". The class itself
 * declares no fields, so nothing is kept between calls.
 */
package be.seldetor.javafx.util;

import javafx.scene.Camera;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.ImageCursor;
import javafx.scene.Node;
import javafx.scene.ParallelCamera;
import javafx.scene.Parent;
import javafx.scene.PerspectiveCamera;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.SnapshotResult;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.Axis;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.BubbleChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.Chart;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.StackedAreaChart;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.ValueAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Cell;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Control;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.FocusModel;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.IndexRange;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.Pagination;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioButton;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Slider;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.control.cell.ChoiceBoxListCell;
import javafx.scene.control.cell.ChoiceBoxTableCell;
import javafx.scene.control.cell.ChoiceBoxTreeCell;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.ComboBoxTreeCell;
import javafx.scene.control.cell.MapValueFactory;
import javafx.scene.control.cell.ProgressBarTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldListCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.control.cell.TextFieldTreeCell;
import javafx.scene.effect.Blend;
import javafx.scene.effect.Bloom;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.ColorInput;
import javafx.scene.effect.DisplacementMap;
import javafx.scene.effect.DropShadow;
import javafx.scene.effect.Effect;
import javafx.scene.effect.FloatMap;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.effect.Glow;
import javafx.scene.effect.ImageInput;
import javafx.scene.effect.InnerShadow;
import javafx.scene.effect.Light;
import javafx.scene.effect.Lighting;
import javafx.scene.effect.MotionBlur;
import javafx.scene.effect.PerspectiveTransform;
import javafx.scene.effect.Reflection;
import javafx.scene.effect.SepiaTone;
import javafx.scene.effect.Shadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.scene.image.WritablePixelFormat;
import javafx.scene.input.Clipboard;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.InputMethodTextRun;
import javafx.scene.input.KeyCharacterCombination;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.Mnemonic;
import javafx.scene.input.TouchPoint;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.ConstraintsBase;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Paint;
import javafx.scene.paint.RadialGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Arc;
import javafx.scene.shape.ArcTo;
import javafx.scene.shape.Circle;
import javafx.scene.shape.ClosePath;
import javafx.scene.shape.CubicCurve;
import javafx.scene.shape.CubicCurveTo;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.HLineTo;
import javafx.scene.shape.Line;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.QuadCurve;
import javafx.scene.shape.QuadCurveTo;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.SVGPath;
import javafx.scene.shape.Shape;
import javafx.scene.shape.VLineTo;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.transform.Affine;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Scale;
import javafx.scene.transform.Shear;
import javafx.scene.transform.Transform;
import javafx.scene.transform.Translate;

/**
 * T is whatever the caller wants back for each object. Null also serves as the fall-through
 * signal, so a case cannot end the chain by returning null: the search moves on to the next more
 * general case and, at worst, ends with caseObject's value.
 */
public class FXSwitch<T> {


    /**
     * Exactly one branch runs per call, picked by the first instanceof test that holds. A null
     * input fails every instanceof test, lands in the final else and reaches caseObject(null).
     * Each branch for a subtype sits above the branch for its supertype; otherwise the supertype
     * branch would catch the subtype first and its specific case would never be called. For
     * example, a PasswordField is caught by its own branch, which tries casePasswordField,
     * caseTextField, caseTextInputControl, caseControl, caseParent, caseNode and caseObject in
     * turn.
     */
    public T doSwitch(final Object objectInput) {
        // The cell-editor subclasses come first because each would also pass the TreeCell,
        // TableCell, ListCell, IndexedCell and Cell tests further down. The first true test
        // decides the whole call, so moving a general test above a specific one would route the
        // specific type into the general chain without any error.
        if (objectInput instanceof TextFieldTreeCell<?>) {
            // The cast cannot fail after the instanceof test. The wildcard leaves the item type
            // unknown, so case methods receive TextFieldTreeCell<?> and cannot assume an element
            // type.
            var object = (TextFieldTreeCell<?>) objectInput;
            // The result is typed T. A non-null answer here makes every following guard false, so
            // no more general case is ever consulted.
            var result = caseTextFieldTreeCell(object);
            if (result == null) result = caseTreeCell(object);
            // Only a null from caseTreeCell lets this run; the chain climbs one level of the type
            // hierarchy per step.
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            // Example: if a subclass overrides only caseLabeled to return "L", a TextFieldTreeCell
            // goes through caseTextFieldTreeCell, caseTreeCell, caseIndexedCell and caseCell (all
            // null), then stops at caseLabeled with "L". caseControl, caseParent, caseNode and
            // caseObject are never called.
            if (result == null) result = caseLabeled(object);
            // From caseControl the chain goes straight to caseParent, so caseRegion is never part
            // of a control branch and overriding it has no effect on cells, buttons or other
            // controls routed here.
            if (result == null) result = caseControl(object);
            // A case that does some work but still returns null lets the next level run too, so
            // one call can trigger side effects at several levels of the chain.
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            // This is null only when every step in the chain returned null, which is always the
            // case for this class used without overrides.
            return result;
        } else if (objectInput instanceof CheckBoxTableCell<?, ?>) {
            // Checked-style table cells pass through caseCheckBoxTableCell and then caseTableCell
            // before reaching the shared IndexedCell-to-Object tail.
            var object = (CheckBoxTableCell<?, ?>) objectInput;
            var result = caseCheckBoxTableCell(object);
            if (result == null) result = caseTableCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ChoiceBoxListCell<?>) {
            // A ChoiceBoxListCell reaches caseListCell after its own case and never touches the
            // table or tree cell cases.
            var object = (ChoiceBoxListCell<?>) objectInput;
            var result = caseChoiceBoxListCell(object);
            if (result == null) result = caseListCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ComboBoxTreeCell<?>) {
            // This mirrors the TextFieldTreeCell chain: specific case, then caseTreeCell, then the
            // shared cell tail.
            var object = (ComboBoxTreeCell<?>) objectInput;
            var result = caseComboBoxTreeCell(object);
            if (result == null) result = caseTreeCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ChoiceBoxTableCell<?, ?>) {
            // A table cell with a choice box editor; a null from its own case hands it to
            // caseTableCell.
            var object = (ChoiceBoxTableCell<?, ?>) objectInput;
            var result = caseChoiceBoxTableCell(object);
            if (result == null) result = caseTableCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CheckBoxListCell<?>) {
            // CheckBoxListCell goes specific case, then caseListCell, then caseIndexedCell and
            // upward.
            var object = (CheckBoxListCell<?>) objectInput;
            var result = caseCheckBoxListCell(object);
            if (result == null) result = caseListCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ComboBoxTableCell<?, ?>) {
            // Like the other table cell editors, this branch must stay above the plain TableCell
            // test or caseComboBoxTableCell would never be called.
            var object = (ComboBoxTableCell<?, ?>) objectInput;
            var result = caseComboBoxTableCell(object);
            if (result == null) result = caseTableCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ComboBoxListCell<?>) {
            // List cell with a combo box editor; the fallback after its own case is caseListCell.
            var object = (ComboBoxListCell<?>) objectInput;
            var result = caseComboBoxListCell(object);
            if (result == null) result = caseListCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CheckBoxTreeCell<?>) {
            // Tree cell with check boxes; the fallback after its own case is caseTreeCell.
            var object = (CheckBoxTreeCell<?>) objectInput;
            var result = caseCheckBoxTreeCell(object);
            if (result == null) result = caseTreeCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ChoiceBoxTreeCell<?>) {
            // Same shape as the other tree cell editors; a null from caseChoiceBoxTreeCell lets
            // caseTreeCell decide.
            var object = (ChoiceBoxTreeCell<?>) objectInput;
            var result = caseChoiceBoxTreeCell(object);
            if (result == null) result = caseTreeCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TextFieldTableCell<?, ?>) {
            // Table cell with a text field editor; the fallback after its own case is
            // caseTableCell.
            var object = (TextFieldTableCell<?, ?>) objectInput;
            var result = caseTextFieldTableCell(object);
            if (result == null) result = caseTableCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ProgressBarTableCell<?>) {
            // The only ProgressBar-related cell branch. Its chain goes through the table cell
            // cases, not through caseProgressBar or caseProgressIndicator.
            var object = (ProgressBarTableCell<?>) objectInput;
            var result = caseProgressBarTableCell(object);
            if (result == null) result = caseTableCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TextFieldListCell<?>) {
            // Placed with the other editor cells ahead of the plain ListCell branch, which would
            // otherwise catch it.
            var object = (TextFieldListCell<?>) objectInput;
            var result = caseTextFieldListCell(object);
            if (result == null) result = caseListCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TableRow<?>) {
            // TableRow's chain skips caseTableCell and caseListCell and goes straight from
            // caseTableRow to caseIndexedCell.
            var object = (TableRow<?>) objectInput;
            var result = caseTableRow(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ListCell<?>) {
            // Plain list cells, and list cells with no editor branch of their own, end up here
            // once the editor branches above have been passed.
            var object = (ListCell<?>) objectInput;
            var result = caseListCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TableCell<?, ?>) {
            // Reached by any TableCell that is not one of the five editor cells tested earlier.
            var object = (TableCell<?, ?>) objectInput;
            var result = caseTableCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SplitMenuButton) {
            // Tested before MenuButton because the chain treats SplitMenuButton as a MenuButton;
            // the reverse order would hide caseSplitMenuButton.
            var object = (SplitMenuButton) objectInput;
            var result = caseSplitMenuButton(object);
            if (result == null) result = caseMenuButton(object);
            if (result == null) result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof RadioButton) {
            // RadioButton must come before ToggleButton: its chain tries caseRadioButton and then
            // caseToggleButton before the ButtonBase tail.
            var object = (RadioButton) objectInput;
            var result = caseRadioButton(object);
            if (result == null) result = caseToggleButton(object);
            if (result == null) result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TreeCell<?>) {
            // Tree cells with no editor branch of their own land here, after the four tree cell
            // editors above.
            var object = (TreeCell<?>) objectInput;
            var result = caseTreeCell(object);
            if (result == null) result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Hyperlink) {
            // Hyperlink's chain goes directly from its own case to caseButtonBase, with no
            // caseButton step.
            var object = (Hyperlink) objectInput;
            var result = caseHyperlink(object);
            if (result == null) result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ScatterChart<?, ?>) {
            // Every XY chart branch follows the same pattern, caseXYChart then caseChart then
            // caseRegion. Charts are not controls here, so caseControl is never consulted for
            // them.
            var object = (ScatterChart<?, ?>) objectInput;
            var result = caseScatterChart(object);
            if (result == null) result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ToggleButton) {
            // Plain toggle buttons; RadioButton was caught earlier, so only non-radio toggles
            // reach this chain.
            var object = (ToggleButton) objectInput;
            var result = caseToggleButton(object);
            if (result == null) result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof NumberAxis) {
            // NumberAxis goes through caseValueAxis before caseAxis, while CategoryAxis, tested
            // later, skips caseValueAxis.
            var object = (NumberAxis) objectInput;
            var result = caseNumberAxis(object);
            if (result == null) result = caseValueAxis(object);
            if (result == null) result = caseAxis(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof BubbleChart<?, ?>) {
            // Bubble charts share the XYChart tail with the other XY charts.
            var object = (BubbleChart<?, ?>) objectInput;
            var result = caseBubbleChart(object);
            if (result == null) result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof MenuButton) {
            // MenuButton instances that are not SplitMenuButton land here; a null from
            // caseMenuButton goes on to caseButtonBase.
            var object = (MenuButton) objectInput;
            var result = caseMenuButton(object);
            if (result == null) result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof StackedAreaChart<?, ?>) {
            // StackedAreaChart has its own branch and does not pass through caseAreaChart, so a
            // result from caseAreaChart does not cover it.
            var object = (StackedAreaChart<?, ?>) objectInput;
            var result = caseStackedAreaChart(object);
            if (result == null) result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof PasswordField) {
            // PasswordField precedes TextField so casePasswordField gets first say; its chain
            // continues through caseTextField.
            var object = (PasswordField) objectInput;
            var result = casePasswordField(object);
            if (result == null) result = caseTextField(object);
            if (result == null) result = caseTextInputControl(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof BarChart<?, ?>) {
            // Bar charts continue to caseXYChart; StackedBarChart has its own branch and never
            // calls caseBarChart.
            var object = (BarChart<?, ?>) objectInput;
            var result = caseBarChart(object);
            if (result == null) result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof AreaChart<?, ?>) {
            // Area charts, apart from the stacked variant caught earlier, reach caseAreaChart
            // here.
            var object = (AreaChart<?, ?>) objectInput;
            var result = caseAreaChart(object);
            if (result == null) result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof LineChart<?, ?>) {
            // Line charts fall back to caseXYChart when caseLineChart returns null.
            var object = (LineChart<?, ?>) objectInput;
            var result = caseLineChart(object);
            if (result == null) result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CheckBox) {
            // CheckBox goes from its own case straight to caseButtonBase.
            var object = (CheckBox) objectInput;
            var result = caseCheckBox(object);
            if (result == null) result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof StackedBarChart<?, ?>) {
            // Stacked bar charts have a branch of their own; their chain does not include
            // caseBarChart.
            var object = (StackedBarChart<?, ?>) objectInput;
            var result = caseStackedBarChart(object);
            if (result == null) result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Button) {
            // Button is tested only after every more specific ButtonBase type, so it receives
            // plain buttons and any Button subclasses without a branch of their own.
            var object = (Button) objectInput;
            var result = caseButton(object);
            if (result == null) result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof IndexedCell<?>) {
            // Catches IndexedCell instances that are none of the list, table, tree or row cells
            // above, starting the chain at caseIndexedCell.
            var object = (IndexedCell<?>) objectInput;
            var result = caseIndexedCell(object);
            if (result == null) result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof StackPane) {
            // The layout panes each start with their own case, then casePane, caseRegion,
            // caseParent, caseNode and caseObject.
            var object = (StackPane) objectInput;
            var result = caseStackPane(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TextArea) {
            // TextArea's chain skips caseTextField and goes from caseTextArea to
            // caseTextInputControl.
            var object = (TextArea) objectInput;
            var result = caseTextArea(object);
            if (result == null) result = caseTextInputControl(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ButtonBase) {
            // Any ButtonBase not matched by a more specific button branch above starts here at
            // caseButtonBase.
            var object = (ButtonBase) objectInput;
            var result = caseButtonBase(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof PieChart) {
            // PieChart is not an XY chart in this chain: after casePieChart comes caseChart
            // directly.
            var object = (PieChart) objectInput;
            var result = casePieChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof FlowPane) {
            // Flow panes fall back through casePane.
            var object = (FlowPane) objectInput;
            var result = caseFlowPane(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof XYChart<?, ?>) {
            // XY charts of types without a branch of their own start at caseXYChart.
            var object = (XYChart<?, ?>) objectInput;
            var result = caseXYChart(object);
            if (result == null) result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof VBox) {
            // Vertical box layouts fall back through casePane.
            var object = (VBox) objectInput;
            var result = caseVBox(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ValueAxis<?>) {
            // Value axes other than NumberAxis start at caseValueAxis.
            var object = (ValueAxis<?>) objectInput;
            var result = caseValueAxis(object);
            if (result == null) result = caseAxis(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Cell<?>) {
            // Cells that are not IndexedCell instances start at caseCell and skip caseIndexedCell.
            var object = (Cell<?>) objectInput;
            var result = caseCell(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof BorderPane) {
            // Border panes fall back through casePane.
            var object = (BorderPane) objectInput;
            var result = caseBorderPane(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof HBox) {
            // Horizontal box layouts fall back through casePane.
            var object = (HBox) objectInput;
            var result = caseHBox(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TextField) {
            // Text fields other than PasswordField start at caseTextField.
            var object = (TextField) objectInput;
            var result = caseTextField(object);
            if (result == null) result = caseTextInputControl(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof AnchorPane) {
            // Anchor panes fall back through casePane.
            var object = (AnchorPane) objectInput;
            var result = caseAnchorPane(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ProgressBar) {
            // ProgressBar precedes ProgressIndicator so caseProgressBar gets first say; a null
            // passes to caseProgressIndicator.
            var object = (ProgressBar) objectInput;
            var result = caseProgressBar(object);
            if (result == null) result = caseProgressIndicator(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CategoryAxis) {
            // CategoryAxis goes from its own case straight to caseAxis, with no caseValueAxis
            // step.
            var object = (CategoryAxis) objectInput;
            var result = caseCategoryAxis(object);
            if (result == null) result = caseAxis(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TilePane) {
            // Tile panes fall back through casePane.
            var object = (TilePane) objectInput;
            var result = caseTilePane(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof GridPane) {
            // Grid panes fall back through casePane.
            var object = (GridPane) objectInput;
            var result = caseGridPane(object);
            if (result == null) result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ColorPicker) {
            // ColorPicker's chain is caseColorPicker then caseComboBoxBase, and never
            // caseComboBox.
            var object = (ColorPicker) objectInput;
            var result = caseColorPicker(object);
            if (result == null) result = caseComboBoxBase(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ComboBox<?>) {
            // ComboBox falls back to caseComboBoxBase after its own case.
            var object = (ComboBox<?>) objectInput;
            var result = caseComboBox(object);
            if (result == null) result = caseComboBoxBase(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Label) {
            // Label sits just above TitledPane and the generic Labeled branch; both Label and
            // TitledPane fall back to caseLabeled.
            var object = (Label) objectInput;
            var result = caseLabel(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TitledPane) {
            // TitledPane's chain goes from its own case to caseLabeled and then caseControl.
            var object = (TitledPane) objectInput;
            var result = caseTitledPane(object);
            if (result == null) result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Pane) {
            // Pane subclasses with no branch of their own, and plain Pane instances, start here at
            // casePane.
            var object = (Pane) objectInput;
            var result = casePane(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Pagination) {
            // This and the following control branches have no intermediate level: their own case,
            // then caseControl, caseParent, caseNode and caseObject.
            var object = (Pagination) objectInput;
            var result = casePagination(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TreeView<?>) {
            // Tree views fall back directly to caseControl.
            var object = (TreeView<?>) objectInput;
            var result = caseTreeView(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Slider) {
            // Sliders fall back directly to caseControl.
            var object = (Slider) objectInput;
            var result = caseSlider(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ProgressIndicator) {
            // ProgressIndicator instances that are not ProgressBar start here.
            var object = (ProgressIndicator) objectInput;
            var result = caseProgressIndicator(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TabPane) {
            // Tab panes fall back directly to caseControl. The Tab objects themselves are matched
            // much later, through caseTab and caseObject only.
            var object = (TabPane) objectInput;
            var result = caseTabPane(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TableView<?>) {
            // Table views fall back directly to caseControl. TableColumn objects are matched
            // later, outside the Node chain.
            var object = (TableView<?>) objectInput;
            var result = caseTableView(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Accordion) {
            // Accordions fall back directly to caseControl.
            var object = (Accordion) objectInput;
            var result = caseAccordion(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TextInputControl) {
            // TextInputControl subclasses other than TextField, PasswordField and TextArea start
            // at caseTextInputControl.
            var object = (TextInputControl) objectInput;
            var result = caseTextInputControl(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Chart) {
            // Chart subclasses other than PieChart and XYChart start here at caseChart.
            var object = (Chart) objectInput;
            var result = caseChart(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SplitPane) {
            // Split panes fall back directly to caseControl.
            var object = (SplitPane) objectInput;
            var result = caseSplitPane(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof MenuBar) {
            // Menu bars fall back directly to caseControl. The menus inside them are MenuItem
            // objects, which are handled in a separate chain without caseNode.
            var object = (MenuBar) objectInput;
            var result = caseMenuBar(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ComboBoxBase<?>) {
            // ComboBoxBase subclasses other than ColorPicker and ComboBox start here at
            // caseComboBoxBase.
            var object = (ComboBoxBase<?>) objectInput;
            var result = caseComboBoxBase(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ListView<?>) {
            // List views fall back directly to caseControl.
            var object = (ListView<?>) objectInput;
            var result = caseListView(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ToolBar) {
            // Tool bars fall back directly to caseControl.
            var object = (ToolBar) objectInput;
            var result = caseToolBar(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Axis<?>) {
            // Axis subclasses other than NumberAxis, ValueAxis and CategoryAxis start at caseAxis.
            var object = (Axis<?>) objectInput;
            var result = caseAxis(object);
            if (result == null) result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Labeled) {
            // Any Labeled not caught by a cell, button, Label or TitledPane branch above starts
            // here.
            var object = (Labeled) objectInput;
            var result = caseLabeled(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ScrollPane) {
            // Scroll panes fall back directly to caseControl.
            var object = (ScrollPane) objectInput;
            var result = caseScrollPane(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Separator) {
            // Separators fall back directly to caseControl; SeparatorMenuItem is a menu item and
            // is matched separately.
            var object = (Separator) objectInput;
            var result = caseSeparator(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ChoiceBox<?>) {
            // Choice boxes fall back directly to caseControl.
            var object = (ChoiceBox<?>) objectInput;
            var result = caseChoiceBox(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ScrollBar) {
            // Scroll bars fall back directly to caseControl.
            var object = (ScrollBar) objectInput;
            var result = caseScrollBar(object);
            if (result == null) result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Line) {
            // Line is placed among the control branches, but its chain is shape-based: caseLine,
            // caseShape, caseNode, caseObject, with no caseParent.
            var object = (Line) objectInput;
            var result = caseLine(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Control) {
            // Every Control is tested before Region, Parent and Node, so a control with no branch
            // of its own starts its chain at caseControl.
            var object = (Control) objectInput;
            var result = caseControl(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Text) {
            // Text nodes go through caseShape and then caseNode.
            var object = (Text) objectInput;
            var result = caseText(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Path) {
            // The Path node falls back through caseShape. Its individual PathElement steps are
            // separate objects handled by casePathElement.
            var object = (Path) objectInput;
            var result = casePath(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SeparatorMenuItem) {
            // SeparatorMenuItem must precede CustomMenuItem and MenuItem because its chain tries
            // caseSeparatorMenuItem, then caseCustomMenuItem, then caseMenuItem. Menu items are
            // not nodes, so caseNode is absent.
            var object = (SeparatorMenuItem) objectInput;
            var result = caseSeparatorMenuItem(object);
            if (result == null) result = caseCustomMenuItem(object);
            if (result == null) result = caseMenuItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Polygon) {
            // Polygons fall back through caseShape.
            var object = (Polygon) objectInput;
            var result = casePolygon(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Polyline) {
            // Polylines fall back through caseShape.
            var object = (Polyline) objectInput;
            var result = casePolyline(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Arc) {
            // Arc shapes fall back through caseShape. The ArcTo path element is a different object
            // with its own branch.
            var object = (Arc) objectInput;
            var result = caseArc(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Ellipse) {
            // Ellipses fall back through caseShape.
            var object = (Ellipse) objectInput;
            var result = caseEllipse(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Region) {
            // Region comes after every Control, Chart, Axis and Pane branch, so it only catches
            // regions no earlier test claimed. Its chain is caseRegion, caseParent, caseNode,
            // caseObject.
            var object = (Region) objectInput;
            var result = caseRegion(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof QuadCurve) {
            // Quad curve shapes fall back through caseShape; QuadCurveTo path elements are handled
            // separately.
            var object = (QuadCurve) objectInput;
            var result = caseQuadCurve(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Group) {
            // Group goes straight from its own case to caseParent.
            var object = (Group) objectInput;
            var result = caseGroup(object);
            if (result == null) result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SVGPath) {
            // SVG path shapes fall back through caseShape.
            var object = (SVGPath) objectInput;
            var result = caseSVGPath(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Circle) {
            // Circles fall back through caseShape.
            var object = (Circle) objectInput;
            var result = caseCircle(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CubicCurve) {
            // Cubic curve shapes fall back through caseShape; CubicCurveTo path elements are
            // handled separately.
            var object = (CubicCurve) objectInput;
            var result = caseCubicCurve(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Rectangle) {
            // Rectangles are the last concrete shape branch before the Shape branch further down.
            var object = (Rectangle) objectInput;
            var result = caseRectangle(object);
            if (result == null) result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Blend) {
            // Effects form their own short chains: the specific case, then caseEffect, then
            // caseObject.
            var object = (Blend) objectInput;
            var result = caseBlend(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Color) {
            // Color precedes the generic Paint branch; a null from caseColor goes to casePaint.
            var object = (Color) objectInput;
            var result = caseColor(object);
            if (result == null) result = casePaint(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof RadioMenuItem) {
            // Radio menu items fall back to caseMenuItem; there is no ToggleGroup step in this
            // chain.
            var object = (RadioMenuItem) objectInput;
            var result = caseRadioMenuItem(object);
            if (result == null) result = caseMenuItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Glow) {
            // Glow effects fall back to caseEffect.
            var object = (Glow) objectInput;
            var result = caseGlow(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Bloom) {
            // Bloom effects fall back to caseEffect.
            var object = (Bloom) objectInput;
            var result = caseBloom(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Menu) {
            // Menu is handled as a MenuItem: after caseMenu comes caseMenuItem and then
            // caseObject.
            var object = (Menu) objectInput;
            var result = caseMenu(object);
            if (result == null) result = caseMenuItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof LinearGradient) {
            // Linear gradients fall back to casePaint.
            var object = (LinearGradient) objectInput;
            var result = caseLinearGradient(object);
            if (result == null) result = casePaint(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SepiaTone) {
            // Sepia tone effects fall back to caseEffect.
            var object = (SepiaTone) objectInput;
            var result = caseSepiaTone(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Dragboard) {
            // Dragboard must come before Clipboard, because its chain treats it as one and tries
            // caseClipboard when caseDragboard returns null.
            var object = (Dragboard) objectInput;
            var result = caseDragboard(object);
            if (result == null) result = caseClipboard(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Rotate) {
            // Transforms follow the pattern specific case, caseTransform, caseObject. Rotate is
            // tested ahead of the generic Transform branch.
            var object = (Rotate) objectInput;
            var result = caseRotate(object);
            if (result == null) result = caseTransform(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof QuadCurveTo) {
            // Path elements follow the pattern specific case, casePathElement, caseObject.
            var object = (QuadCurveTo) objectInput;
            var result = caseQuadCurveTo(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CubicCurveTo) {
            // Cubic curve path elements fall back to casePathElement.
            var object = (CubicCurveTo) objectInput;
            var result = caseCubicCurveTo(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ImageView) {
            // ImageView goes from its own case straight to caseNode. The Image it shows is a
            // separate object with its own branch.
            var object = (ImageView) objectInput;
            var result = caseImageView(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CheckBoxTreeItem<?>) {
            // CheckBoxTreeItem is tested before TreeItem, so its specific case runs before
            // caseTreeItem.
            var object = (CheckBoxTreeItem<?>) objectInput;
            var result = caseCheckBoxTreeItem(object);
            if (result == null) result = caseTreeItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof HLineTo) {
            // Horizontal line path elements fall back to casePathElement.
            var object = (HLineTo) objectInput;
            var result = caseHLineTo(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Shadow) {
            // Shadow effects fall back to caseEffect.
            var object = (Shadow) objectInput;
            var result = caseShadow(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ImageCursor) {
            // ImageCursor precedes the generic Cursor branch and falls back to caseCursor.
            var object = (ImageCursor) objectInput;
            var result = caseImageCursor(object);
            if (result == null) result = caseCursor(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ImagePattern) {
            // Image pattern paints fall back to casePaint.
            var object = (ImagePattern) objectInput;
            var result = caseImagePattern(object);
            if (result == null) result = casePaint(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Scale) {
            // Scale transforms fall back to caseTransform.
            var object = (Scale) objectInput;
            var result = caseScale(object);
            if (result == null) result = caseTransform(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Shear) {
            // Shear transforms fall back to caseTransform.
            var object = (Shear) objectInput;
            var result = caseShear(object);
            if (result == null) result = caseTransform(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof LineTo) {
            // Line path elements fall back to casePathElement; the Line shape node has a separate
            // branch much earlier.
            var object = (LineTo) objectInput;
            var result = caseLineTo(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Shape) {
            // Placed after every concrete shape branch, so only Shape subclasses without a branch
            // of their own reach this chain.
            var object = (Shape) objectInput;
            var result = caseShape(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof MotionBlur) {
            // Motion blur effects fall back to caseEffect.
            var object = (MotionBlur) objectInput;
            var result = caseMotionBlur(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof RadialGradient) {
            // Radial gradients fall back to casePaint.
            var object = (RadialGradient) objectInput;
            var result = caseRadialGradient(object);
            if (result == null) result = casePaint(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ColorAdjust) {
            // Color adjust effects fall back to caseEffect.
            var object = (ColorAdjust) objectInput;
            var result = caseColorAdjust(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Canvas) {
            // Canvas goes from its own case straight to caseNode. The GraphicsContext used to draw
            // on it is matched separately.
            var object = (Canvas) objectInput;
            var result = caseCanvas(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof KeyCharacterCombination) {
            // Key character combinations fall back to caseKeyCombination.
            var object = (KeyCharacterCombination) objectInput;
            var result = caseKeyCharacterCombination(object);
            if (result == null) result = caseKeyCombination(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Affine) {
            // Affine transforms fall back to caseTransform.
            var object = (Affine) objectInput;
            var result = caseAffine(object);
            if (result == null) result = caseTransform(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ParallelCamera) {
            // Cameras follow the pattern specific case, caseCamera, caseNode, caseObject.
            var object = (ParallelCamera) objectInput;
            var result = caseParallelCamera(object);
            if (result == null) result = caseCamera(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ImageInput) {
            // Image input effects fall back to caseEffect.
            var object = (ImageInput) objectInput;
            var result = caseImageInput(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Parent) {
            // Parent is tested after Region, Control and Group, so only Parent subclasses that
            // none of those claimed start here.
            var object = (Parent) objectInput;
            var result = caseParent(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof WritablePixelFormat<?>) {
            // Writable pixel formats fall back to casePixelFormat.
            var object = (WritablePixelFormat<?>) objectInput;
            var result = caseWritablePixelFormat(object);
            if (result == null) result = casePixelFormat(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof RowConstraints) {
            // Row constraints fall back to caseConstraintsBase.
            var object = (RowConstraints) objectInput;
            var result = caseRowConstraints(object);
            if (result == null) result = caseConstraintsBase(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof WritableImage) {
            // WritableImage precedes the generic Image branch and falls back to caseImage.
            var object = (WritableImage) objectInput;
            var result = caseWritableImage(object);
            if (result == null) result = caseImage(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof PerspectiveCamera) {
            // Perspective cameras fall back to caseCamera.
            var object = (PerspectiveCamera) objectInput;
            var result = casePerspectiveCamera(object);
            if (result == null) result = caseCamera(object);
            if (result == null) result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ColumnConstraints) {
            // Column constraints fall back to caseConstraintsBase.
            var object = (ColumnConstraints) objectInput;
            var result = caseColumnConstraints(object);
            if (result == null) result = caseConstraintsBase(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CheckMenuItem) {
            // Check menu items fall back to caseMenuItem.
            var object = (CheckMenuItem) objectInput;
            var result = caseCheckMenuItem(object);
            if (result == null) result = caseMenuItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof CustomMenuItem) {
            // CustomMenuItem is tested after SeparatorMenuItem, so it only receives custom items
            // that are not separators.
            var object = (CustomMenuItem) objectInput;
            var result = caseCustomMenuItem(object);
            if (result == null) result = caseMenuItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof DropShadow) {
            // Drop shadow effects have their own branch and fall back to caseEffect, not to
            // caseShadow.
            var object = (DropShadow) objectInput;
            var result = caseDropShadow(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof KeyCodeCombination) {
            // Key code combinations fall back to caseKeyCombination.
            var object = (KeyCodeCombination) objectInput;
            var result = caseKeyCodeCombination(object);
            if (result == null) result = caseKeyCombination(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof GaussianBlur) {
            // Gaussian blur effects fall back to caseEffect.
            var object = (GaussianBlur) objectInput;
            var result = caseGaussianBlur(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Translate) {
            // Translate transforms fall back to caseTransform.
            var object = (Translate) objectInput;
            var result = caseTranslate(object);
            if (result == null) result = caseTransform(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof VLineTo) {
            // Vertical line path elements fall back to casePathElement.
            var object = (VLineTo) objectInput;
            var result = caseVLineTo(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof DisplacementMap) {
            // Displacement map effects fall back to caseEffect; the FloatMap they use is matched
            // separately.
            var object = (DisplacementMap) objectInput;
            var result = caseDisplacementMap(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof PerspectiveTransform) {
            // PerspectiveTransform is handled as an effect here, falling back to caseEffect and
            // never to caseTransform.
            var object = (PerspectiveTransform) objectInput;
            var result = casePerspectiveTransform(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof MoveTo) {
            // Move-to path elements fall back to casePathElement.
            var object = (MoveTo) objectInput;
            var result = caseMoveTo(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SingleSelectionModel<?>) {
            // Single selection models fall back to caseSelectionModel.
            var object = (SingleSelectionModel<?>) objectInput;
            var result = caseSingleSelectionModel(object);
            if (result == null) result = caseSelectionModel(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof BoxBlur) {
            // Box blur effects fall back to caseEffect.
            var object = (BoxBlur) objectInput;
            var result = caseBoxBlur(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ArcTo) {
            // Arc path elements fall back to casePathElement.
            var object = (ArcTo) objectInput;
            var result = caseArcTo(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Reflection) {
            // Reflection effects fall back to caseEffect.
            var object = (Reflection) objectInput;
            var result = caseReflection(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof InnerShadow) {
            // Inner shadow effects fall back to caseEffect.
            var object = (InnerShadow) objectInput;
            var result = caseInnerShadow(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ClosePath) {
            // Close-path elements fall back to casePathElement.
            var object = (ClosePath) objectInput;
            var result = caseClosePath(object);
            if (result == null) result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof MultipleSelectionModel<?>) {
            // Multiple selection models fall back to caseSelectionModel.
            var object = (MultipleSelectionModel<?>) objectInput;
            var result = caseMultipleSelectionModel(object);
            if (result == null) result = caseSelectionModel(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Lighting) {
            // Lighting effects fall back to caseEffect; the Light they use is matched separately.
            var object = (Lighting) objectInput;
            var result = caseLighting(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ColorInput) {
            // Color input effects fall back to caseEffect.
            var object = (ColorInput) objectInput;
            var result = caseColorInput(object);
            if (result == null) result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Mnemonic) {
            // From here down most branches have only two steps: the specific case, then
            // caseObject.
            var object = (Mnemonic) objectInput;
            var result = caseMnemonic(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TreeItem<?>) {
            // Tree items other than CheckBoxTreeItem start here.
            var object = (TreeItem<?>) objectInput;
            var result = caseTreeItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SelectionModel<?>) {
            // Selection models that are neither single nor multiple start here.
            var object = (SelectionModel<?>) objectInput;
            var result = caseSelectionModel(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Clipboard) {
            // Clipboards other than Dragboard start here.
            var object = (Clipboard) objectInput;
            var result = caseClipboard(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof FloatMap) {
            // Float maps go straight from their own case to caseObject.
            var object = (FloatMap) objectInput;
            var result = caseFloatMap(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof MenuItem) {
            // Menu items not matched by any more specific menu item branch start at caseMenuItem.
            var object = (MenuItem) objectInput;
            var result = caseMenuItem(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Node) {
            // Node is the broadest scene graph test and comes after every shape, control, region,
            // group, canvas and image view branch.
            var object = (Node) objectInput;
            var result = caseNode(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TouchPoint) {
            // Touch points go straight to caseObject after their own case.
            var object = (TouchPoint) objectInput;
            var result = caseTouchPoint(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SnapshotParameters) {
            // Snapshot parameters go straight to caseObject after their own case.
            var object = (SnapshotParameters) objectInput;
            var result = caseSnapshotParameters(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof FocusModel<?>) {
            // Focus models go straight to caseObject after their own case.
            var object = (FocusModel<?>) objectInput;
            var result = caseFocusModel(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Camera) {
            // Cameras other than parallel and perspective cameras start here.
            var object = (Camera) objectInput;
            var result = caseCamera(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Scene) {
            // Scene is not a Node, so a Scene never passes through caseNode or caseParent.
            var object = (Scene) objectInput;
            var result = caseScene(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof IndexRange) {
            // Index ranges go straight to caseObject after their own case.
            var object = (IndexRange) objectInput;
            var result = caseIndexRange(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof PropertyValueFactory<?, ?>) {
            // Property value factories go straight to caseObject after their own case.
            var object = (PropertyValueFactory<?, ?>) objectInput;
            var result = casePropertyValueFactory(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof SnapshotResult) {
            // Snapshot results go straight to caseObject after their own case.
            var object = (SnapshotResult) objectInput;
            var result = caseSnapshotResult(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof DataFormat) {
            // Data formats go straight to caseObject after their own case.
            var object = (DataFormat) objectInput;
            var result = caseDataFormat(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TableColumn<?, ?>) {
            // Table columns go straight to caseObject after their own case.
            var object = (TableColumn<?, ?>) objectInput;
            var result = caseTableColumn(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof GraphicsContext) {
            // Graphics contexts go straight to caseObject after their own case.
            var object = (GraphicsContext) objectInput;
            var result = caseGraphicsContext(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof InputMethodTextRun) {
            // Input method text runs go straight to caseObject after their own case.
            var object = (InputMethodTextRun) objectInput;
            var result = caseInputMethodTextRun(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Stop) {
            // Gradient stops go straight to caseObject after their own case.
            var object = (Stop) objectInput;
            var result = caseStop(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof MapValueFactory<?>) {
            // Map value factories go straight to caseObject after their own case.
            var object = (MapValueFactory<?>) objectInput;
            var result = caseMapValueFactory(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Font) {
            // Fonts go straight to caseObject after their own case.
            var object = (Font) objectInput;
            var result = caseFont(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Transform) {
            // Transforms other than rotate, scale, shear, affine and translate start here.
            var object = (Transform) objectInput;
            var result = caseTransform(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Tab) {
            // Tabs go straight to caseObject after their own case.
            var object = (Tab) objectInput;
            var result = caseTab(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Light) {
            // Lights go straight to caseObject after their own case.
            var object = (Light) objectInput;
            var result = caseLight(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof PixelFormat<?>) {
            // Pixel formats that are not writable start here.
            var object = (PixelFormat<?>) objectInput;
            var result = casePixelFormat(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Paint) {
            // Paints that are not colors, linear or radial gradients, or image patterns start
            // here.
            var object = (Paint) objectInput;
            var result = casePaint(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ToggleGroup) {
            // Toggle groups go straight to caseObject after their own case.
            var object = (ToggleGroup) objectInput;
            var result = caseToggleGroup(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Effect) {
            // Effects without a branch of their own start here at caseEffect.
            var object = (Effect) objectInput;
            var result = caseEffect(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof ConstraintsBase) {
            // Constraints other than row and column constraints start here.
            var object = (ConstraintsBase) objectInput;
            var result = caseConstraintsBase(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof TablePosition<?, ?>) {
            // Table positions go straight to caseObject after their own case.
            var object = (TablePosition<?, ?>) objectInput;
            var result = caseTablePosition(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Image) {
            // Images that are not writable images start here.
            var object = (Image) objectInput;
            var result = caseImage(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof PathElement) {
            // Path elements without a branch of their own start here at casePathElement.
            var object = (PathElement) objectInput;
            var result = casePathElement(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof Cursor) {
            // Cursors that are not image cursors start here.
            var object = (Cursor) objectInput;
            var result = caseCursor(object);
            if (result == null) result = caseObject(object);
            return result;
        } else if (objectInput instanceof KeyCombination) {
            // Key combinations that are neither character nor key code combinations start here.
            var object = (KeyCombination) objectInput;
            var result = caseKeyCombination(object);
            if (result == null) result = caseObject(object);
            return result;
        } else {
            // Reached by null input and by any object that matched none of the tests above,
            // including plain Java objects such as strings or numbers; caseObject is the only case
            // consulted.
            var object = objectInput;
            var result = caseObject(object);
            return result;
        }
    }

    /**
     * Only the TextFieldTreeCell branch calls this. A null return passes the cell on to
     * caseTreeCell.
     */
    public T caseTextFieldTreeCell(TextFieldTreeCell<?> object) {
        return null;
    }

    /**
     * Only the CheckBoxTableCell branch calls this; null passes the cell on to caseTableCell.
     */
    public T caseCheckBoxTableCell(CheckBoxTableCell<?,?> object) {
        return null;
    }

    /**
     * Only the ChoiceBoxListCell branch calls this; null passes the cell on to caseListCell.
     */
    public T caseChoiceBoxListCell(ChoiceBoxListCell<?> object) {
        return null;
    }

    /**
     * Only the ComboBoxTreeCell branch calls this; null passes the cell on to caseTreeCell.
     */
    public T caseComboBoxTreeCell(ComboBoxTreeCell<?> object) {
        return null;
    }

    /**
     * Only the ChoiceBoxTableCell branch calls this; null passes the cell on to caseTableCell.
     */
    public T caseChoiceBoxTableCell(ChoiceBoxTableCell<?,?> object) {
        return null;
    }

    /**
     * Only the CheckBoxListCell branch calls this; null passes the cell on to caseListCell.
     */
    public T caseCheckBoxListCell(CheckBoxListCell<?> object) {
        return null;
    }

    /**
     * Only the ComboBoxTableCell branch calls this; null passes the cell on to caseTableCell.
     */
    public T caseComboBoxTableCell(ComboBoxTableCell<?,?> object) {
        return null;
    }

    /**
     * Only the ComboBoxListCell branch calls this; null passes the cell on to caseListCell.
     */
    public T caseComboBoxListCell(ComboBoxListCell<?> object) {
        return null;
    }

    /**
     * Only the CheckBoxTreeCell branch calls this; null passes the cell on to caseTreeCell.
     */
    public T caseCheckBoxTreeCell(CheckBoxTreeCell<?> object) {
        return null;
    }

    /**
     * Only the ChoiceBoxTreeCell branch calls this; null passes the cell on to caseTreeCell.
     */
    public T caseChoiceBoxTreeCell(ChoiceBoxTreeCell<?> object) {
        return null;
    }

    /**
     * Only the TextFieldTableCell branch calls this; null passes the cell on to caseTableCell.
     */
    public T caseTextFieldTableCell(TextFieldTableCell<?, ?> object) {
        return null;
    }

    /**
     * Only the ProgressBarTableCell branch calls this; null passes the cell on to caseTableCell.
     */
    public T caseProgressBarTableCell(ProgressBarTableCell<?> object) {
        return null;
    }

    /**
     * Only the TextFieldListCell branch calls this; null passes the cell on to caseListCell.
     */
    public T caseTextFieldListCell(TextFieldListCell<?> object) {
        return null;
    }

    /**
     * Only the TableRow branch calls this; null passes the row directly to caseIndexedCell.
     */
    public T caseTableRow(TableRow<?> object) {
        return null;
    }

    /**
     * Called for every list cell branch: the choice box, check box, combo box and text field list
     * cells, plus plain ListCell. Overriding it covers all of them unless their own specific case
     * already answered.
     */
    public T caseListCell(ListCell<?> object) {
        return null;
    }

    /**
     * Called for all five table cell editor branches and for plain TableCell; null passes the cell
     * to caseIndexedCell.
     */
    public T caseTableCell(TableCell<?, ?> object) {
        return null;
    }

    /**
     * Only the SplitMenuButton branch calls this; null passes the button on to caseMenuButton.
     */
    public T caseSplitMenuButton(SplitMenuButton object) {
        return null;
    }

    /**
     * Only the RadioButton branch calls this; null passes it on to caseToggleButton.
     */
    public T caseRadioButton(RadioButton object) {
        return null;
    }

    /**
     * Called for the TextFieldTreeCell, ComboBoxTreeCell, CheckBoxTreeCell, ChoiceBoxTreeCell and
     * TreeCell branches; null passes the cell to caseIndexedCell.
     */
    public T caseTreeCell(TreeCell<?> object) {
        return null;
    }

    /**
     * Only the Hyperlink branch calls this; null passes it on to caseButtonBase.
     */
    public T caseHyperlink(Hyperlink object) {
        return null;
    }

    /**
     * Only the ScatterChart branch calls this; null passes the chart on to caseXYChart.
     */
    public T caseScatterChart(ScatterChart<?, ?> object) {
        return null;
    }

    /**
     * Called for both RadioButton and ToggleButton inputs; null passes them on to caseButtonBase.
     */
    public T caseToggleButton(ToggleButton object) {
        return null;
    }

    /**
     * Only the NumberAxis branch calls this; null passes the axis on to caseValueAxis.
     */
    public T caseNumberAxis(NumberAxis object) {
        return null;
    }

    /**
     * Only the BubbleChart branch calls this; null passes the chart on to caseXYChart.
     */
    public T caseBubbleChart(BubbleChart<?, ?> object) {
        return null;
    }

    /**
     * Called for SplitMenuButton and MenuButton inputs; null passes them on to caseButtonBase.
     */
    public T caseMenuButton(MenuButton object) {
        return null;
    }

    /**
     * Only the StackedAreaChart branch calls this; null passes the chart on to caseXYChart.
     */
    public T caseStackedAreaChart(StackedAreaChart<?, ?> object) {
        return null;
    }

    /**
     * Only the PasswordField branch calls this; null passes the field on to caseTextField.
     */
    public T casePasswordField(PasswordField object) {
        return null;
    }

    /**
     * Only the BarChart branch calls this; stacked bar charts never reach it.
     */
    public T caseBarChart(BarChart<?, ?> object) {
        return null;
    }

    /**
     * Only the AreaChart branch calls this; stacked area charts never reach it.
     */
    public T caseAreaChart(AreaChart<?, ?> object) {
        return null;
    }

    /**
     * Only the LineChart branch calls this; null passes the chart on to caseXYChart.
     */
    public T caseLineChart(LineChart<?, ?> object) {
        return null;
    }

    /**
     * Only the CheckBox branch calls this; null passes it on to caseButtonBase.
     */
    public T caseCheckBox(CheckBox object) {
        return null;
    }

    /**
     * Only the StackedBarChart branch calls this; null passes the chart on to caseXYChart.
     */
    public T caseStackedBarChart(StackedBarChart<?, ?> object) {
        return null;
    }

    /**
     * Only the Button branch calls this; Hyperlink, CheckBox, toggle and menu buttons never reach
     * it.
     */
    public T caseButton(Button object) {
        return null;
    }

    /**
     * Every indexed cell chain passes through here: the editor cells, TableRow, ListCell,
     * TableCell, TreeCell and IndexedCell itself. Null passes the cell to caseCell.
     */
    public T caseIndexedCell(IndexedCell<?> object) {
        return null;
    }

    /**
     * Only the StackPane branch calls this; null passes the pane on to casePane.
     */
    public T caseStackPane(StackPane object) {
        return null;
    }

    /**
     * Only the TextArea branch calls this; null passes it on to caseTextInputControl.
     */
    public T caseTextArea(TextArea object) {
        return null;
    }

    /**
     * Reached by every button branch: SplitMenuButton, RadioButton, Hyperlink, ToggleButton,
     * MenuButton, CheckBox, Button and ButtonBase. Null passes them to caseLabeled.
     */
    public T caseButtonBase(ButtonBase object) {
        return null;
    }

    /**
     * Only the PieChart branch calls this; null passes the chart straight to caseChart.
     */
    public T casePieChart(PieChart object) {
        return null;
    }

    /**
     * Only the FlowPane branch calls this; null passes the pane on to casePane.
     */
    public T caseFlowPane(FlowPane object) {
        return null;
    }

    /**
     * Reached by the scatter, bubble, stacked area, bar, area, line and stacked bar chart branches
     * and by XYChart; null passes the chart to caseChart.
     */
    public T caseXYChart(XYChart<?, ?> object) {
        return null;
    }

    /**
     * Only the VBox branch calls this; null passes the box on to casePane.
     */
    public T caseVBox(VBox object) {
        return null;
    }

    /**
     * Reached by the NumberAxis and ValueAxis branches; null passes the axis to caseAxis.
     */
    public T caseValueAxis(ValueAxis<?> object) {
        return null;
    }

    /**
     * Every cell branch reaches this, from the editor cells down to plain Cell; null passes the
     * cell to caseLabeled.
     */
    public T caseCell(Cell<?> object) {
        return null;
    }

    /**
     * Only the BorderPane branch calls this; null passes the pane on to casePane.
     */
    public T caseBorderPane(BorderPane object) {
        return null;
    }

    /**
     * Only the HBox branch calls this; null passes the box on to casePane.
     */
    public T caseHBox(HBox object) {
        return null;
    }

    /**
     * Reached by PasswordField and TextField inputs; null passes them to caseTextInputControl.
     */
    public T caseTextField(TextField object) {
        return null;
    }

    /**
     * Only the AnchorPane branch calls this; null passes the pane on to casePane.
     */
    public T caseAnchorPane(AnchorPane object) {
        return null;
    }

    /**
     * Only the ProgressBar branch calls this; null passes the bar on to caseProgressIndicator.
     */
    public T caseProgressBar(ProgressBar object) {
        return null;
    }

    /**
     * Only the CategoryAxis branch calls this; null passes the axis straight to caseAxis.
     */
    public T caseCategoryAxis(CategoryAxis object) {
        return null;
    }

    /**
     * Only the TilePane branch calls this; null passes the pane on to casePane.
     */
    public T caseTilePane(TilePane object) {
        return null;
    }

    /**
     * Only the GridPane branch calls this; null passes the pane on to casePane.
     */
    public T caseGridPane(GridPane object) {
        return null;
    }

    /**
     * Only the ColorPicker branch calls this; null passes it to caseComboBoxBase, never to
     * caseComboBox.
     */
    public T caseColorPicker(ColorPicker object) {
        return null;
    }

    /**
     * Only the ComboBox branch calls this; null passes it on to caseComboBoxBase.
     */
    public T caseComboBox(ComboBox<?> object) {
        return null;
    }

    /**
     * Only the Label branch calls this; null passes the label on to caseLabeled.
     */
    public T caseLabel(Label object) {
        return null;
    }

    /**
     * Only the TitledPane branch calls this; null passes it on to caseLabeled.
     */
    public T caseTitledPane(TitledPane object) {
        return null;
    }

    /**
     * Reached by the stack, flow, border, anchor, tile and grid panes, VBox, HBox and Pane; null
     * passes them to caseRegion.
     */
    public T casePane(Pane object) {
        return null;
    }

    /**
     * Only the Pagination branch calls this; null passes it on to caseControl.
     */
    public T casePagination(Pagination object) {
        return null;
    }

    /**
     * Only the TreeView branch calls this; null passes it on to caseControl.
     */
    public T caseTreeView(TreeView<?> object) {
        return null;
    }

    /**
     * Only the Slider branch calls this; null passes it on to caseControl.
     */
    public T caseSlider(Slider object) {
        return null;
    }

    /**
     * Reached by ProgressBar and ProgressIndicator inputs, but not by ProgressBarTableCell; null
     * passes them to caseControl.
     */
    public T caseProgressIndicator(ProgressIndicator object) {
        return null;
    }

    /**
     * Only the TabPane branch calls this; null passes it on to caseControl.
     */
    public T caseTabPane(TabPane object) {
        return null;
    }

    /**
     * Only the TableView branch calls this; null passes it on to caseControl.
     */
    public T caseTableView(TableView<?> object) {
        return null;
    }

    /**
     * Only the Accordion branch calls this; null passes it on to caseControl.
     */
    public T caseAccordion(Accordion object) {
        return null;
    }

    /**
     * Reached by PasswordField, TextArea, TextField and TextInputControl inputs; null passes them
     * to caseControl.
     */
    public T caseTextInputControl(TextInputControl object) {
        return null;
    }

    /**
     * Every chart branch, including PieChart, reaches this; null passes the chart to caseRegion.
     */
    public T caseChart(Chart object) {
        return null;
    }

    /**
     * Only the SplitPane branch calls this; null passes it on to caseControl.
     */
    public T caseSplitPane(SplitPane object) {
        return null;
    }

    /**
     * Only the MenuBar branch calls this; null passes it on to caseControl.
     */
    public T caseMenuBar(MenuBar object) {
        return null;
    }

    /**
     * Reached by ColorPicker, ComboBox and ComboBoxBase inputs; null passes them to caseControl.
     */
    public T caseComboBoxBase(ComboBoxBase<?> object) {
        return null;
    }

    /**
     * Only the ListView branch calls this; null passes it on to caseControl.
     */
    public T caseListView(ListView<?> object) {
        return null;
    }

    /**
     * Only the ToolBar branch calls this; null passes it on to caseControl.
     */
    public T caseToolBar(ToolBar object) {
        return null;
    }

    /**
     * Reached by NumberAxis, ValueAxis, CategoryAxis and Axis inputs; null passes them to
     * caseRegion.
     */
    public T caseAxis(Axis<?> object) {
        return null;
    }

    /**
     * Reached by every cell, every button, Label, TitledPane and Labeled; null passes them to
     * caseControl.
     */
    public T caseLabeled(Labeled object) {
        return null;
    }

    /**
     * Only the ScrollPane branch calls this; null passes it on to caseControl.
     */
    public T caseScrollPane(ScrollPane object) {
        return null;
    }

    /**
     * Only the Separator branch calls this; null passes it on to caseControl.
     */
    public T caseSeparator(Separator object) {
        return null;
    }

    /**
     * Only the ChoiceBox branch calls this; null passes it on to caseControl.
     */
    public T caseChoiceBox(ChoiceBox<?> object) {
        return null;
    }

    /**
     * Only the ScrollBar branch calls this; null passes it on to caseControl.
     */
    public T caseScrollBar(ScrollBar object) {
        return null;
    }

    /**
     * Only the Line branch calls this; null passes the line on to caseShape.
     */
    public T caseLine(Line object) {
        return null;
    }

    /**
     * Reached by every control chain, from cells and buttons to text inputs and views. Null passes
     * them straight to caseParent.
     */
    public T caseControl(Control object) {
        return null;
    }

    /**
     * Only the Text branch calls this; null passes the node on to caseShape.
     */
    public T caseText(Text object) {
        return null;
    }

    /**
     * Only the Path branch calls this; null passes the node on to caseShape.
     */
    public T casePath(Path object) {
        return null;
    }

    /**
     * Only the SeparatorMenuItem branch calls this; null passes the item on to caseCustomMenuItem.
     */
    public T caseSeparatorMenuItem(SeparatorMenuItem object) {
        return null;
    }

    /**
     * Only the Polygon branch calls this; null passes it on to caseShape.
     */
    public T casePolygon(Polygon object) {
        return null;
    }

    /**
     * Only the Polyline branch calls this; null passes it on to caseShape.
     */
    public T casePolyline(Polyline object) {
        return null;
    }

    /**
     * Only the Arc branch calls this; null passes it on to caseShape.
     */
    public T caseArc(Arc object) {
        return null;
    }

    /**
     * Only the Ellipse branch calls this; null passes it on to caseShape.
     */
    public T caseEllipse(Ellipse object) {
        return null;
    }

    /**
     * Reached by chart, axis and pane chains and by Region itself, but never by a control chain.
     * Null passes them to caseParent.
     */
    public T caseRegion(Region object) {
        return null;
    }

    /**
     * Only the QuadCurve branch calls this; null passes it on to caseShape.
     */
    public T caseQuadCurve(QuadCurve object) {
        return null;
    }

    /**
     * Only the Group branch calls this; null passes it on to caseParent.
     */
    public T caseGroup(Group object) {
        return null;
    }

    /**
     * Only the SVGPath branch calls this; null passes it on to caseShape.
     */
    public T caseSVGPath(SVGPath object) {
        return null;
    }

    /**
     * Only the Circle branch calls this; null passes it on to caseShape.
     */
    public T caseCircle(Circle object) {
        return null;
    }

    /**
     * Only the CubicCurve branch calls this; null passes it on to caseShape.
     */
    public T caseCubicCurve(CubicCurve object) {
        return null;
    }

    /**
     * Only the Rectangle branch calls this; null passes it on to caseShape.
     */
    public T caseRectangle(Rectangle object) {
        return null;
    }

    /**
     * Only the Blend branch calls this; null passes the effect on to caseEffect.
     */
    public T caseBlend(Blend object) {
        return null;
    }

    /**
     * Only the Color branch calls this; null passes the color on to casePaint.
     */
    public T caseColor(Color object) {
        return null;
    }

    /**
     * Only the RadioMenuItem branch calls this; null passes the item on to caseMenuItem.
     */
    public T caseRadioMenuItem(RadioMenuItem object) {
        return null;
    }

    /**
     * Only the Glow branch calls this; null passes it on to caseEffect.
     */
    public T caseGlow(Glow object) {
        return null;
    }

    /**
     * Only the Bloom branch calls this; null passes it on to caseEffect.
     */
    public T caseBloom(Bloom object) {
        return null;
    }

    /**
     * Only the Menu branch calls this; null passes the menu on to caseMenuItem.
     */
    public T caseMenu(Menu object) {
        return null;
    }

    /**
     * Only the LinearGradient branch calls this; null passes it on to casePaint.
     */
    public T caseLinearGradient(LinearGradient object) {
        return null;
    }

    /**
     * Only the SepiaTone branch calls this; null passes it on to caseEffect.
     */
    public T caseSepiaTone(SepiaTone object) {
        return null;
    }

    /**
     * Only the Dragboard branch calls this; null passes it on to caseClipboard.
     */
    public T caseDragboard(Dragboard object) {
        return null;
    }

    /**
     * Only the Rotate branch calls this; null passes it on to caseTransform.
     */
    public T caseRotate(Rotate object) {
        return null;
    }

    /**
     * Only the QuadCurveTo branch calls this; null passes it on to casePathElement.
     */
    public T caseQuadCurveTo(QuadCurveTo object) {
        return null;
    }

    /**
     * Only the CubicCurveTo branch calls this; null passes it on to casePathElement.
     */
    public T caseCubicCurveTo(CubicCurveTo object) {
        return null;
    }

    /**
     * Only the ImageView branch calls this; null passes it straight to caseNode.
     */
    public T caseImageView(ImageView object) {
        return null;
    }

    /**
     * Only the CheckBoxTreeItem branch calls this; null passes the item on to caseTreeItem.
     */
    public T caseCheckBoxTreeItem(CheckBoxTreeItem<?> object) {
        return null;
    }

    /**
     * Only the HLineTo branch calls this; null passes it on to casePathElement.
     */
    public T caseHLineTo(HLineTo object) {
        return null;
    }

    /**
     * Only the Shadow branch calls this; DropShadow and InnerShadow inputs never reach it.
     */
    public T caseShadow(Shadow object) {
        return null;
    }

    /**
     * Only the ImageCursor branch calls this; null passes it on to caseCursor.
     */
    public T caseImageCursor(ImageCursor object) {
        return null;
    }

    /**
     * Only the ImagePattern branch calls this; null passes it on to casePaint.
     */
    public T caseImagePattern(ImagePattern object) {
        return null;
    }

    /**
     * Only the Scale branch calls this; null passes it on to caseTransform.
     */
    public T caseScale(Scale object) {
        return null;
    }

    /**
     * Only the Shear branch calls this; null passes it on to caseTransform.
     */
    public T caseShear(Shear object) {
        return null;
    }

    /**
     * Only the LineTo branch calls this; null passes it on to casePathElement.
     */
    public T caseLineTo(LineTo object) {
        return null;
    }

    /**
     * Reached by every shape chain (line, text, path, polygon, polyline, arc, ellipse, quad and
     * cubic curves, SVG path, circle, rectangle) and by Shape. Null passes them straight to
     * caseNode.
     */
    public T caseShape(Shape object) {
        return null;
    }

    /**
     * Only the MotionBlur branch calls this; null passes it on to caseEffect.
     */
    public T caseMotionBlur(MotionBlur object) {
        return null;
    }

    /**
     * Only the RadialGradient branch calls this; null passes it on to casePaint.
     */
    public T caseRadialGradient(RadialGradient object) {
        return null;
    }

    /**
     * Only the ColorAdjust branch calls this; null passes it on to caseEffect.
     */
    public T caseColorAdjust(ColorAdjust object) {
        return null;
    }

    /**
     * Only the Canvas branch calls this; null passes it straight to caseNode.
     */
    public T caseCanvas(Canvas object) {
        return null;
    }

    /**
     * Only the KeyCharacterCombination branch calls this; null passes it on to caseKeyCombination.
     */
    public T caseKeyCharacterCombination(KeyCharacterCombination object) {
        return null;
    }

    /**
     * Only the Affine branch calls this; null passes it on to caseTransform.
     */
    public T caseAffine(Affine object) {
        return null;
    }

    /**
     * Only the ParallelCamera branch calls this; null passes it on to caseCamera.
     */
    public T caseParallelCamera(ParallelCamera object) {
        return null;
    }

    /**
     * Only the ImageInput branch calls this; null passes it on to caseEffect.
     */
    public T caseImageInput(ImageInput object) {
        return null;
    }

    /**
     * Reached by every control, region and Group chain and by Parent; null passes them to
     * caseNode.
     */
    public T caseParent(Parent object) {
        return null;
    }

    /**
     * Only the WritablePixelFormat branch calls this; null passes it on to casePixelFormat.
     */
    public T caseWritablePixelFormat(WritablePixelFormat<?> object) {
        return null;
    }

    /**
     * Only the RowConstraints branch calls this; null passes it on to caseConstraintsBase.
     */
    public T caseRowConstraints(RowConstraints object) {
        return null;
    }

    /**
     * Only the WritableImage branch calls this; null passes it on to caseImage.
     */
    public T caseWritableImage(WritableImage object) {
        return null;
    }

    /**
     * Only the PerspectiveCamera branch calls this; null passes it on to caseCamera.
     */
    public T casePerspectiveCamera(PerspectiveCamera object) {
        return null;
    }

    /**
     * Only the ColumnConstraints branch calls this; null passes it on to caseConstraintsBase.
     */
    public T caseColumnConstraints(ColumnConstraints object) {
        return null;
    }

    /**
     * Only the CheckMenuItem branch calls this; null passes it on to caseMenuItem.
     */
    public T caseCheckMenuItem(CheckMenuItem object) {
        return null;
    }

    /**
     * Reached by SeparatorMenuItem and CustomMenuItem inputs; null passes them to caseMenuItem.
     */
    public T caseCustomMenuItem(CustomMenuItem object) {
        return null;
    }

    /**
     * Only the DropShadow branch calls this; null passes it straight to caseEffect.
     */
    public T caseDropShadow(DropShadow object) {
        return null;
    }

    /**
     * Only the KeyCodeCombination branch calls this; null passes it on to caseKeyCombination.
     */
    public T caseKeyCodeCombination(KeyCodeCombination object) {
        return null;
    }

    /**
     * Only the GaussianBlur branch calls this; null passes it on to caseEffect.
     */
    public T caseGaussianBlur(GaussianBlur object) {
        return null;
    }

    /**
     * Only the Translate branch calls this; null passes it on to caseTransform.
     */
    public T caseTranslate(Translate object) {
        return null;
    }

    /**
     * Only the VLineTo branch calls this; null passes it on to casePathElement.
     */
    public T caseVLineTo(VLineTo object) {
        return null;
    }

    /**
     * Only the DisplacementMap branch calls this; null passes it on to caseEffect.
     */
    public T caseDisplacementMap(DisplacementMap object) {
        return null;
    }

    /**
     * Only the PerspectiveTransform branch calls this; null passes it on to caseEffect.
     */
    public T casePerspectiveTransform(PerspectiveTransform object) {
        return null;
    }

    /**
     * Only the MoveTo branch calls this; null passes it on to casePathElement.
     */
    public T caseMoveTo(MoveTo object) {
        return null;
    }

    /**
     * Only the SingleSelectionModel branch calls this; null passes it on to caseSelectionModel.
     */
    public T caseSingleSelectionModel(SingleSelectionModel<?> object) {
        return null;
    }

    /**
     * Only the BoxBlur branch calls this; null passes it on to caseEffect.
     */
    public T caseBoxBlur(BoxBlur object) {
        return null;
    }

    /**
     * Only the ArcTo branch calls this; null passes it on to casePathElement.
     */
    public T caseArcTo(ArcTo object) {
        return null;
    }

    /**
     * Only the Reflection branch calls this; null passes it on to caseEffect.
     */
    public T caseReflection(Reflection object) {
        return null;
    }

    /**
     * Only the InnerShadow branch calls this; null passes it straight to caseEffect.
     */
    public T caseInnerShadow(InnerShadow object) {
        return null;
    }

    /**
     * Only the ClosePath branch calls this; null passes it on to casePathElement.
     */
    public T caseClosePath(ClosePath object) {
        return null;
    }

    /**
     * Only the MultipleSelectionModel branch calls this; null passes it on to caseSelectionModel.
     */
    public T caseMultipleSelectionModel(MultipleSelectionModel<?> object) {
        return null;
    }

    /**
     * Only the Lighting branch calls this; null passes it on to caseEffect.
     */
    public T caseLighting(Lighting object) {
        return null;
    }

    /**
     * Only the ColorInput branch calls this; null passes it on to caseEffect.
     */
    public T caseColorInput(ColorInput object) {
        return null;
    }

    /**
     * Only the Mnemonic branch calls this; null leaves caseObject as the only fallback.
     */
    public T caseMnemonic(Mnemonic object) {
        return null;
    }

    /**
     * Reached by CheckBoxTreeItem and TreeItem inputs; null passes them to caseObject.
     */
    public T caseTreeItem(TreeItem<?> object) {
        return null;
    }

    /**
     * Reached by single, multiple and generic selection models; null passes them to caseObject.
     */
    public T caseSelectionModel(SelectionModel<?> object) {
        return null;
    }

    /**
     * Reached by Dragboard and Clipboard inputs; null passes them to caseObject.
     */
    public T caseClipboard(Clipboard object) {
        return null;
    }

    /**
     * Only the FloatMap branch calls this; null leaves caseObject as the fallback.
     */
    public T caseFloatMap(FloatMap object) {
        return null;
    }

    /**
     * Reached by SeparatorMenuItem, RadioMenuItem, Menu, CheckMenuItem, CustomMenuItem and
     * MenuItem inputs; null passes them to caseObject.
     */
    public T caseMenuItem(MenuItem object) {
        return null;
    }

    /**
     * The last case before caseObject for every scene graph node: controls, regions, groups,
     * shapes, canvas, image view and any other Node.
     */
    public T caseNode(Node object) {
        return null;
    }

    /**
     * Only the TouchPoint branch calls this; null leaves caseObject as the fallback.
     */
    public T caseTouchPoint(TouchPoint object) {
        return null;
    }

    /**
     * Only the SnapshotParameters branch calls this; null leaves caseObject as the fallback.
     */
    public T caseSnapshotParameters(SnapshotParameters object) {
        return null;
    }

    /**
     * Only the FocusModel branch calls this; null leaves caseObject as the fallback.
     */
    public T caseFocusModel(FocusModel<?> object) {
        return null;
    }

    /**
     * Reached by ParallelCamera, PerspectiveCamera and Camera inputs; null passes them on toward
     * caseObject.
     */
    public T caseCamera(Camera object) {
        return null;
    }

    /**
     * Only the Scene branch calls this; null leaves caseObject as the fallback.
     */
    public T caseScene(Scene object) {
        return null;
    }

    /**
     * Only the IndexRange branch calls this; null leaves caseObject as the fallback.
     */
    public T caseIndexRange(IndexRange object) {
        return null;
    }

    /**
     * Only the PropertyValueFactory branch calls this; null leaves caseObject as the fallback.
     */
    public T casePropertyValueFactory(PropertyValueFactory<?,?> object) {
        return null;
    }

    /**
     * Only the SnapshotResult branch calls this; null leaves caseObject as the fallback.
     */
    public T caseSnapshotResult(SnapshotResult object) {
        return null;
    }

    /**
     * Only the DataFormat branch calls this; null leaves caseObject as the fallback.
     */
    public T caseDataFormat(DataFormat object) {
        return null;
    }

    /**
     * Only the TableColumn branch calls this; null leaves caseObject as the fallback.
     */
    public T caseTableColumn(TableColumn<?,?> object) {
        return null;
    }

    /**
     * Only the GraphicsContext branch calls this; null leaves caseObject as the fallback.
     */
    public T caseGraphicsContext(GraphicsContext object) {
        return null;
    }

    /**
     * Only the InputMethodTextRun branch calls this; null leaves caseObject as the fallback.
     */
    public T caseInputMethodTextRun(InputMethodTextRun object) {
        return null;
    }

    /**
     * Only the Stop branch calls this; null leaves caseObject as the fallback.
     */
    public T caseStop(Stop object) {
        return null;
    }

    /**
     * Only the MapValueFactory branch calls this; null leaves caseObject as the fallback.
     */
    public T caseMapValueFactory(MapValueFactory<?> object) {
        return null;
    }

    /**
     * Only the Font branch calls this; null leaves caseObject as the fallback.
     */
    public T caseFont(Font object) {
        return null;
    }

    /**
     * Reached by Rotate, Scale, Shear, Affine, Translate and Transform inputs; null passes them to
     * caseObject.
     */
    public T caseTransform(Transform object) {
        return null;
    }

    /**
     * Only the Tab branch calls this; null leaves caseObject as the fallback.
     */
    public T caseTab(Tab object) {
        return null;
    }

    /**
     * Only the Light branch calls this; null leaves caseObject as the fallback.
     */
    public T caseLight(Light object) {
        return null;
    }

    /**
     * Reached by WritablePixelFormat and PixelFormat inputs; null passes them to caseObject.
     */
    public T casePixelFormat(PixelFormat<?> object) {
        return null;
    }

    /**
     * Reached by Color, LinearGradient, ImagePattern, RadialGradient and Paint inputs; null passes
     * them to caseObject.
     */
    public T casePaint(Paint object) {
        return null;
    }

    /**
     * Only the ToggleGroup branch calls this; null leaves caseObject as the fallback.
     */
    public T caseToggleGroup(ToggleGroup object) {
        return null;
    }

    /**
     * Reached by every effect branch, from Blend to ColorInput, and by Effect itself; null passes
     * them to caseObject.
     */
    public T caseEffect(Effect object) {
        return null;
    }

    /**
     * Reached by RowConstraints, ColumnConstraints and ConstraintsBase inputs; null passes them to
     * caseObject.
     */
    public T caseConstraintsBase(ConstraintsBase object) {
        return null;
    }

    /**
     * Only the TablePosition branch calls this; null leaves caseObject as the fallback.
     */
    public T caseTablePosition(TablePosition<?,?> object) {
        return null;
    }

    /**
     * Reached by WritableImage and Image inputs; null passes them to caseObject.
     */
    public T caseImage(Image object) {
        return null;
    }

    /**
     * Reached by every path element branch (QuadCurveTo, CubicCurveTo, HLineTo, LineTo, VLineTo,
     * MoveTo, ArcTo, ClosePath) and by PathElement; null passes them to caseObject.
     */
    public T casePathElement(PathElement object) {
        return null;
    }

    /**
     * Reached by ImageCursor and Cursor inputs; null passes them to caseObject.
     */
    public T caseCursor(Cursor object) {
        return null;
    }

    /**
     * Reached by character, key code and generic key combinations; null passes them to caseObject.
     */
    public T caseKeyCombination(KeyCombination object) {
        return null;
    }

    /**
     * The final step of every chain and the only case for unmatched or null input, so its return
     * value is what doSwitch gives back when nothing more specific answered. Overriding it to
     * return a non-null default makes doSwitch never return null; here it returns null.
     */
    public T caseObject(Object object) {
        return null;
    }
}
