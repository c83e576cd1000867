package be.seldetor.emr.client.view;

/**
 * Interface for a page part in the Diabetes form.
 */
public interface DiabetesFormPart {

    /**
     * Validates the values entered or changed in this page part on the Diabetes form.
     * @return True if the entered values are valid, false otherwise.
     */
    boolean validate();

    /**
     * Focuses on the first field available in the page part.
     */
    void focusOnFirstField();
}
