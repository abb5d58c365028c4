/*
 * Each binding pairs one layout with its views. Its inflate creates the layout and finds the
 * children by id with ViewBindings.findChildViewById. A missing child fails at once with a
 * NullPointerException from !!. Screen-level layouts inflate with no parent, while the row layouts
 * inflate against the RecyclerView parent without attaching. That way they get the parent's
 * LayoutParams, which SpaceViewHolder.bind then changes to set a row's height.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import fm.slumber.sleep.meditation.stories.R

/** View binding of layout/library: a category page's grid. */
class LibraryBinding(private val rootView: RecyclerView, @JvmField val recyclerView: RecyclerView) : ViewBinding {
    /**
     * The layout's root is the grid itself, so root and recyclerView are the same view.
     */
    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LibraryBinding {
            // With a null parent, the XML root's layout_ attributes are not applied until the
            // caller adds the view to a container.
            val root = inflater.inflate(R.layout.library, null, false) as RecyclerView
            return LibraryBinding(root, root)
        }
    }
}

/** View binding of layout/library_item: a card of a category grid. */
class LibraryItemBinding(
    private val rootView: MaterialCardView,
    @JvmField val card: MaterialCardView,
    @JvmField val artwork: ImageView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LibraryItemBinding {
            // The parent only supplies LayoutParams; attachToRoot is false so RecyclerView can add
            // the row itself. The cast requires a MaterialCardView root.
            val card = inflater.inflate(R.layout.library_item, parent, false) as MaterialCardView
            // The card is passed twice, as root and as the card field.
            return LibraryItemBinding(
                card, card,
                ViewBindings.findChildViewById(card, R.id.artwork)!!,
                ViewBindings.findChildViewById(card, R.id.title)!!,
                ViewBindings.findChildViewById(card, R.id.subtitle)!!,
            )
        }
    }
}

/** View binding of layout/media_item: a search result or list row. */
class MediaItemBinding(
    private val rootView: MaterialCardView,
    @JvmField val card: MaterialCardView,
    @JvmField val artwork: ImageView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val statusIcon: ImageView,
    @JvmField val flagIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): MediaItemBinding {
            // Same pattern as LibraryItemBinding, with two extra icons that must also exist in the
            // layout.
            val card = inflater.inflate(R.layout.media_item, parent, false) as MaterialCardView
            return MediaItemBinding(
                card, card,
                ViewBindings.findChildViewById(card, R.id.artwork)!!,
                ViewBindings.findChildViewById(card, R.id.title)!!,
                ViewBindings.findChildViewById(card, R.id.subtitle)!!,
                ViewBindings.findChildViewById(card, R.id.statusIcon)!!,
                ViewBindings.findChildViewById(card, R.id.flagIcon)!!,
            )
        }
    }
}

/** View binding of layout/space_item: an empty row of a set height. */
class SpaceItemBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * No children are looked up; the parent's LayoutParams from this inflate are what
         * SpaceViewHolder.bind resizes.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SpaceItemBinding =
            SpaceItemBinding(inflater.inflate(R.layout.space_item, parent, false))
    }
}

/** View binding of layout/content_list: a collection's or narrator's title, detail and tracks. */
class ContentListBinding(
    private val rootView: View,
    @JvmField val title: TextView,
    @JvmField val detail: TextView,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentListBinding {
            // Inflated without a parent, like the other screen-level layouts.
            val root = inflater.inflate(R.layout.content_list, null, false)
            return ContentListBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.title)!!,
                ViewBindings.findChildViewById(root, R.id.detail)!!,
                ViewBindings.findChildViewById(root, R.id.recyclerView)!!,
            )
        }
    }
}

/** View binding of layout/fragment_library: the search field, category tabs and pages, and search results. */
class FragmentLibraryBinding(
    private val rootView: View,
    @JvmField val searchField: android.widget.EditText,
    @JvmField val categoryTabs: com.google.android.material.tabs.TabLayout,
    @JvmField val categoryPager: androidx.viewpager2.widget.ViewPager2,
    @JvmField val searchResults: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentLibraryBinding {
            // All four views must exist in fragment_library, or the !! lookups throw.
            val root = inflater.inflate(R.layout.fragment_library, null, false)
            return FragmentLibraryBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.searchField)!!,
                ViewBindings.findChildViewById(root, R.id.categoryTabs)!!,
                ViewBindings.findChildViewById(root, R.id.categoryPager)!!,
                ViewBindings.findChildViewById(root, R.id.searchResults)!!,
            )
        }
    }
}
