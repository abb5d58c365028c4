package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function-reference form of ProfileBinding.inflate, usable wherever a (LayoutInflater) ->
 * ProfileBinding? is expected.
 */
object ProfileBindingInflater :
    FunctionReferenceImpl(
        1,
        ProfileBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/FragmentProfileBinding;",
        0
    ),
    (LayoutInflater) -> ProfileBinding? {
    /**
     * Views are checked in order; the first missing one is reported by resource name and invoke
     * returns null without checking the rest.
     */
    override operator fun invoke(inflater: LayoutInflater): ProfileBinding? {
        // Inflated without a parent and not attached; the caller must add the root itself.
        val root: View = inflater.inflate(2131427420, null, false)
        // Holds the ID under lookup so the failure message names the exact missing resource.
        var missingId: Int

        missingId = 2131231004
        // Looked up only to confirm it exists; the result is not kept in the binding.
        ViewFinder.findChildById(root, missingId) as LinearLayout? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231485
        val headerContent = ViewFinder.findChildById(root, missingId) as LinearLayout? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231486
        val closeButton = ViewFinder.findChildById(root, missingId) as MaterialButton? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231488
        val openSettingsButton = ViewFinder.findChildById(root, missingId) as MaterialButton? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231489
        val restorePurchasesBtn = ViewFinder.findChildById(root, missingId) as LinearLayout? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231490
        val tabContainers = ViewFinder.findChildById(root, missingId) as ConstraintLayout? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        // The layout root must be a ScrollView, or this cast throws ClassCastException.
        val scrollRoot = root as ScrollView

        missingId = 2131231492
        val viewCategoryButton = ViewFinder.findChildById(root, missingId) as MaterialButton? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231493
        // Checked for presence only; the ImageView is not passed to the binding.
        ViewFinder.findChildById(root, missingId) as ImageView? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231494
        val headphonesTitle = ViewFinder.findChildById(root, missingId) as TextView? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        missingId = 2131231495
        val headphonesSubtitle = ViewFinder.findChildById(root, missingId) as TextView? ?: run {
            ArgumentErrors.failNull("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
            return null
        }

        // scrollRoot fills two constructor slots, once as the binding's root and once as a
        // separate field.
        return ProfileBinding(scrollRoot, headerContent, closeButton, openSettingsButton, restorePurchasesBtn, tabContainers, scrollRoot, viewCategoryButton, headphonesTitle, headphonesSubtitle)

    }
}
