/*
 * Subclass of BaseAlert whose handleEvent takes a context, title, body, url and size.
 */
package app.network;

import android.content.Context;

public class AlertReceiver extends BaseAlert {

    public void handleEvent(Context context, String title, String body, String url, int size) {
    }

}
