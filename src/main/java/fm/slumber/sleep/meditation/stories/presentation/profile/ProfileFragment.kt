/*
 * Builds the profile screen as a fragment that, when its view is created, inflates two reminder
 * rows and eight account rows into its layout and wires each row to a navigation destination, an
 * external intent or a shared click handler. Access state is always read from
 * CommonGlobal.hasFullAccess. The purchase LiveData only triggers bindPremiumState, which rewrites
 * the premium button and, through the kept accessRowBinding, the access row. Reminder data comes
 * from ProfileDataViewModel into the first reminder row. The view model refreshes it on resume and
 * whenever the current back-stack entry's saved state raises a reload flag. The row bindings and
 * the scroll listener are set up in onViewCreated and cleared in onDestroyView.
 */
package fm.slumber.sleep.meditation.stories.presentation.profile

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.findNavController
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import studios.slumber.common.CommonGlobal
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.extensions.toColorStateList
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.AppUserManager
import unnamed.PaywallViewModel
import unnamed.ProfileAccessRowBinding
import unnamed.ProfileBinding
import unnamed.ProfileDataViewModel
import unnamed.ProfileReminderRowBinding
import unnamed.ProfileSettingsClickHandler

class ProfileFragment :
    BindingFragment<ProfileBinding>(ProfileBinding::inflate) {

    /**
     * All view models here are activity-scoped, so other fragments of the same activity get these
     * same instances.
     */
    private val insetsViewModel: ApplicationInsetsViewModel by activityViewModels()
    /**
     * The purchase view model needs the Application, so its factory is built from
     * requireActivity().application on first access.
     */
    private val purchaseViewModel: PurchaseViewModel by activityViewModels { PurchaseViewModel.Factory(requireActivity().application) }
    internal val settingsViewModel: AppUserManager by activityViewModels()
    internal val profileDataViewModel by activityViewModels<ProfileDataViewModel>()
    private val profileViewModel by activityViewModels<PaywallViewModel>()

    /**
     * Holds the binding of access row 5 once bindAccessRow stores it, so bindPremiumState can
     * re-render that row when access changes; it stays null until that row is built.
     */
    private var accessRowBinding: ProfileAccessRowBinding? = null
    /**
     * Holds only the binding of reminder row 0; the reminder observer uses it to toggle that row's
     * subtitle.
     */
    internal var reminderRowBinding: ProfileReminderRowBinding? = null
    /**
     * Kept in a field so onDestroyView can unregister the same listener instance it registered.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * The listener and row bindings point into the old view hierarchy, so they are dropped here;
     * the fields are nulled after super, once the base class has handled its own teardown.
     */
    override fun onDestroyView() {
        scrollChangedListener?.let { listener ->
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(listener)
        }
        scrollChangedListener = null
        super.onDestroyView()
        accessRowBinding = null
        reminderRowBinding = null
    }

    override fun onResume() {
        // Reminders reload before super.onResume on every return to this screen, not only on first
        // creation.
        profileDataViewModel.refreshReminders(activity)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reload reminders when the current destination reports a change
        findNavController().run {
            // The flag is read from whichever entry is current when the view is created, and it is
            // observed with the view lifecycle; a false value triggers nothing.
            val backStackEntry = currentBackStackEntry
            val savedStateHandle = backStackEntry?.savedStateHandle
            savedStateHandle?.getLiveData<Boolean>("shouldReloadReminder")
                ?.observe(viewLifecycleOwner) { shouldReload ->
                    if (shouldReload) {
                        profileDataViewModel.refreshReminders(activity)
                    }
                }
        }

        // Add Reminders Cards
        for (i in 0..1) {
            // Each row is inflated without a parent and attached to its container only after its
            // content is set.
            val itemView = layoutInflater.inflate(R.layout.profile_reminder_row, null, false)

            // Each required child is looked up by ID, and a missing one throws a
            // NullPointerException naming the resource, in the same way a generated binding's
            // bind() would.
            val subtitleView = ViewBindings.findChildViewById<View>(itemView, R.id.id_0092) as MaterialTextView?
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_0092))
                    return
                }
            val indicatorView = ViewBindings.findChildViewById<View>(itemView, R.id.id_009f)
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_009f))
                    return
                }
            val iconView = ViewBindings.findChildViewById<View>(itemView, R.id.id_00ab) as ImageView?
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_00ab))
                    return
                }
            val titleView = ViewBindings.findChildViewById<View>(itemView, R.id.id_00ac) as TextView?
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_00ac))
                    return
                }
            val root = itemView as ConstraintLayout
            // The hand-built binding groups the row's views so that code outside this loop,
            // through reminderRowBinding, can reach them later.
            val binding = ProfileReminderRowBinding(root, subtitleView, indicatorView, iconView, titleView)

            // The loop index alone decides each row's text, icon and behaviour.
            when (i) {
                0 -> {
                    titleView.text = getString(R.string.profile_bedtime_reminder)
                    iconView.setImageResource(R.drawable.ic_profile_reminder)
                    iconView.imageTintList = Color.parseColor("#199F95").toColorStateList()
                    indicatorView.isVisible = true
                    // Only this first row's binding is kept; row 1's binding goes out of scope
                    // after the loop.
                    reminderRowBinding = binding
                }

                1 -> {
                    titleView.text = getString(R.string.profile_reminder_info)
                    iconView.setImageResource(R.drawable.ic_profile_reminder_info)
                    indicatorView.isVisible = false
                    // The info row has no indicator and only navigates.
                    root.setOnSingleClickListener {
                        findNavController().navigate(R.id.reminder_info_screen)
                    }
                }
            }

            // Rows are appended in loop order, so index 0 appears above index 1.
            requireBinding.layoutReminders.addView(root)
        }

        // Add user manager Cards
        for (i in 0..7) {
            // Access rows follow the same inflate, look-up, configure and append pattern, into
            // layoutAccountInformation.
            val itemView = layoutInflater.inflate(R.layout.profile_access_row, null, false)

            val indicatorView = ViewBindings.findChildViewById<View>(itemView, R.id.id_009f)
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_009f))
                    return
                }
            val iconView = ViewBindings.findChildViewById<View>(itemView, R.id.id_00ab) as ImageView?
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_00ab))
                    return
                }
            val titleView = ViewBindings.findChildViewById<View>(itemView, R.id.id_00ac) as TextView?
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_00ac))
                    return
                }
            // The switch is only checked for presence; it is not passed into the binding or
            // configured.
            if (ViewBindings.findChildViewById<View>(itemView, R.id.id_00ad) as SwitchMaterial? == null) {
                throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_00ad))
                return
            }
            val progressBar = ViewBindings.findChildViewById<View>(itemView, R.id.id_030b) as ProgressBar?
                ?: run {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.id_030b))
                    return
                }
            val root = itemView as ConstraintLayout
            val binding = ProfileAccessRowBinding(root, indicatorView, iconView, titleView, progressBar)
            // The application context supplies the strings and drawables and starts the rate
            // intent.
            val context = SlumberApplication.appContext()

            when (i) {
                0 -> {
                    titleView.text = context.getString(R.string.profile_rate_app)
                    iconView.setImageDrawable(context.getDrawable(R.drawable.ic_profile_rate))
                    indicatorView.isVisible = true
                    root.setOnSingleClickListener {
                        // The market URI is built from this app's own package name, so the store
                        // opens this app's listing.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                        // NEW_TASK is required because the intent is started from the application
                        // context, not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }

                1 -> {
                    titleView.text = context.getString(R.string.profile_feedback)
                    iconView.setImageDrawable(context.getDrawable(R.drawable.ic_profile_feedback))
                    indicatorView.isVisible = true
                    // Feedback is delegated to ProfileSettingsClickHandler, which gets this
                    // fragment and the clicked view.
                    root.setOnSingleClickListener(listener = { ProfileSettingsClickHandler(this, 2).invoke(it) })
                }

                2 -> {
                    titleView.text = context.getString(R.string.profile_terms)
                    iconView.setImageDrawable(context.getDrawable(R.drawable.ic_profile_terms))
                    indicatorView.isVisible = true
                    root.setOnSingleClickListener {
                        // The three legal rows share one destination; only the termsOfUseType
                        // argument ("TERMS_OF_USE", "PRIVACY_POLICY" or "EULA") differs.
                        findNavController().navigate(R.id.app_terms_of_use_screen, Bundle().apply {
                            putString("termsOfUseType", "TERMS_OF_USE")
                        })
                    }
                }

                3 -> {
                    titleView.text = context.getString(R.string.profile_privacy)
                    iconView.setImageDrawable(context.getDrawable(R.drawable.ic_profile_privacy))
                    indicatorView.isVisible = true
                    root.setOnSingleClickListener {
                        findNavController().navigate(R.id.app_terms_of_use_screen, Bundle().apply {
                            putString("termsOfUseType", "PRIVACY_POLICY")
                        })
                    }
                }

                4 -> {
                    titleView.text = context.getString(R.string.profile_eula)
                    iconView.setImageDrawable(context.getDrawable(R.drawable.ic_profile_eula))
                    indicatorView.isVisible = true
                    root.setOnSingleClickListener {
                        findNavController().navigate(R.id.app_terms_of_use_screen, Bundle().apply {
                            putString("termsOfUseType", "EULA")
                        })
                    }
                }

                5 -> {
                    // Row 5's title, icon and click are all set by bindAccessRow from the current
                    // access state, and that call also stores this binding in accessRowBinding.
                    bindAccessRow(binding)
                }

                6 -> {
                    // Row 6 does not set the indicator, so its visibility stays as the layout
                    // declares it.
                    titleView.text = context.getString(R.string.profile_new_feedback)
                    iconView.setImageDrawable(context.getDrawable(R.drawable.ic_profile_new_feedback))
                    root.setOnSingleClickListener {
                        findNavController().navigate(R.id.new_feedback_screen)
                    }
                }

                // Manage Storage: the downloaded tracks, through the settings handler's storage kind.
                7 -> {
                    titleView.text = context.getString(R.string.storage_title)
                    iconView.setImageResource(R.drawable.ic_profile_storage)
                    indicatorView.isVisible = true
                    // Like the feedback row, this row hands the click view to
                    // ProfileSettingsClickHandler.
                    root.setOnSingleClickListener { ProfileSettingsClickHandler(this, 3).invoke(it) }
                }
            }

            requireBinding.layoutAccountInformation.addView(root)
        }

        // The premium layout and restore button are hidden whatever the access state, though
        // bindPremiumState still fills in their text and listener.
        requireBinding.layoutPremium.isVisible = false
        requireBinding.btnRestorePurchase.isVisible = false
        // The restore button is hidden; clicks on it are ignored
        requireBinding.btnRestorePurchase.setOnClickListener { }

        // This runs after the access loop, so accessRowBinding already holds row 5 and gets
        // re-bound too.
        bindPremiumState()

        val newVersionName = "1.14.1, 4533"
        // The fixed version text is inserted into the profile_version format string.
        requireBinding.tvVersion.text = getString(R.string.profile_version, newVersionName)

        // The emitted value is ignored; bindPremiumState rereads CommonGlobal.hasFullAccess on
        // each emission.
        purchaseViewModel.hasFullAccess.observe(viewLifecycleOwner) {
            bindPremiumState()
        }

        // The flow becomes LiveData tied to the view lifecycle, so collection stops when the view
        // is destroyed. Each emission goes to the handler, and a null reminder hides row 0's
        // subtitle.
        profileDataViewModel.reminderFlow.asLiveData().observe(viewLifecycleOwner) { reminder ->
            ProfileSettingsClickHandler(this, 7).invoke(reminder)
            reminderRowBinding?.subtitle?.isVisible = reminder != null
        }

        // Only the top inset is applied, as root padding, so content starts below the system bar
        // area.
        insetsViewModel.insets.observe(viewLifecycleOwner) { insets ->
            requireBinding.root.updatePadding(top = insets.screen.top)
        }

        // Scroll related items
        requireBinding.scrollView.post {
            // Posting defers the reset until after layout, so the scroll view starts at the top
            // instead of keeping a restored offset.
            requireBinding.scrollView.scrollTo(0, 0)
        }
        // The root is activated whenever the content is scrolled past the top, for example scrollY
        // 0 gives false and scrollY 40 gives true.
        val listener = ViewTreeObserver.OnScrollChangedListener {
            requireBinding.root.isActivated = requireBinding.scrollView.scrollY > 0
        }
        scrollChangedListener = listener
        // Registration happens last, after the scroll reset has been posted.
        requireBinding.scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
    }

    /**
     * Updates the premium section and the access row for the current access state.
     */
    internal fun bindPremiumState() {
        // Both branches replace the button's previous listener, so only the handler for the
        // current state stays attached.
        if (CommonGlobal.hasFullAccess) {
            requireBinding.btnPremium.text = getString(R.string.profile_manage_subscription)
            requireBinding.tvSubtitlePremium.text = getString(R.string.profile_premium_subtitle)

            requireBinding.btnPremium.setOnSingleClickListener {
                // With full access the button opens the store's subscription management page
                // through an ACTION_VIEW intent.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
            }
        } else {
            requireBinding.btnPremium.text = getString(R.string.profile_upgrade)
            requireBinding.tvSubtitlePremium.text = getString(R.string.profile_free_subtitle)

            requireBinding.btnPremium.setOnSingleClickListener {
                // Without full access the button leads to the paywall destination instead.
                findNavController().navigate(R.id.initialization_paywall_screen)
            }
        }

        // The access row is refreshed too once it exists; before row 5 is bound this does nothing.
        accessRowBinding?.let { bindAccessRow(it) }
    }

    /**
     * Renders an access row from CommonGlobal.hasFullAccess: it sets a full or free title and
     * icon, shows the indicator and forwards clicks to the premium button. The first binding it
     * receives is kept in accessRowBinding, so bindPremiumState can later call it again with that
     * same binding.
     */
    private fun bindAccessRow(binding: ProfileAccessRowBinding) {
        // Access row
        val accessText = if (CommonGlobal.hasFullAccess) {
            getString(R.string.profile_access_full)
        } else {
            getString(R.string.profile_access_free)
        }
        binding.tvTitle.text = accessText

        val accessIcon = if (CommonGlobal.hasFullAccess) {
            requireContext().getDrawable(R.drawable.ic_profile_access_full)
        } else {
            requireContext().getDrawable(R.drawable.ic_profile_access_free)
        }
        binding.ivIcon.setImageDrawable(accessIcon)
        binding.indicator.isVisible = true
        // Forwarding through performClick means the row always runs whatever listener
        // bindPremiumState last set on btnPremium, so no separate update is needed when access
        // changes.
        binding.root.setOnSingleClickListener {
            requireBinding.btnPremium.performClick()
        }

        // Only the first binding is kept; later calls from bindPremiumState pass that same binding
        // back in.
        if (accessRowBinding == null) {
            accessRowBinding = binding
        }
    }

}
