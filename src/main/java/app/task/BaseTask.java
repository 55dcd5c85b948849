/*
 * A named task, marked repeating or not, whose subclasses do their work in execute.
 */
package app.task;

public abstract class BaseTask {

  public final String  name;
  public final boolean repeating;

  protected BaseTask(final String name, final boolean repeating)
  {
    this.name = name;
    this.repeating = repeating;
  }

  public abstract long execute();

}
