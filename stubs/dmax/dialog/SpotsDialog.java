// Stand-in for the SpotsDialog library: a progress AlertDialog showing a message.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the message in a plain AlertDialog, without the library's animated spots.
 */
public class SpotsDialog extends AlertDialog {

    private SpotsDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }

    public static class Builder {
        private Context context;
        private String message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, message);
        }
    }
}
