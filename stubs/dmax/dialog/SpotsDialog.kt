// Stand-in for spots-dialog's SpotsDialog.Builder (the served spots-dialog lacks it): builds a
// plain AlertDialog that shows the message.
package dmax.dialog

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes

class SpotsDialog {
    class Builder {
        private var context: Context? = null
        private var message: Int = 0

        fun setContext(context: Context) = apply { this.context = context }

        fun setMessage(@StringRes message: Int) = apply { this.message = message }

        /**
         * A plain message dialog, without the animated spots that SpotsDialog shows.
         */
        fun build(): AlertDialog = AlertDialog.Builder(context).setMessage(message).setCancelable(false).create()
    }
}
