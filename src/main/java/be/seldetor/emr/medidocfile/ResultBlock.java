/*
 * The '#R' block of a Medidoc file: its identifier line and the result text that follows it,
 * under feature IDs 0 and 1.
 */
package be.seldetor.emr.medidocfile;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ResultBlock extends MinimalEObjectImpl.Container implements EObject
{
  /**
   * Raw value behind getIdentifier, setIdentifier and the reflective eGet and eSet; it stays null
   * until a value is set.
   */
  protected String identifier;

  protected String resultValue;

  public String getIdentifier()
  {
    return identifier;
  }

  public void setIdentifier(String newIdentifier)
  {
    // The old value is kept before the write so that the notification can carry both the old and
    // the new identifier.
    String oldIdentifier = identifier;
    identifier = newIdentifier;
    // A SET notification is built only when eNotificationRequired reports listeners, so a block
    // nobody observes creates no event objects.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, MedidocfilePackage.RESULT_BLOCK__IDENTIFIER, oldIdentifier, identifier));
  }

  public String getResultValue()
  {
    return resultValue;
  }

  public void setResultValue(String newResultValue)
  {
    String oldResultValue = resultValue;
    resultValue = newResultValue;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, MedidocfilePackage.RESULT_BLOCK__RESULT_VALUE, oldResultValue, resultValue));
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    // Reflective read: the two result-block feature IDs map to the getters, and any other ID is
    // passed on to the superclass.
    switch (featureID)
    {
      case MedidocfilePackage.RESULT_BLOCK__IDENTIFIER:
        return getIdentifier();
      case MedidocfilePackage.RESULT_BLOCK__RESULT_VALUE:
        return getResultValue();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case MedidocfilePackage.RESULT_BLOCK__IDENTIFIER:
        // The cast lets null through but throws ClassCastException for any value that is not a
        // String.
        setIdentifier((String)newValue);
        return;
      case MedidocfilePackage.RESULT_BLOCK__RESULT_VALUE:
        setResultValue((String)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  protected EClass eStaticClass()
  {
    // Hands EMF the ResultBlock metaclass from the package singleton.
    return MedidocfilePackage.eINSTANCE.getResultBlock();
  }

}
