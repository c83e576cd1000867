/*
 * Lets a custom node supply the observable that ValidationValueVisitor watches.
 */
package be.seldetor.javafx.validation;

import javafx.beans.value.ObservableValue;

public interface ValidationValueProvider
{
   ObservableValue<?> getValue();
}
