/*
 * Validates a JavaFX form model with Bean Validation and shows the resulting violations on
 * registered form fields. Fields are registered under property paths, and each editor's observable
 * value gets one shared listener that reruns validate() when auto-validation is on. validate()
 * merges the validator's violations with extra checks on calendar and auto-fill combo editors,
 * stores them in the observable violation list and sets errorExists, whose listener pushes
 * messages onto the field containers through updateFormFields. Messages are resolved through the
 * optional resource bundle, and annotation attributes are substituted into them. setModel must be
 * called before validate().
 */
package be.seldetor.javafx.validation;

import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Path;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.metadata.ConstraintDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;
import javafx.scene.Node;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.internal.engine.path.PathImpl;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

public class FormValidator<T>
{
   /** the logger */
   private static final Logger LOG = Logger.getLogger(FormValidator.class.getName());
   /**
    * Captures one brace-wrapped placeholder such as {min}; the reluctant quantifier and the
    * exclusion of closing braces keep a match from spanning two placeholders, so "{min}-{max}"
    * yields two separate matches.
    */
   private static final Pattern MESSAGE_PARAMETER_PATTERN = Pattern.compile("(\\{[^\\}]+?\\})");

   /**
    * Groups passed to every validator call; the constructor starts this with ViewGroup, and
    * replacing the groups changes which constraints run.
    */
   private final ObservableList<Class<?>> validationGroups = FXCollections.observableArrayList();

   /**
    * Registered fields keyed by Path; updateFormFields matches them to violations by comparing
    * Path.toString() with the violation's path string, so a registration name must read the same
    * way the validator reports the property path.
    */
   private final ObservableMap<Path, FormFieldContainer> fields = FXCollections.observableHashMap();

   /**
    * Result of the last validation; validate() replaces it wholesale, clear() empties it, and the
    * binding built in setAutoValidating observes it.
    */
   private final ObservableList<ConstraintViolation<T>> constraintViolations = FXCollections.observableArrayList();

   /**
    * When true, any change in a registered editor's value reruns validate() and valid follows the
    * violation list.
    */
   private final BooleanProperty autoValidating = new SimpleBooleanProperty(false);
   private final ObjectProperty<ValidationMessageTarget> messageTarget = new SimpleObjectProperty<>(ValidationMessageTarget.SIDE);
   /**
    * Tri-state flag: -1 means a run is in progress or none has run, 1 means violations were found,
    * 0 means none; the constructor's listener reacts only to 1.
    */
   private final IntegerProperty errorExists = new SimpleIntegerProperty(-1);
   private final SimpleObjectProperty<ResourceBundle> resourceBundle = new SimpleObjectProperty<>();

   /** the original validator */
   private final Validator validator;

   /**
    * Bean being validated; validate() throws IllegalStateException while it is null.
    */
   private final ObjectProperty<T> model = new SimpleObjectProperty<>();
   /**
    * Stays true unless auto-validation binds it to the emptiness of the violation list.
    */
   private final BooleanProperty valid = new SimpleBooleanProperty(true);

   /**
    * A single listener instance, so registerFormField can remove it before adding it and an editor
    * never carries it twice.
    */
   private final ChangeListener<? super Object> valueListener = (source, oldValue, newValue) -> {
      if (getAutoValidating()) {
         validate();
      }
   };

