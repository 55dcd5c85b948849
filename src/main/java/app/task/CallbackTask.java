/*
 * Wraps a Callback as a task: each execute call invokes the callback once and returns -1.
 */
package app.task;

import app.callback.Callback;

public final class CallbackTask
  extends BaseTask
{

  public final Callback callback;
  public final String   name;
  public final boolean  repeating;

  public CallbackTask(final String name, final boolean repeating, final Callback callback)
  {
    super(name, repeating);
    this.name = name;
    this.repeating = repeating;
    this.callback = callback;
  }

  @Override
  public long execute()
  {
    this.callback.invoke();

    // Returns -1 whether or not repeating is set.
    return -1L;
  }

}
