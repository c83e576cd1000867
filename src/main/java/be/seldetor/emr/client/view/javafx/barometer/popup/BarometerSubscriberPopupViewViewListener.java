/*
 * Declares an empty public class with no fields or methods.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

public class BarometerSubscriberPopupViewViewListener {
}
