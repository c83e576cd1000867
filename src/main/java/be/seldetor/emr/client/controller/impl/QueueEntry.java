/*
 * A mutable holder for the Runnable to run when a queue entry is processed. The no-argument
 * constructor leaves it null until setOnProcess is called.
 */
package be.seldetor.emr.client.controller.impl;

/**
 * Queue entry holding the action to perform when the entry is processed.
 */
public class QueueEntry
{

  /** The runnable task. */
  private Runnable onProcess;

  /**
   * Instantiates a new queue entry.
   */
  public QueueEntry()
  {

  }

  /**
   * Instantiates a new queue entry.
   *
   * @param onProcess the {@link Runnable} of the queue entry to perform when handling the entry
   */
  public QueueEntry(final Runnable onProcess)
  {
    this.onProcess = onProcess;
  }

  /**
   * Gets the on process {@link Runnable} instance.
   *
   * @return on process {@link Runnable} instance
   */
  public Runnable getOnProcess()
  {
    // Returns null if the entry was built with the no-argument constructor and no Runnable has
    // been set since.
    return onProcess;
  }

  /**
   * Sets the on process {@link Runnable} instance.
   *
   * @param onProcess the {@link Runnable} of the queue entry to perform when handling the entry
   */
  public void setOnProcess(final Runnable onProcess)
  {
    this.onProcess = onProcess;
  }


}
