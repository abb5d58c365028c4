/*
 * Inflates the manage-storage layout and hands its root and four child views, found by id, to the
 * private constructor, so inflate is the only way to make this binding. Callers read the views
 * through the public properties and attach getRoot() themselves.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R

/** View binding of `R.layout.fragment_manage_storage`: the downloaded tracks, their total and the actions. */
class FragmentManageStorageBinding private constructor(
    private val rootView: LinearLayout,
    val backButton: ImageButton,
    val deleteAllButton: MaterialButton,
    val totalSizeText: MaterialTextView,
    val tracksRecyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentManageStorageBinding {
            // With no parent and attachToRoot false, the root is created detached; the cast
            // assumes that the layout's root element is a LinearLayout.
            val root = inflater.inflate(R.layout.fragment_manage_storage, null, false) as LinearLayout
            return FragmentManageStorageBinding(root, root.findViewById(R.id.backButton), root.findViewById(R.id.deleteAllButton),
                root.findViewById(R.id.totalSizeText), root.findViewById(R.id.tracksRecyclerView))
        }
    }
}
