/*
 * Action chosen when ViewManager.applyAccessAttributes restricts a view or control.
 */
package be.seldetor.emr.client.view;

public enum ViewAccessAction
{
	DISABLE, HIDE;
}
