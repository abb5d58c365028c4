package unnamed

import android.app.Application
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIEmpty
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIProgress
import fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace

import java.util.Locale

import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchMain

/**
 * Holds the library's tab, category selection and search state; list results are published through
 * itemsLiveData.
 */
class LibraryViewModel(
    application: Application,
    private val repository: KeyValueStore
) : ApplicationViewModel(application) {

    private val application = application

    private val prefsLazy: Lazy<UserPreferences> = lazy { UserPreferences(application) }

    private val sortLazy: Lazy<SortOrder> = lazy { SortOrder(application) }

    private val tabLiveData: ObservableData<TabType> by lazy { ObservableData(TabType.EXPLORE) }

    private val categoriesLiveData: ObservableData<List<UICategory>> by lazy { ObservableData<List<UICategory>>() }

    private val itemsLiveData: ObservableData<List<UIModel?>?> by lazy { ObservableData<List<UIModel?>?>() }

    private val appSettings: ContentCache = AppComponents.get().contentCache()

    private var loadJob: CoroutineJob? = null

    private var selectedIndex = 0

    private var filterValue = 0

    var searchQuery = ""

    fun getItemsLiveData(): ObservableData<List<UIModel?>?> = itemsLiveData

    fun refreshItems(query: String, filterValue: Int, force: Boolean) {
        // A forced refresh clears the query and shows progress without starting a load. The old
        // job reference is dropped, not cancelled.
        if (force) {
            searchQuery = ""
            itemsLiveData.value = listOf(UIProgress())
            loadJob = null
            return
        }
        // Case and surrounding whitespace are ignored, so an equivalent query with the same filter
        // changes nothing.
        if (query.lowercase(Locale.ROOT).trim() == searchQuery.lowercase(Locale.ROOT)
                .trim() && this.filterValue == filterValue
        ) {
            return
        }

        loadJob?.cancel(null)
        // Same query with the filter cleared: UISpace rows are removed from the current list
        // rather than reloaded.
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
            // With no positive filter the second slot is null; the list type allows null entries.
            itemsLiveData.value = listOf(UIEmpty(), if (this.filterValue > 0) UISpace(this.filterValue) else null)
            loadJob = null
            return
        }
        itemsLiveData.value = listOf(UIProgress())
        loadJob = launchMain(ViewModelScopes.of(this)) {
            // searchQuery changes only once the coroutine runs, so until then the check above
            // still compares against the previous query.
            searchQuery = query
        }
    }

    fun selectCategory(categoryId: Long) {
        // The id is saved even when it matches no category or is already selected.
        saveLastCategoryId(categoryId)
        val index = categoriesLiveData.value?.indexOfFirst { category -> category.id == categoryId } ?: -1
        if (index > -1 && selectedIndex != index) {
            // Selecting a category during a search moves back to Explore, which also clears the
            // query.
            if (searchQuery.isNotEmpty()) {
                switchTab(TabType.EXPLORE)
            }
            selectedIndex = index
        }
    }

    fun saveLastCategoryId(value: Long?) {
        if (value != null) {
            val prefs = prefsLazy.value
            val editor = prefs.preferences.edit()
            editor.putLong("lastLibraryCategoryIdKey", value)
            editor.apply()
            Logger.updateUserProperties(prefs.context, mapOf("lastLibraryCategoryId" to value.toString()))
            editor.apply()
        }
    }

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
         * Order: saved category, then id 20 for users without full access, then id 1, then the
         * onboarding relax choice, else index 0.
         */
        suspend fun findInitialCategoryIndex(viewModel: LibraryViewModel, models: ArrayList<UICategory>): Int {
            val lastCategoryId = viewModel.prefsLazy.value.preferences.getLong("lastLibraryCategoryIdKey", -1L)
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

            return viewModel.prefsLazy.value
                .getOnboardingRelaxCategory(viewModel.sortLazy.value)
                ?.let {
                    // When several ids are listed, the first one present in models wins, e.g. 12
                    // before 13.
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
