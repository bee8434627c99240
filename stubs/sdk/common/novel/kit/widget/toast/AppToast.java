// Stand-in for the outside novel SDK sdk.common.novel.kit (not served by any registry): over
// android.widget.Toast.
package sdk.common.novel.kit.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class AppToast {
    private final Context context;
    private final CharSequence text;

    private AppToast(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public static AppToast make(Context context, CharSequence text) {
        return new AppToast(context, text);
    }

    public void show(boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
