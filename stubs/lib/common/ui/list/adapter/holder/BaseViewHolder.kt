// Stand-in for the outside UI library lib.common.ui (not served by any registry): a list row's holder.
package lib.common.ui.list.adapter.holder

import android.view.View

open class BaseViewHolder(val itemView: View)