   public FormValidator()
   {
      // Builds a default-provider validator with ParameterMessageInterpolator, which substitutes
      // annotation parameters without evaluating expression language.
      this(Validation.byDefaultProvider().configure().messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
   }

   public FormValidator(final Validator validator)
   {
      this.validator = validator;
      // Because validate() resets this to -1 first, every later set to 1 is a real change, so the
      // fields are refreshed after each failing run, even when the previous run also failed.
      this.errorExists.addListener((ChangeListener<Number>)(observable, oldValue, newValue) -> {
         if (newValue.intValue() == 1) {
            updateFormFields();
         }
      });

      // Unless other groups are set later, only constraints in ViewGroup are checked.
      setValidationGroups(ViewGroup.class);
   }

   public void clear()
   {
      // With the list empty, updateFormFields groups nothing and resets every registered field to
      // no error.
      this.constraintViolations.clear();
      updateFormFields();
   }

   public ObservableList<ConstraintViolation<T>> getConstraintViolations()
   {
      return this.constraintViolations;
   }

   public BooleanProperty autoValidatingProperty()
   {
      return this.autoValidating;
   }

   public boolean getAutoValidating()
   {
      return this.autoValidating.get();
   }

   public void setAutoValidating(final boolean autoValidating)
   {
      this.autoValidating.set(autoValidating);
      // The anonymous binding registers the violation list as its dependency in its initializer,
      // so valid is recomputed on every list change; enabling does not run validate() by itself.
      if (autoValidating) {
         this.validProperty().bind(new BooleanBinding()
         {
            {
               bind(constraintViolations);
            }

            @Override
            protected boolean computeValue()
            {
               return constraintViolations.size() == 0;
            }
         });
      }
      else {
         // Unbinding must come first because setting a bound property throws; valid is then forced
         // back to true whatever the current violations are.
         validProperty().unbind();
         validProperty().set(true);
      }
   }

   public ObjectProperty<ValidationMessageTarget> messageTargetProperty()
   {
      return this.messageTarget;
   }

   public ValidationMessageTarget getMessageTarget()
   {
      return this.messageTarget.get();
   }

   public void setMessageTarget(final ValidationMessageTarget messageTarget)
   {
      this.messageTarget.set(messageTarget);
   }

   @SuppressWarnings("unlikely-arg-type")
   public boolean validate()
   {
      // Reset first so the later set to 1 always counts as a change and triggers updateFormFields.
      this.errorExists.set(-1);
      
      if (this.model.get() == null) {
         throw new IllegalStateException("No form has been set for FormValidator");
      }
      // Copied into a HashSet so the editor checks below can add their own violations to it.
      final Set<ConstraintViolation<T>> violations = new HashSet<>(this.validator.validate(this.model.get(), getValidationGroups()));

      for (final Map.Entry<Path, FormFieldContainer> entry : this.fields.entrySet()) {
         Node editor = entry.getValue().getEditor();
         if (editor instanceof FXCalendar) {
            FXCalendar calendar = (FXCalendar)editor;
            // A calendar whose text is non-empty while its value is null holds text the bean never
            // receives, so the bean's constraints cannot see it; a synthetic violation is added
            // under the field's path carrying a message key.
            if (!(calendar.getTextField().getText().isEmpty()) && calendar.valueProperty().get() == null) {
               // Anonymous violations keep Object identity equality, so each one is added even
               // when the validator already reported the same path; the null constraint descriptor
               // sends its message down the no-attribute branch of extractAndInterpolateMessage.
               ConstraintViolation<T> violation = new ConstraintViolation<>() {
                  
               @Override
               public String getMessage()
               {
                   return "validation.error.date.valid";
               }

               @Override
               public String getMessageTemplate()
               {
                  return null;
               }

               @Override
               public T getRootBean()
               {
                  return FormValidator.this.model.get();
               }

               @Override
               public Class<T> getRootBeanClass()
               {
                   return null;
               }

               @Override
               public Object getLeafBean()
               {
                   return FormValidator.this.model.get();
               }

               @Override
               public Path getPropertyPath()
               {
                  return entry.getKey();
               }

               @Override
               public Object getInvalidValue()
               {
                   return null;
               }

               @Override
               public ConstraintDescriptor<?> getConstraintDescriptor()
               {
                   return null;
               }

               @Override
               public Object[] getExecutableParameters()
               {
                   return null;
               }

               @Override
               public Object getExecutableReturnValue()
               {
                   return null;
               }

               @Override
               public <U> U unwrap(Class<U> type)
               {
                   return null;
               }
               
               
               };
               violations.add(violation);
            }
         }
         if (editor instanceof AutoFillComboBox) {
            AutoFillComboBox<?> comboBox = (AutoFillComboBox<?>)editor;
            List<?> unfilteredList = comboBox.getUnfilteredList();
            Object value = comboBox.getValue();
            String text = comboBox.getEditor().getText();
            // Applies only to combos restricted to predefined items: flags a value that is not in
            // the unfiltered list while text is shown, or non-empty text with no value at all.
            if (((value != null && text != null && !text.isEmpty() && comboBox.isOnlyAllowPredefinedItems() && !unfilteredList.contains(value) || (comboBox.isOnlyAllowPredefinedItems()) && text != null && !text.isEmpty() && comboBox.valueProperty().get() == null))) {  
               // A message registered for this field through registerFormField takes precedence
               // over the default key.
               String message = entry.getValue().getMessageForViolation() == null ? "validation.error.unknownvalue.error" : entry.getValue().getMessageForViolation();
            ConstraintViolation<T> violation = new ConstraintViolation<>() {
                  
               @Override
               public String getMessage()
               {
                   return message;
               }

               @Override
               public String getMessageTemplate()
               {
                  return null;
               }

               @Override
               public T getRootBean()
               {
                  return FormValidator.this.model.get();
               }

               @Override
               public Class<T> getRootBeanClass()
               {
                   return null;
               }

               @Override
               public Object getLeafBean()
               {
                   return FormValidator.this.model.get();
               }

               @Override
               public Path getPropertyPath()
               {
                  return entry.getKey();
               }

               @Override
               public Object getInvalidValue()
               {
                   return null;
               }

               @Override
               public ConstraintDescriptor<?> getConstraintDescriptor()
               {
                   return null;
               }

               @Override
               public Object[] getExecutableParameters()
               {
                   return null;
               }

               @Override
               public Object getExecutableReturnValue()
               {
                   return null;
               }

               @Override
               public <U> U unwrap(Class<U> type)
               {
                   return null;
               }
               
               
               };
               violations.add(violation);
            }
         }
      }

      // setAll must come before the set to 1, because the errorExists listener reads the violation
      // list in updateFormFields.
      if (violations.size() > 0) {
         this.constraintViolations.setAll(violations);
         this.errorExists.set(1);
      }
      else {
         // With no violations, clear() empties the list and resets every field's error display.
         this.errorExists.set(0);
         clear();
      }

      return violations.isEmpty();
   }

   public void logViolations(final Level level)
   {
      // Writes the model's toString followed by one "path : message" line per violation; messages
      // go through the bundle, so a missing key makes this throw MissingResourceException.
      if (getConstraintViolations() != null && getModel() != null && getModel().getValue() != null) {
         final StringBuilder builder = new StringBuilder("Violations on ");
         builder.append(getModel().getValue().toString());

         for (final ConstraintViolation<T> violation : getConstraintViolations()) {
            builder.append("\n").append(violation.getPropertyPath().toString());
            builder.append(" : ").append(extractAndInterpolateMessage(violation));
         }

         String logMessage = builder.toString();
         if (StringUtils.isNotBlank(logMessage)) {
            LOG.log(level, logMessage);
         }
      }
   }

   public void registerFormField(final String name, final FormFieldContainer fieldContainer)
   {
      registerFormField(name, fieldContainer, null);
   }

   public void registerFormField(final String name, final FormFieldContainer fieldContainer, final String messageForViolation)
   {
      // A non-null override is stored on the container and later used by the combo box check in
      // validate(); registering the same name again replaces the previous container in the map.
      if (messageForViolation != null) {
         fieldContainer.setMessageForViolation(messageForViolation);
      }
      this.fields.put(PathImpl.createPathFromString(name), fieldContainer);

      // Removing first leaves exactly one listener per editor when a field is registered twice; an
      // editor type the visitor does not handle raises IllegalArgumentException here.
      ValidationValueVisitor.valueProperty(fieldContainer.getEditor()).removeListener(this.valueListener);
      ValidationValueVisitor.valueProperty(fieldContainer.getEditor()).addListener(this.valueListener);
   }

   public void unRegisterFormField(final String name)
   {
      // Unknown names are ignored; for a known one the listener is detached, the entry removed,
      // and the container's error flag reset to 0 so no stale error stays visible.
      if (this.fields.get(PathImpl.createPathFromString(name)) != null) {
         ValidationValueVisitor.valueProperty(this.fields.get(PathImpl.createPathFromString(name)).getEditor()).removeListener(this.valueListener);
         FormFieldContainer formFieldContainer = this.fields.remove(PathImpl.createPathFromString(name));
         formFieldContainer.setErrorExists(0);
      }
   }

   public ResourceBundle getResourceBundle()
   {
      return this.resourceBundle.getValue();
   }

   public void setResourceBundle(final ResourceBundle resourceBundle)
   {
      this.resourceBundle.setValue(resourceBundle);
   }

   public ObjectProperty<ResourceBundle> resourceBundleProperty()
   {
      return this.resourceBundle;
   }

   public Class<?>[] getValidationGroups()
   {
      // Returns a fresh array on each call, which validate() passes straight to the validator; an
      // empty array makes Bean Validation use the Default group.
      return this.validationGroups.toArray(new Class[this.validationGroups.size()]);
   }

   public void setValidationGroups(final Class<?>... validationGroups)
   {
      // Replaces rather than adds, so the first call drops the constructor's ViewGroup unless it
      // is passed again.
      this.validationGroups.setAll(validationGroups);
   }

   /**
    * Returns the property rather than the bean, so callers can bind to it or listen to it.
    */
   public ObjectProperty<T> getModel()
   {
      return this.model;
   }

   public void setModel(final T model)
   {
      this.model.set(model);
   }

   public BooleanProperty validProperty()
   {
      return this.valid;
   }

   /**
    * Groups violations by path string, then resets every registered field and re-marks those with
    * violations; violations whose path matches no registered field stay in the list but are shown
    * nowhere.
    */
   protected void updateFormFields()
   {
      final Map<String, List<ConstraintViolation<T>>> violationsByField = new HashMap<>();

      for (final ConstraintViolation<T> violation : this.constraintViolations) {
         final String path = violation.getPropertyPath().toString();
         if (path != null && !path.isEmpty()) {
            registerViolation(violationsByField, path, violation);
         }
         else {
            // Class-level violations have an empty path, so the constraint attributes first,
            // second, third or field name the properties to flag, letting one violation mark up to
            // three fields.
            ConstraintDescriptor<?> cd = violation.getConstraintDescriptor();
            if (cd != null) {
               Map<String, Object> attrs = violation.getConstraintDescriptor().getAttributes();
               if (attrs != null) {
                  // The three-key case is tested before the two-key case so that a three-field
                  // constraint is not routed to only two fields; a constraint with none of these
                  // keys is shown nowhere.
                  if (attrs.containsKey("first") && attrs.containsKey("second") && attrs.containsKey("third")) {
                     registerViolation(violationsByField, (String)attrs.get("first"), violation);
                     registerViolation(violationsByField, (String)attrs.get("second"), violation);
                     registerViolation(violationsByField, (String)attrs.get("third"), violation);
                  }
                  else if (attrs.containsKey("first") && attrs.containsKey("second")) {
                     registerViolation(violationsByField, (String)attrs.get("first"), violation);
                     registerViolation(violationsByField, (String)attrs.get("second"), violation);
                  }
                  else if (attrs.containsKey("field")) {
                     registerViolation(violationsByField, (String)attrs.get("field"), violation);
                  }
               }
            }
         }
      }

      for (final Path path : this.fields.keySet()) {
         FormFieldContainer fieldContainer = this.fields.get(path);
         // Reset before checking so fields that have become valid lose their earlier error.
         fieldContainer.setErrorExists(0);
         final List<ConstraintViolation<T>> violations = violationsByField.get(path.toString());
         if (violations != null && !violations.isEmpty()) {
            // Drops repeated messages while keeping first-seen order: "required", "required", "too
            // long" are joined as "required, too long"; that order follows the violation list,
            // which comes from a HashSet and so has no fixed order.
            final Set<String> messages = new LinkedHashSet<>();
            for (final ConstraintViolation<T> violation : violations) {
               messages.add(extractAndInterpolateMessage(violation));
            }
            StringBuilder builder = null;
            for (final String message : messages) {
               if (builder == null) {
                  builder = new StringBuilder(message);
               }
               else {
                  builder.append(", ").append(message);
               }
            }
            fieldContainer.setErrorMessage(builder.toString());
            // The target is copied on each refresh, so changing messageTarget only reaches fields
            // on the next update.
            fieldContainer.setMessageTarget(getMessageTarget());
            fieldContainer.setErrorExists(1);

         }
      }
   }

   private void registerViolation(final Map<String, List<ConstraintViolation<T>>> violationsByField, final String path, final ConstraintViolation<T> violation)
   {
      // Appends to the list stored for path, creating that list on first use.
      List<ConstraintViolation<T>> violations = violationsByField.get(path);
      if (violations == null) {
         violations = new ArrayList<>();
         violationsByField.put(path, violations);
      }
      violations.add(violation);
   }

   private String extractAndInterpolateMessage(final ConstraintViolation<T> violation)
   {
      // Without a bundle the raw violation message is returned; with one, the message is used as a
      // bundle key, so a validator message that is not a key makes getString throw
      // MissingResourceException.
      ResourceBundle bundle = getResourceBundle();
      ConstraintDescriptor<?> constraintDescriptor = violation.getConstraintDescriptor();
      if (constraintDescriptor != null) {
         return bundle == null ? violation.getMessage() : replaceAnnotationAttributes(bundle.getString(violation.getMessage()), violation.getConstraintDescriptor().getAttributes());
      }
      else {
         // The synthetic violations built in validate() carry keys and no descriptor, so they end
         // up here with no attributes to substitute.
         return bundle == null ? violation.getMessage() : replaceAnnotationAttributes(bundle.getString(violation.getMessage()), null);
      }
   }

   private String replaceAnnotationAttributes(final String message, final Map<String, Object> annotationParameters)
   {
      // Replaces each {name} with the constraint attribute of that name, rendering arrays with
      // Arrays.toString and leaving unknown names intact; "between {min} and {max}" with min=1 and
      // max=5 becomes "between 1 and 5", while "{foo}" stays "{foo}".
      Matcher matcher = MESSAGE_PARAMETER_PATTERN.matcher(message);
      StringBuffer sb = new StringBuffer();
      String resolvedParameterValue;
      while (matcher.find()) {
         String parameter = matcher.group(1);
         // without attributes, placeholders are left as they are
         Object variable = annotationParameters != null ? annotationParameters.get(removeCurlyBrace(parameter)) : null;
         if (variable != null) {
            if (variable.getClass().isArray()) {
               resolvedParameterValue = Arrays.toString((Object[])variable);
            }
            else {
               resolvedParameterValue = variable.toString();
            }
         }
         else {
            resolvedParameterValue = parameter;
         }
         // appendReplacement treats $ and backslash as group references and escapes, so a value
         // containing them would otherwise throw or be altered.
         resolvedParameterValue = Matcher.quoteReplacement(resolvedParameterValue);
         matcher.appendReplacement(sb, resolvedParameterValue);
      }
      matcher.appendTail(sb);
      return sb.toString();
   }

   private String removeCurlyBrace(final String parameter)
   {
      // Strips the first and last character, so "{min}" becomes "min"; the pattern guarantees a
      // brace at both ends.
      return parameter.substring(1, parameter.length() - 1);
   }

}
