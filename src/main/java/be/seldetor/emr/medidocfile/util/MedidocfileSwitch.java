/*
 * Dispatches on an EMF object's class to one typed case method per class of this package,
 * returning the first non-null result or else the defaultCase result. The inherited
 * doSwitch(EObject) checks the class's package with isSwitchFor and then calls the numbered
 * doSwitch with the class's classifier ID. Each of the four numbered branches casts the object,
 * calls its case method and falls back on defaultCase. Every case method returns null here, so
 * subclasses override the ones they need, as MedidocfileAdapterFactory does to pick adapters.
 */
package be.seldetor.emr.medidocfile.util;

import be.seldetor.emr.medidocfile.FileHeader;
import be.seldetor.emr.medidocfile.MedidocFile;
import be.seldetor.emr.medidocfile.MedidocfilePackage;
import be.seldetor.emr.medidocfile.RequestHeader;
import be.seldetor.emr.medidocfile.ResultBlock;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * @see be.seldetor.emr.medidocfile.MedidocfilePackage
 */
public class MedidocfileSwitch<T> extends Switch<T>
{
  /**
   * The cached model package
   */
  protected static MedidocfilePackage modelPackage;

  /**
   * Creates an instance of the switch.
   */
  public MedidocfileSwitch()
  {
    // One cached package reference is shared across all instances; it is set lazily from the
    // package singleton the first time any switch is built.
    if (modelPackage == null)
    {
      modelPackage = MedidocfilePackage.eINSTANCE;
    }
  }

  /**
   * Checks whether this is a switch for the given package.
   * @param ePackage the package in question.
   * @return whether this is a switch for the given package.
   */
  @Override
  protected boolean isSwitchFor(EPackage ePackage)
  {
    // Identity check: only objects whose class lies in this exact package instance are dispatched
    // by classifier ID to the numbered doSwitch.
    return ePackage == modelPackage;
  }

  /**
   * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
   * @return the first non-null result returned by a <code>caseXXX</code> call.
   */
  @Override
  protected T doSwitch(int classifierID, EObject theEObject)
  {
    // Classifier IDs 0 to 3 must match the IDs the package assigns to these classes; a mismatch
    // makes the cast in a branch throw ClassCastException.
    switch (classifierID)
    {
      case 0:
      {
        MedidocFile medidocFile = (MedidocFile)theEObject;
        T result = caseMedidocFile(medidocFile);
        // No other cases are tried in between, so a null from the specific case goes straight to
        // defaultCase.
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case 1:
      {
        FileHeader fileHeader = (FileHeader)theEObject;
        T result = caseFileHeader(fileHeader);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case 2:
      {
        // Example: a RequestHeader with ID 2 is cast and passed to caseRequestHeader, which
        // returns null by default, so the result becomes defaultCase(theEObject), also null.
        RequestHeader requestHeader = (RequestHeader)theEObject;
        T result = caseRequestHeader(requestHeader);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case 3:
      {
        ResultBlock resultBlock = (ResultBlock)theEObject;
        T result = caseResultBlock(resultBlock);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      // IDs outside 0 to 3 skip every typed case.
      default: return defaultCase(theEObject);
    }
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>File</em>'.
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>File</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   */
  public T caseMedidocFile(MedidocFile object)
  {
    // Null tells doSwitch this case does not handle the object, so defaultCase is tried next.
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>File Header</em>'.
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>File Header</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   */
  public T caseFileHeader(FileHeader object)
  {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Request Header</em>'.
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>Request Header</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   */
  public T caseRequestHeader(RequestHeader object)
  {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Result Block</em>'.
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>Result Block</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
   */
  public T caseResultBlock(ResultBlock object)
  {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
   * This implementation returns null;
   * returning a non-null result will terminate the switch, but this is the last case anyway.
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
   * @see #doSwitch(org.eclipse.emf.ecore.EObject)
   */
  @Override
  public T defaultCase(EObject object)
  {
    // Final fallback: its result, null unless overridden, is what doSwitch returns when no typed
    // case answered.
    return null;
  }

} //MedidocfileSwitch
