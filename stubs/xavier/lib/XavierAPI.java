// Stand-in for an outside ad/push SDK that the application starts: it does nothing.
package xavier.lib;

import android.content.Context;

public class XavierAPI {
    public static void init(Context context) {
    }

    public static void start(Context context) {
    }
}
