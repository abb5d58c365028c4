/*
 * Models a navigation destination that starts an activity, holding the Intent to launch and an
 * optional data pattern. onInflate fills both from XML attributes and passes string values through
 * replaceApplicationId first. The Intent is created only when an attribute first needs it. equals
 * and hashCode compare the Intent by its filter fields, so destinations inflated from the same XML
 * compare equal.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet

class ActivityDestination(navigator: androidx.navigation.Navigator<*>) : androidx.navigation.NavDestination(navigator) {
    @JvmField
    var intent: Intent? = null
    @JvmField
    var dataPattern: String? = null

    /**
     * Intents are matched with filterEquals, which ignores extras. When this intent is null, the
     * other one must also be null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ActivityDestination) return false
        return (super.equals(other)
                && intent?.filterEquals(other.intent) ?: (other.intent == null)
                && dataPattern == other.dataPattern)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // filterHashCode keeps the hash consistent with the filterEquals comparison in equals.
        result = result * 31 + (intent?.filterHashCode() ?: 0)
        result = 31 * result + (dataPattern?.hashCode() ?: 0)
        return result
    }

    override fun onInflate(context: Context, set: AttributeSet) {
        super.onInflate(context, set)
        val a = context.resources.obtainAttributes(
            set, androidx.navigation.R.styleable.ActivityNavigator
        )
        val targetPackageName = replaceApplicationId(
            context, a.getString(4)
        )
        if (intent == null) {
            intent = Intent()
        }
        intent!!.setPackage(targetPackageName)
        val className = a.getString(0)
        if (className != null) {
            // A leading dot marks a name relative to the app package, so ".Main" in package "a.b"
            // becomes "a.b.Main".
            val cls = if (className[0] == '.') context.packageName + className else className
            val componentName = ComponentName(
                context, cls
            )
            if (intent == null) {
                intent = Intent()
            }
            intent!!.setComponent(componentName)
        }
        // setAction runs even when the attribute is absent, so a missing action clears any action
        // the intent already had.
        val action = a.getString(1)
        if (intent == null) {
            intent = Intent()
        }
        intent!!.setAction(action)
        val data = replaceApplicationId(
            context, a.getString(2)
        )
        if (data != null) {
            val dataUri = Uri.parse(data)
            if (intent == null) {
                intent = Intent()
            }
            intent!!.setData(dataUri)
        }
        dataPattern = replaceApplicationId(
            context, a.getString(3)
        )
        // Recycling must come after every read, because the typed array cannot be used afterwards.
        a.recycle()
    }

    override fun toString(): String {
        // The component class name is shown first; the action appears only when no component is
        // set.
        val intent = intent
        val cn = intent?.component
        val sb = StringBuilder()
        sb.append(super.toString())
        if (cn != null) {
            sb.append(" class=")
            sb.append(cn.className)
        } else {
            val action = intent?.action
            if (action != null) {
                sb.append(" action=")
                sb.append(action)
            }
        }
        return sb.toString()
    }

    companion object {
        @JvmStatic
        fun replaceApplicationId(context: Context, pkg: String?): String? {
            if (pkg != null) { // Substitutes the ${applicationId} placeholder with the current package name.
                return pkg.replace(
                    "\${applicationId}", context.getPackageName()
                ).toString()
            }
            return null
        }

    }
}
