/*
 * runJob collects one flow into a shared channel, and the job that brings the shared counter to
 * zero closes the channel. reorderCategories loads the active categories by their order field and
 * swaps the one matching the onboarding choice into the slot of category 23. It then drops
 * category 23 and publishes the list with an initial selection.
 */
package unnamed

import studios.slumber.common.Logger

import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import io.realm.Realm
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

suspend fun runJob(jobs: Array<Flow<*>>, index: Int, counter: AtomicInteger, p: SendChannel<Any?>) {
    try {
        jobs[index].collect(JobCollector(p, index))
    } finally {
        // The finally block decrements even when collection fails or is cancelled, so the channel
        // still closes after the last job.
        if (counter.decrementAndGet() == 0) {
            p.close(null)
        }
    }
}

suspend fun reorderCategories(m: LibraryViewModel) {
    val shuffledCategories = ArrayList(Realm.getDefaultInstance().where(CategoryEntity::class.java)
        .sort("order").findAll().filter { it.isActive() }.map { category ->
        UICategory.of(category)
    })

    try {
        // A missing id gives -1, which makes swap or removeAt throw IndexOutOfBoundsException; any
        // swap done before that throw stays in place.
        val noSleepIndex = shuffledCategories.indexOfFirst { it.id.toLong() == 23L }

        val onboardingSelection = m.onboardingRelaxCategory()

        when (onboardingSelection) {
            "relaxMeditation" -> {
                val meditationIndex =
                    shuffledCategories.indexOfFirst { it.id.toLong() == 3L }
                Collections.swap(shuffledCategories, noSleepIndex, meditationIndex)
            }

            "relaxSoothing" -> {
                val soothingIndex =
                    shuffledCategories.indexOfFirst { it.id.toLong() == 12L }
                val preSleepRelaxIndex =
                    shuffledCategories.indexOfFirst { it.id.toLong() == 13L }
                Collections.swap(shuffledCategories, noSleepIndex, soothingIndex)
                val preSleepRelaxCategory = shuffledCategories.removeAt(preSleepRelaxIndex)
                // Example: with 23 at 0, 12 at 4 and 13 at 5, the swap gives 12 at 0 and 23 at 4,
                // then 13 is removed and reinserted at 1.
                val desiredIndex =
                    noSleepIndex + 1
                shuffledCategories.add(desiredIndex, preSleepRelaxCategory)
            }

            "relaxChildrenStory" -> {
                val kidsIndex = shuffledCategories.indexOfFirst { it.id.toLong() == 2L }
                Collections.swap(shuffledCategories, noSleepIndex, kidsIndex)
            }

            "relaxCalmingStory" -> {
                val storyIndex = shuffledCategories.indexOfFirst { it.id.toLong() == 16L }
                Collections.swap(shuffledCategories, noSleepIndex, storyIndex)
            }
        }
    } catch (e: IndexOutOfBoundsException) {
        // A missing category keeps the current order
    } catch (t: Exception) {
        Logger.logError(t, null)
    }

    // Category 23 only marks the target slot, so it never reaches the published list.
    val filteredCategories = ArrayList(shuffledCategories.filter { category ->
        category.id != 23L
    })
    val index = LibraryViewModel.findInitialCategoryIndex(m, filteredCategories)
    m.selectedIndex = index
    m.categoriesLiveData.value = filteredCategories
}
