/*
 * Inflates the profile fragment layout and binds it into a ProfileBinding. It acts as a
 * one-argument function reference to ProfileBinding.inflate, so it can be passed where a
 * (LayoutInflater) -> Any? is expected. Each required child is looked up by ID in a fixed order.
 * The first missing child throws NullPointerException naming that ID's resource name, so a partial
 * binding is never returned. One LinearLayout and one ImageView are checked but not kept. The root
 * must be a ScrollView and is passed twice to the constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton

import fm.slumber.sleep.meditation.stories.R
import kotlin.jvm.internal.FunctionReferenceImpl

object ProfileBindingInflater :
    FunctionReferenceImpl(
        1,
        ProfileBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/FragmentProfileBinding;",
        0
    ),
    (LayoutInflater) -> Any? {
    override operator fun invoke(inflater: LayoutInflater): ProfileBinding? {
        // Inflated with no parent and attachToRoot false, so the returned view is not attached to
        // any parent.
        val root: View = inflater.inflate(R.layout.fragment_profile, null, false)
        // Holds the ID currently being checked so the failure message names the lookup that
        // failed.
        var missingId: Int

        missingId = R.id.id_011c
        // Only checks that the view is present; the result is discarded.
        ViewBindings.findChildViewById<View>(root, missingId) as LinearLayout? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_02fd
        val headerContent = ViewBindings.findChildViewById<View>(root, missingId) as LinearLayout? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_02fe
        val closeButton = ViewBindings.findChildViewById<View>(root, missingId) as MaterialButton? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_0300
        val openSettingsButton = ViewBindings.findChildViewById<View>(root, missingId) as MaterialButton? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_0301
        val restorePurchasesBtn = ViewBindings.findChildViewById<View>(root, missingId) as LinearLayout? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_0302
        val tabContainers = ViewBindings.findChildViewById<View>(root, missingId) as ConstraintLayout? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        // Unchecked cast: a root that is not a ScrollView throws ClassCastException here, after
        // the earlier children have already been found.
        val scrollRoot = root as ScrollView

        missingId = R.id.id_0304
        val viewCategoryButton = ViewBindings.findChildViewById<View>(root, missingId) as MaterialButton? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_0305
        // Like the first lookup, this ImageView only has to exist.
        ViewBindings.findChildViewById<View>(root, missingId) as ImageView? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_0306
        val headphonesTitle = ViewBindings.findChildViewById<View>(root, missingId) as TextView? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = R.id.id_0307
        val headphonesSubtitle = ViewBindings.findChildViewById<View>(root, missingId) as TextView? ?: run {
            throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        // scrollRoot fills both the root slot and a second ScrollView slot of the binding.
        return ProfileBinding(scrollRoot, headerContent, closeButton, openSettingsButton, restorePurchasesBtn, tabContainers, scrollRoot, viewCategoryButton, headphonesTitle, headphonesSubtitle)

    }
}
