package fm.slumber.sleep.meditation.stories.navigation.podcast

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import fm.slumber.sleep.meditation.stories.R
import unnamed.PaywallViewModel
import unnamed.UserPreferences

/**
 * The podcast tab, shown with its title. Opening it stores that the user has opened the podcast,
 * and the banner state is worked out again, so the tab's badge goes.
 */
class PodcastFragment : Fragment(R.layout.fragment_podcast) {

    private val paywallViewModel by activityViewModels<PaywallViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserPreferences().prefs.edit().putBoolean("didUserOpenPodcastKey", true).apply()
        paywallViewModel.updateFullAccess()
    }
}
