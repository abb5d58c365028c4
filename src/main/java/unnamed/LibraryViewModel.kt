/*
 * Holds the library screen's state: the selected tab, the categories, the search result list, and
 * a counter bumped on every content sync. At construction it registers a sync listener keyed by
 * itself and starts reorderCategories. onCleared removes that listener. refreshItems moves
 * itemsLiveData between progress, empty and result states, and cancels any earlier search job
 * first. Category choices are saved to shared preferences, and findInitialCategoryIndex later
 * reads them back to pick a starting index through a chain of fallbacks.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIEmpty
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIProgress
import fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace

import java.util.Locale
import kotlinx.coroutines.Job

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchMain

class LibraryViewModel(
    application: Application,
    val scrollStates: SavedStateHandle
) : AndroidViewModel(application) {

    private val application = application

    // The preferences file and keys UserPreferences reads.
    internal val prefsLazy: Lazy<SharedPreferences> =
        lazy { application.getSharedPreferences("com.midetec.slumber.preference_file_key", Context.MODE_PRIVATE) }

    /**
     * Starts on EXPLORE and is changed only through switchTab.
     */
    internal val tabLiveData: MutableLiveData<TabType> by lazy { MutableLiveData(TabType.EXPLORE) }

    internal val categoriesLiveData: MutableLiveData<List<UICategory>> by lazy { MutableLiveData<List<UICategory>>() }

    private val itemsLiveData: MutableLiveData<List<UIModel?>?> = MutableLiveData<List<UIModel?>?>()

    /** Changes after each content sync, so the category pages redraw. */
    val contentState = MutableLiveData(0L)

    /**
     * A null counter is treated as 0. The trailing Unit makes the lambda's type () -> Unit.
     */
    private val syncListener = {
        contentState.value = (contentState.value ?: 0L) + 1
        viewModelScope.launchMain { reorderCategories(this@LibraryViewModel) }
        Unit
    }

    init {
        // Keyed by this instance, so onCleared can remove exactly this entry.
        SlumberApplication.instance.syncManager.listeners[this] = syncListener
        viewModelScope.launchMain { reorderCategories(this@LibraryViewModel) }
    }

    override fun onCleared() {
        SlumberApplication.instance.syncManager.listeners.remove(this)
    }

    /**
     * The single in-flight search. It is cancelled before every new refresh so a stale search
     * cannot overwrite newer results.
     */
    private var loadJob: Job? = null

    /**
     * Index into the current categoriesLiveData list; selectCategory changes it only when the id
     * is found and the index differs.
     */
    internal var selectedIndex = 0

    private var filterValue = 0

    var searchQuery = ""

    fun getItemsLiveData(): MutableLiveData<List<UIModel?>?> = itemsLiveData

    /** The onboarding relax choice, stored by UserPreferences under onboardingSelectionKey; null without one. */
    internal fun onboardingRelaxCategory(): String? = when (prefsLazy.value.getInt("onboardingSelectionKey", -1)) {
        0 -> "relaxSoothing"
        1 -> "relaxMeditation"
        2 -> "relaxCalmingStory"
        3 -> "relaxChildrenStory"
        else -> null
    }

    /**
     * Duplicate calls are dropped: queries are compared case-insensitively and trimmed, together
     * with the filter. Example: with searchQuery "sleep" and filter 2, calling ("sleep", 0) passes
     * that check and then only strips the UISpace entries.
     */
    fun refreshItems(query: String, filterValue: Int, force: Boolean) {
        // A forced refresh clears the query and shows progress without starting a load. The old
        // job is cancelled and its reference dropped.
        if (force) {
            loadJob?.cancel(null)
            searchQuery = ""
            itemsLiveData.value = listOf(UIProgress())
            loadJob = null
            return
        }
        if (query.lowercase(Locale.ROOT).trim() == searchQuery.lowercase(Locale.ROOT)
                .trim() && this.filterValue == filterValue
        ) {
            return
        }

        loadJob?.cancel(null)
        if (query == searchQuery && filterValue == 0) {
            itemsLiveData.value = itemsLiveData.value?.filter {
                it !is UISpace
            }
            this.filterValue = 0
            loadJob = null
            return
        }
        this.filterValue = filterValue

        if (query.isEmpty()) {
            searchQuery = ""
            // With no filter the list holds UIEmpty followed by a null element.
            itemsLiveData.value = listOf(UIEmpty(), if (this.filterValue > 0) UISpace(this.filterValue) else null)
            loadJob = null
            return
        }
        itemsLiveData.value = listOf(UIProgress())
        loadJob = viewModelScope.launchMain {
            // searchQuery is updated only when the coroutine runs, so a call made before then
            // still compares against the old query.
            searchQuery = query
            val space = if (this@LibraryViewModel.filterValue > 0) UISpace(this@LibraryViewModel.filterValue) else null
            // Adding the nullable space appends it as is, so results end with null when no filter
            // is set.
            itemsLiveData.value = LibrarySearch.find(query).ifEmpty { listOf(UIEmpty()) } + space
        }
    }

    /**
     * The id is saved even when it is not in the current categories.
     */
    fun selectCategory(categoryId: Long) {
        saveLastCategoryId(categoryId)
        val index = categoriesLiveData.value?.indexOfFirst { category -> category.id == categoryId } ?: -1
        if (index > -1 && selectedIndex != index) {
            if (searchQuery.isNotEmpty()) {
                // switchTab forces a refresh, which clears searchQuery before the new index is
                // set.
                switchTab(TabType.EXPLORE)
            }
            selectedIndex = index
        }
    }

    /**
     * A null id writes nothing; otherwise the id is stored under lastLibraryCategoryIdKey and also
     * reported as a string user property.
     */
    fun saveLastCategoryId(value: Long?) {
        if (value != null) {
            val prefs = prefsLazy.value
            val editor = prefs.edit()
            editor.putLong("lastLibraryCategoryIdKey", value)
            editor.apply()
            Logger.updateUserProperties(getApplication(), mapOf("lastLibraryCategoryId" to value.toString()))
            editor.apply()
        }
    }

    /**
     * Both branches pass force=true, so either way the query is cleared and progress is shown
     * without a search.
     */
    fun switchTab(tabType: TabType) {
        tabLiveData.value = tabType
        if (tabType == TabType.SEARCH) {
            refreshItems(searchQuery, filterValue, true)
        } else {
            refreshItems("", filterValue, true)
        }
    }

    companion object {
        /**
         * Order: the saved last category, then id 20 when full access is missing, then id 1, then
         * the onboarding choice, then 0. Example: with no saved id, full access, no id 1, and
         * onboarding value 2, it looks for id 12, then 13.
         */
        suspend fun findInitialCategoryIndex(viewModel: LibraryViewModel, models: ArrayList<UICategory>): Int {
            val lastCategoryId = viewModel.prefsLazy.value.getLong("lastLibraryCategoryIdKey", -1L)
            var position = models.indexOfFirst {
                it.id == lastCategoryId
            }
            if (position >= 0) return position

            position = models.indexOfFirst { it.id == 20L }
            if (position >= 0 && CommonGlobal.hasFullAccess.not()) {
                return position
            }

            position = models.indexOfFirst { it.id == 1L }
            if (position >= 0) return position

            return viewModel.onboardingRelaxCategory()
                ?.let {
                    val ids = when (it) {
                        "relaxSoothing" -> longArrayOf(16L)
                        "relaxCalmingStory" -> longArrayOf(12L, 13L)
                        "relaxChildrenStory" -> longArrayOf(2L)
                        "relaxMeditation" -> longArrayOf(3L)
                        else -> null
                    }
                    if (ids == null) {
                        null
                    } else {
                        var catId = -1
                        // Ids are tried in order, and the first one present in models wins.
                        for (id in ids) {
                            catId = models.indexOfFirst { model -> model.id == id }
                            if (catId > -1) break
                        }
                        if (catId > -1) catId else null
                    }
                } ?: 0
        }
    }
}
