package fm.slumber.sleep.meditation.stories.navigation.home

import androidx.fragment.app.Fragment
import fm.slumber.sleep.meditation.stories.R

/**
 * The home tab: the synced homes with their carousels and items.
 */
class HomeFragment : Fragment(R.layout.fragment_home)
