// Stand-in for the outside UI library lib.common.ui (not served by any registry).
package lib.common.ui.utils

import android.util.TypedValue
import android.widget.TextView

/**
 * Sets the text size from a dimension resource.
 */
fun TextView.setTextSize(dimenRes: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenRes))
}
