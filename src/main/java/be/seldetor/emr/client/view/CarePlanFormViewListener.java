/*
 * Care plan form callbacks: contact screen form events, CEBAM link clicks, and a notice that
 * validation succeeded.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;

public interface CarePlanFormViewListener extends ContactScreenFormViewListener, CEBAMLinkClickListener {

    void onValidationSuccess();
}
