/*
 * Acts as a one-argument function reference that inflates the onboarding selection layout and
 * returns it as a FragmentOnboardingSelectionBinding, so it can be passed wherever a
 * (LayoutInflater) -> Any? function is expected. invoke inflates with no parent, then looks up
 * each required child by ID. If any child is missing, it throws NullPointerException naming the
 * missing resource. The shared INSTANCE carries reference metadata that describes it as the
 * binding class's inflate(LayoutInflater) method.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import fm.slumber.sleep.meditation.stories.R
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnboardingSelectionBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : Function1<LayoutInflater, Any?>, FunctionReferenceImpl(arity, owner, name, signature, flags) {
  public override operator fun invoke(inflater: LayoutInflater): FragmentOnboardingSelectionBinding {
    // With a null parent and attachToRoot false, the inflated view is returned detached, and
    // nothing supplies its layout params.
    val root: View = inflater.inflate(R.layout.fragment_onboarding_selection, null, false)
    val continueButton: MaterialButton = ViewBindings.findChildViewById<MaterialButton>(root, R.id.continueButton) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.continueButton))
    val skipButton: MaterialButton = ViewBindings.findChildViewById<MaterialButton>(root, R.id.skipButton) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.skipButton))
    val optionsContainer: LinearLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.optionsContainer) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.optionsContainer))
    val scrollView: NestedScrollView = ViewBindings.findChildViewById<NestedScrollView>(root, R.id.scrollView) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.scrollView))
    // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException.
    val layoutRoot: ConstraintLayout = root as ConstraintLayout
    val selectionRecyclerView: RecyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.selectionRecyclerView) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.selectionRecyclerView))
    val subtitleText: TextView = ViewBindings.findChildViewById<TextView>(root, R.id.subtitleText) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.subtitleText))
    // The argument order must match the binding constructor's parameter order.
    return FragmentOnboardingSelectionBinding(layoutRoot, continueButton, skipButton, selectionRecyclerView, subtitleText)
  }

  public companion object {
    @JvmField
    public val INSTANCE: OnboardingSelectionBindingInflater = OnboardingSelectionBindingInflater(1, FragmentOnboardingSelectionBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/FragmentOnboardingSelectionBinding;", 0)
  }
}
