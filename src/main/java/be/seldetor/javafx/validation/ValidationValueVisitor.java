/*
 * Finds, for a form editor node, the observable value whose changes should rerun validation. The
 * static valueProperty hands the node to doSwitch on one shared instance, and the overridden case
 * methods return the matching property for each kind of control. Other objects that implement
 * ValidationValueProvider supply their own observable; anything else is rejected with an
 * exception.
 */
package be.seldetor.javafx.validation;

import be.seldetor.javafx.controls.AbstractDropup;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.IconLabelTextField;
import be.seldetor.javafx.controls.IconTextInput;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXSwitch;

import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.HBox;

public class ValidationValueVisitor extends FXSwitch<ObservableValue<?>>
{
   /**
    * Holds no state, so this one instance serves every call.
    */
   private static final ValidationValueVisitor INSTANCE = new ValidationValueVisitor();

   public static ObservableValue<?> valueProperty(final Node node)
   {
      return INSTANCE.doSwitch(node);
   }

   @Override
   public ObservableValue<?> caseComboBox(ComboBox<?> object)
   {
      // Tracks the selection model's selected item rather than any editor text.
      return object.getSelectionModel().selectedItemProperty();
   }

   @Override
   public ObservableValue<?> caseTextInputControl(TextInputControl object)
   {
      final TextFormatter<?> textFormatter = object.getTextFormatter();
      // With a formatter that has a value converter, the converted value is tracked, and it
      // changes only when the text is committed; otherwise every edit of the text property counts.
      return textFormatter != null && textFormatter.getValueConverter() != null ? textFormatter.valueProperty() : object.textProperty();
   }

   @Override
   public ObservableValue<?> caseChoiceBox(ChoiceBox<?> object)
   {
      return object.getSelectionModel().selectedItemProperty();
   }

   @Override
   public ObservableValue<?> caseCheckBox(CheckBox object)
   {
      return object.selectedProperty();
   }

   @Override
   public ObservableValue<?> caseHBox(HBox object)
   {
      // Composite controls built on HBox are told apart by subtype and mapped to their inner text
      // or value property; any other HBox falls through to the inherited handling.
      if (object instanceof FXCalendar) {
         return ((FXCalendar)object).valueProperty();
      }
      else if (object instanceof CodeSearchTextBox<?>) {
         return ((CodeSearchTextBox<?>)object).textProperty();
      }
      else if (object instanceof AbstractDropup<?, ?>) {
         return ((AbstractDropup<?, ?>)object).getTextInputField().textProperty();
      }
      else if (object instanceof IconTextInput<?>) {
         return ((IconTextInput<?>)object).getTextInputControl().textProperty();
      }
      else if (object instanceof IconLabelTextField) {
         return ((IconLabelTextField)object).getTextField().textProperty();
      }
      else if (object instanceof NumberSpinner<?>) {
         return ((NumberSpinner<?>)object).valueProperty();
      }
      else {
         return super.caseHBox(object);
      }
   }

   @Override
   public ObservableValue<?> caseLabel(Label object)
   {
      return object.textProperty();
   }

   @Override
   public ObservableValue<?> caseObject(Object object)
   {
      // Lets custom nodes opt in by exposing their own observable value.
      if (object instanceof ValidationValueProvider) {
         return ((ValidationValueProvider)object).getValue();
      }
      else {
         // Fails when the field is registered, naming the unsupported class in the message.
         throw new IllegalArgumentException("Unsupported object type, unable to determine 'value' property for: %s".formatted(object.getClass()));
      }
   }

}
