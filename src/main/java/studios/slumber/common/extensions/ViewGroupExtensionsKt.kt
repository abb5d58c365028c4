/*
 * Depth-first recursive searches that inspect only leaf views. Nested ViewGroups are walked into
 * but never reported themselves.
 */
package studios.slumber.common.extensions

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

fun ViewGroup.extractChildIdNames(): String {
    var netComponents = ""

    for (childView in this.children) {
        if (childView is ViewGroup) {
            netComponents += childView.extractChildIdNames()
        } else {
            try {
                // This call throws for views without a resource id, and those views are logged and
                // skipped. Each name is followed by ", ", so the result ends with a separator.
                val resourceName = resources.getResourceEntryName(childView.id)

                netComponents += "$resourceName, "

            } catch (e: Exception) {
                Log.e("ERROR", e.message.toString())
            }
        }
    }

    return netComponents
}

fun ViewGroup.getViewByClassName(className: String): List<View> {
    val components = arrayListOf<View>()

    for (childView in this.children) {
        if (childView is ViewGroup) {
            components.addAll(
                elements = childView.getViewByClassName(className)
            )

        } else {
            try {
                val elementName = childView::class.java.simpleName

                // The match is exact on the simple class name, so subclasses and qualified names
                // don't match.
                if (elementName == className) {
                    components += childView
                }

            } catch (e: Exception) {
                Log.e("getViewByClassName", e.message.toString())
            }
        }
    }

    return components
}
