/*
 * Shortcuts that get a view holder's context and resources from its item view.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.context(): Context = itemView.context

fun RecyclerView.ViewHolder.resources(): Resources = context().resources
