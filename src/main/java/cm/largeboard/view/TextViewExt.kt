/*
 * Sets resId as the start drawable at its intrinsic size and clears the other three sides.
 */
package cm.largeboard.view

import android.widget.TextView

fun TextView.setDrawableStart(resId: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
}
