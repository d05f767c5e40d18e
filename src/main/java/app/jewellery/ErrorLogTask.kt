package app.jewellery

import android.util.Log

/**
 * Every catch in the app hands its tag and message here. The message may be null, as
 * localizedMessage is for many exceptions.
 */
class ErrorLogTask {
    fun execute(tag: String, message: String?) {
        Log.e(tag, message ?: "no message")
    }
}
