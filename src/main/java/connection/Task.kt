package connection

import okhttp3.internal.concurrent.TaskQueue

abstract class Task(
  /** The task's name, also returned by [toString]. */
  @JvmField val name: String,

  @JvmField val daemon: Boolean
) {
  @JvmField var owner: TaskQueue? = null

  @JvmField var nextExecuteNanos = -1L

  /**
   * Nanoseconds until the next run; 0 means at once, -1 means none.
   */
  abstract fun runOnce(): Long

  override fun toString() = name
}
