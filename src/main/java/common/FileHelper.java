/*
 * Only keeps the Context given to its constructor; it has no methods.
 */
package common;

import android.content.Context;

public class FileHelper {
    private Context context;

    public FileHelper(Context context) {
        this.context = context;
    }
}
