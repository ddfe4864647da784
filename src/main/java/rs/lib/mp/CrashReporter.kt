package rs.lib.mp

import android.util.Log

/**
 * Keeps the values set for the next report and logs a reported error with them; there is no
 * crash service here.
 */
class CrashReporter {
  companion object {
    private val values = LinkedHashMap<String, Any?>()

    fun setString(key: String, value: String?) {
      values[key] = value
    }

    fun setBoolean(key: String, value: Boolean) {
      values[key] = value
    }

    fun setInt(key: String, value: Int) {
      values[key] = value
    }

    fun reportError(e: Throwable) {
      Log.e("CrashReporter", "$e, values=$values")
    }
  }
}
