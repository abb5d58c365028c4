/*
 * Builds a DialogRequestReminderPermissionsBinding for the reminder-permissions dialog layout from
 * a LayoutInflater, exposed as a single function value held by a singleton object. The lambda
 * inflates the layout detached from any parent, then looks up nine child views by ID in a fixed
 * order, each lookup nested inside the success branch of the one before. Lookup stops at the first
 * absent ID with an exception naming that ID's resource. Callers therefore either get a binding
 * built from the root and five of the looked-up views, or an exception, never a half-filled
 * binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import fm.slumber.sleep.meditation.stories.R

object DialogRequestReminderPermissionsBindingInflater {
  // Inflates the dialog layout and binds its views; reports the first required view that is missing.
  val INFLATER: (LayoutInflater) -> DialogRequestReminderPermissionsBinding? = { layoutInflater ->
    val root: View = layoutInflater.inflate(R.layout.dialog_request_reminder_permissions, null, false)
    root.let {
      // findChildViewById searches the root's descendants, and the nullable cast keeps a missing
      // view as null so the check below decides. A view of a different type fails the cast with a
      // ClassCastException instead.
      val id = ViewBindings.findChildViewById<View>(root, R.id.actionButton) as MaterialButton?
      if (id == null) {
        // The message gives the full resource name from the root's Resources, in the form
        // package:id/actionButton. Throwing ends the lambda, so no later IDs are checked.
        throw NullPointerException(
          "Missing required view with ID: " + root.getResources().getResourceName(R.id.actionButton)
        )
        null
      } else {
        val id_1 = ViewBindings.findChildViewById<View>(root, R.id.checkboxLayout) as LinearLayout?
        if (id_1 == null) {
          throw NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(R.id.checkboxLayout)
          )
          null
        } else {
          val id_2 = ViewBindings.findChildViewById<View>(root, R.id.checkboxText) as TextView?
          if (id_2 == null) {
            throw NullPointerException(
              "Missing required view with ID: " + root.getResources().getResourceName(R.id.checkboxText)
            )
            null
          } else {
            val id_3 = ViewBindings.findChildViewById<View>(root, R.id.closeRight) as Guideline?
            if (id_3 == null) {
              throw NullPointerException(
                "Missing required view with ID: " + root.getResources().getResourceName(R.id.closeRight)
              )
              null
            } else {
              val id_4 = ViewBindings.findChildViewById<View>(root, R.id.icon) as ImageButton?
              if (id_4 == null) {
                throw NullPointerException(
                  "Missing required view with ID: " + root.getResources().getResourceName(R.id.icon)
                )
                null
              } else {
                val id_5 = ViewBindings.findChildViewById<View>(root, R.id.negativeButton) as MaterialButton?
                if (id_5 == null) {
                  throw NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.negativeButton)
                  )
                  null
                } else {
                  // The inflated root must itself be a ConstraintLayout. This cast runs only after
                  // the first six lookups succeed, so a missing earlier view is reported before a
                  // wrong root type.
                  val root_1 = root as ConstraintLayout
                  val id_6 = ViewBindings.findChildViewById<View>(root, R.id.scrollView) as NestedScrollView?
                  if (id_6 == null) {
                    throw NullPointerException(
                      "Missing required view with ID: " + root.getResources().getResourceName(R.id.scrollView)
                    )
                    null
                  } else {
                    val id_7 = ViewBindings.findChildViewById<View>(root, R.id.separator) as Guideline?
                    if (id_7 == null) {
                      throw NullPointerException(
                        "Missing required view with ID: " + root.getResources().getResourceName(R.id.separator)
                      )
                      null
                    } else {
                      val id_8 = ViewBindings.findChildViewById<View>(root, R.id.title) as TextView?
                      if (id_8 == null) {
                        throw NullPointerException(
                          "Missing required view with ID: " + root.getResources().getResourceName(
                            R.id.title
                          )
                        )
                        null
                      } else {
                        // Arguments are passed in the order the binding's constructor takes them:
                        // root, action button, checkbox layout, icon, negative button, scroll
                        // view.
                        DialogRequestReminderPermissionsBinding(
                          root_1,
                          id,
                          id_1,
                          id_4,
                          id_5,
                          id_6
                        )
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
