/*
 * Packs ten separate suspend blocks into one class and picks the block to run by stateId. A caller
 * invokes the object with a receiver and a continuation. invoke passes both to create, which
 * builds a fresh instance with the same stateId, the captured input, and either that receiver or
 * the stored owner. It then runs invokeSuspend on the new instance with Unit. The blocks fill the
 * background-effects dialog with sliders, compare dates, show home items, run a call that
 * cancellation can interrupt, build a category's content list, tie an observer to a lifecycle,
 * remove a download, wait on a deferred, or run migrations.
 */
package unnamed

import android.os.Looper
import android.widget.LinearLayout
import com.midetec.sgplayerandroid.SoundType
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.UIDownloadedTrack
import java.io.File
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.migration.SGMigrationManager

public class CoroutineTaskLambda : BaseSuspendLambda, Function2<Any?, Any?, Any?> {
  /**
   * Picks the branch in create and invokeSuspend. Ids 0 to 8 have their own branches, and any
   * other value falls into the migration branch; create rebuilds such ids as 9.
   */
  @JvmField
  val stateId: Int

  // Captured value of the block.
  @JvmField
  val input: Any?

  // Either a second captured value or the receiver handed to create().
  @JvmField
  var owner: Any?

  constructor(owner: Any?, input: Any?, completion: ContinuationHandle?, stateId: Int) : super(2, completion) {
    this.stateId = stateId
    this.owner = owner
    this.input = input
  }

  /**
   * Leaves owner null. For ids 0, 1, 3, 5, 7 and 8, create fills it with the receiver right after
   * construction.
   */
  constructor(input: Any?, completion: ContinuationHandle?, stateId: Int) : super(2, completion) {
    this.stateId = stateId
    this.input = input
    this.owner = null
  }

  /**
   * Ids 0, 1, 3, 5, 7 and 8 store the receiver value in owner. Ids 2, 4, 6 and the default ignore
   * value and copy this instance's owner, so those blocks need owner set when constructed. For
   * example, id 4 still reads the LoaderHolder it was built with, whatever receiver is passed.
   */
  override fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle {
    return when (this.stateId) {
      0 -> {
        val task = CoroutineTaskLambda(input, completion, 0)
        task.owner = value
        task
      }
      1 -> {
        val task = CoroutineTaskLambda(input, completion, 1)
        task.owner = value
        task
      }
      2 -> CoroutineTaskLambda(owner, input, completion, 2)
      3 -> {
        val task = CoroutineTaskLambda(input, completion, 3)
        task.owner = value
        task
      }
      4 -> CoroutineTaskLambda(owner, input, completion, 4)
      5 -> {
        val task = CoroutineTaskLambda(input, completion, 5)
        task.owner = value
        task
      }
      6 -> CoroutineTaskLambda(owner, input, completion, 6)
      7 -> {
        val task = CoroutineTaskLambda(input, completion, 7)
        task.owner = value
        task
      }
      8 -> {
        val task = CoroutineTaskLambda(input, completion, 8)
        task.owner = value
        task
      }
      else -> CoroutineTaskLambda(owner, input, completion, 9)
    }
  }

  /**
   * Every call goes through create and so runs on a new instance, which leaves this object's owner
   * and input untouched.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (this.stateId) {
      7 -> {
        (create(p1, p2 as ContinuationHandle) as CoroutineTaskLambda).invokeSuspend(Unit)
        // For id 7, invokeSuspend always throws before this line runs.
        throw NullPointerException()
      }
      else -> (create(p1, p2 as ContinuationHandle) as CoroutineTaskLambda).invokeSuspend(Unit)
    }
  }

  override fun invokeSuspend(result: Any?): Any? {
    return when (this.stateId) {
      // Block 0 casts input to the dialog before it checks result, so a wrong input type fails
      // even when result holds a failure.
      0 -> {
        val dialog = input as BackgroundEffectsDialog
        ResultSupport.throwOnFailure(result)
        val player = SlumberPlayer.instance
        val primarySound = player?.primarySound
        // With no primary sound yet, the else branch relaunches this block on the view lifecycle
        // scope through launchIO, and it keeps doing so until a sound exists.
        if (primarySound != null) {
          primarySound.title
          val root = (dialog.requireBinding as BackgroundEffectsBinding).rootLayout
          if (Looper.myLooper() != Looper.getMainLooper()) {
            // Views may only be added on the main thread, so the block runs again there.
            root.post { CoroutineTaskLambda(dialog, null, 0).invokeSuspend(Unit) }
          } else if (root.isLaidOut && !root.isLayoutRequested) {
            val soundType = primarySound.soundType
            val musicType = SoundType.MUSIC
            // The icon for the first slider depends only on whether the primary sound is music.
            val iconRes = if (soundType == musicType) 2131165840 else 2131165839
            val container = (dialog.requireBinding as BackgroundEffectsBinding).content.effectsContainer as LinearLayout
            val context = dialog.requireContext()
            // The first slider always belongs to the primary sound and starts at its current
            // volume. Each effect after it starts at the volume stored in the dialog's
            // preferences.
            container.addView(BackgroundEffectsDialog.createThumbSeekBar(dialog, context, iconRes, 2131886177,
                primarySound.volume))
            val isNonMusic = primarySound.soundType != musicType
            val effects = BackgroundEffectRegistry.allEffects()
            effects.size
            for (type in effects) {
              // Some effects are only offered when the main sound is not music.
              if (BackgroundEffectRegistry.isNonMusicOnly(type) && !isNonMusic) {
                continue
              }
              val effectContainer = (dialog.requireBinding as BackgroundEffectsBinding).content.effectsContainer as LinearLayout
              val effectContext = dialog.requireContext()
              effectContainer.addView(BackgroundEffectsDialog.createThumbSeekBar(dialog, effectContext, type.iconRes,
                  type.titleRes, dialog.preferences.volumeOf(type)))
            }
          } else {
            root.addOnLayoutChangeListener(LayoutChangeListener(0, primarySound, dialog))
          }
        } else {
          val viewLifecycleOwner = dialog.viewLifecycleOwner
          LifecycleScopes.scopeOf(viewLifecycleOwner).launchIO(CoroutineTaskLambda(dialog, null, 0))
        }
        Unit
      }
      // Yields true only when owner is a DatedEntry created no later than the input entry. With
      // owner at 100 and input at 200 the result is true; with owner at 300 it is false. A
      // non-DatedEntry owner gives false.
      1 -> {
        ResultSupport.throwOnFailure(result)
        val current = owner
        current is DatedEntry && !(current.dateCreated > (input as DatedEntry).dateCreated)
      }
      2 -> {
        ResultSupport.throwOnFailure(result)
        (owner as HomeFragment).displayItems(input as List<*>)
        Unit
      }
      3 -> {
        val scope = owner as CoroutineScopeHandle
        ResultSupport.throwOnFailure(result)
        val context = scope.coroutineContext
        val block = input as BlockingCall
        // Runs the block on this thread; cancelling the job interrupts it.
        try {
          // The holder is registered on the scope's Job as a cancellation handler, and the handle
          // is kept so it can be removed later. A context without a Job throws before the block
          // runs.
          val holder = BlockingHolder()
          val job = context[JobKeys.JOB] as JobHandle?
              ?: throw IllegalStateException("Current context doesn't contain Job in it: " + context)
          holder.cancelHandle = FlowUtils.invokeOnCancel(job, true, holder)
          val updater = BlockingHolder.STATE
          // The block runs once the holder state reads 0 (and the compare-and-set from 0 to 0
          // succeeds), 2 or 3. Any other state ends in invalidState. Only a failed compare-and-set
          // repeats the loop.
          while (true) {
            val state = updater.get(holder)
            if (state != 0) {
              if (state != 2 && state != 3) {
                BlockingHolder.invalidState(state)
                throw NullPointerException()
              }
            } else if (!updater.compareAndSet(holder, state, 0)) {
              continue
            }
            try {
              return block.invoke()
            } finally {
              // clearInterrupt runs both when the block returns and when it throws.
              holder.clearInterrupt()
            }
          }
        } catch (e: InterruptedException) {
          // The caller sees a coroutine cancellation, with the InterruptedException kept as its
          // cause.
          throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
        }
      }
      4 -> {
        ResultSupport.throwOnFailure(result)
        val loaderHolder = owner as LoaderHolder
        val liveData = loaderHolder.contentState.value as ContentLiveData
        val category = input as UICategory?
        val catId = category?.id
        val appDataMap = loaderHolder.appData
        val contentList: List<Any?>
        // Category 21 builds up to three sections: listed tracks, persons with at least one track,
        // and collections with at least one track. Each section has a header only when it is
        // non-empty. If all three are empty, a single EmptyContentHeader stands alone.
        if (catId != null && catId == 21L) {
          val context = loaderHolder.context
          val items = ArrayList<Any?>()
          val listedTracks = ArrayList<Track>()
          for (track in appDataMap.tracks.values) {
            if (track.isListed()) {
              listedTracks.add(track)
            }
          }
          val sortedTracks = listedTracks.sortedWith(SortComparator(18))
          if (!sortedTracks.isEmpty()) {
            items.add(SectionHeader(Objects.requireNonNull(context.getString(2131886149))))
            items.addAll(sortedTracks)
          }
          val authorList = ArrayList<Person>()
          for (person in appDataMap.persons.values) {
            if (person.trackCount() > 0L) {
              authorList.add(person)
            }
          }
          val mostTracksAuthors = authorList.sortedWith(SortComparator(19))
          if (!mostTracksAuthors.isEmpty()) {
            items.add(SectionHeader(Objects.requireNonNull(context.getString(2131886148))))
            items.addAll(mostTracksAuthors)
          }
          val collectionList = ArrayList<Collection>()
          for (collection in appDataMap.collections.values) {
            if (collection.trackCount() > 0L) {
              collectionList.add(collection)
            }
          }
          val mostTracksCollection = collectionList.sortedWith(SortComparator(20))
          if (!mostTracksCollection.isEmpty()) {
            items.add(SectionHeader(Objects.requireNonNull(context.getString(2131886147))))
            items.addAll(mostTracksCollection)
          }
          if (items.isEmpty()) {
            items.add(0, EmptyContentHeader())
          }
          // A spacer is appended only for a positive padding, so zero or negative padding adds
          // nothing.
          val bottomMargin = loaderHolder.bottomPadding
          if (bottomMargin > 0) {
            items.add(BottomSpacer(bottomMargin))
          }
          contentList = items
        } else if (catId != null && catId == 15L) {
          val header: List<Any?> = ListWrapper.of(EmptyContentHeader())
          val homeJunctions = ArrayList<CollectionHomeJunction>()
          for (junction in appDataMap.collectionCategories.values) {
            if (junction.categoryId() == 15L) {
              homeJunctions.add(junction)
            }
          }
          val sortedJunctions = homeJunctions.sortedWith(SortComparator(17))
          val collections = ArrayList<Collection>()
          for (junction in sortedJunctions) {
            val collection = appDataMap.collections[junction.collectionId()]
            if (collection != null) {
              collections.add(collection)
            }
          }
          val recentlyAdded = header + collections
          val bottomPadding = loaderHolder.bottomPadding
          contentList = recentlyAdded + (if (bottomPadding > 0) ListWrapper.of(BottomSpacer(bottomPadding)) else EmptyLists.INSTANCE)
        } else {
          // For any other category, the junctions from the three maps are merged into a TreeMap
          // keyed by sortKey. A later map overwrites an equal key, so a person beats a collection
          // and a collection beats a track. A null category leaves the map empty, and the list
          // becomes only the header plus the spacer.
          val itemsPerGroup = loaderHolder.itemsPerGroup
          val items = ArrayList<Any?>()
          val map = TreeMap<String, Any?>()
          MapUtils.putAll(map, arrayOf<Pair<String, Any?>>())
          for (junction in appDataMap.trackCategories.values) {
            if (catId == null || junction.categoryId() != catId) {
              continue
            }
            map.put(junction.sortKey(), junction)
          }
          for (junction in appDataMap.collectionCategories.values) {
            if (catId == null || junction.categoryId() != catId) {
              continue
            }
            map.put(junction.sortKey(), junction)
          }
          for (junction in appDataMap.personCategories.values) {
            if (catId == null || junction.categoryId() != catId) {
              continue
            }
            map.put(junction.sortKey(), junction)
          }
          // Walks the entries in sort-key order and slots collections in between tracks and persons;
          // collections that do not fit yet wait in the queue.
          val queue = LinkedHashSet<Collection>()
          var insertedCount = 0
          for (entry in map.values) {
            if (entry is TrackCategoryRecord) {
              val track = appDataMap.tracks[entry.trackId()] ?: continue
              if (!items.contains(track)) {
                items.add(track)
              }
              if (!queue.isEmpty()) {
                // The offset makes every slot index a multiple of itemsPerGroup once the
                // collections already placed are counted. With itemsPerGroup 3, the first queued
                // collection lands at index 3 after three tracks. The next check is 7 + 2 = 9,
                // which places the next one at index 7.
                val offset = (itemsPerGroup - 1.0f) * insertedCount
                if ((items.size + offset) % itemsPerGroup == 0.0f) {
                  val collection = queue.first()
                  items.add(collection)
                  insertedCount++
                  queue.remove(collection)
                }
              }
              continue
            }
            if (entry is CollectionHomeJunction) {
              val collection = appDataMap.collections[entry.collectionId()] ?: continue
              // A collection goes in right away only when a slot is open and it is not already
              // listed. Otherwise it waits in the queue for a later track or person.
              val offset = (itemsPerGroup - 1.0f) * insertedCount
              if ((items.size + offset) % itemsPerGroup == 0.0f && !items.contains(collection)) {
                items.add(collection)
                insertedCount++
                continue
              }
              queue.add(collection)
              continue
            }
            // A person releases the first queued collection right after itself, whatever the slot
            // position, and counts it toward the offset.
            if (entry is PersonCategoryJunction) {
              val person = appDataMap.persons[entry.personId()] ?: continue
              if (!items.contains(person)) {
                items.add(person)
              }
              if (!queue.isEmpty()) {
                val collection = queue.first()
                insertedCount++
                items.add(collection)
                queue.remove(collection)
              }
            }
          }
          // The header goes in after the loop so it does not shift the slot arithmetic above.
          items.add(0, EmptyContentHeader())
          val bottomMarginPx = loaderHolder.bottomPadding
          if (bottomMarginPx > 0) {
            items.add(BottomSpacer(bottomMarginPx))
          }
          contentList = items
        }
        // Whichever of the three lists was built is posted to the content live data.
        liveData.postContent(contentList)
        Unit
      }
      5 -> {
        ResultSupport.throwOnFailure(result)
        val scope = owner as CoroutineScopeHandle
        val lifecycleHolder = input as LifecycleHolder
        val lifecycle = lifecycleHolder.lifecycle
        // The observer is added only when the lifecycle is at INITIALIZED or later. A lower stage
        // cancels the scope's Job instead, if there is one.
        if ((lifecycle as LifecycleRegistryState).state.compareTo(LifecycleStage.INITIALIZED) >= 0) {
          lifecycle.addObserver(lifecycleHolder)
        } else {
          val job = scope.coroutineContext[JobKeys.JOB] as JobHandle?
          job?.cancel(null)
        }
        Unit
      }
      6 -> {
        val viewModel = input as DownloadedTracksViewModel
        val item = owner as UIDownloadedTrack
        ResultSupport.throwOnFailure(result)
        val player = SlumberPlayer.instance
        // The download is removed only when a player instance exists, but the refresh and the
        // trace still run without one.
        player?.removeDownload(item.episode, File(item.filePath), item.trackId)
        DownloadedTracksViewModel.refreshTracks(viewModel)
        val episode = item.episode
        Logger.leaveTrace("Episode removed", MapFactory.of(Pair("episode", episode)), viewModel.traceCategory)
        Unit
      }
      7 -> {
        ResultSupport.throwOnFailure(result)
        // This block never completes normally.
        throw NullPointerException()
      }
      8 -> {
        ResultSupport.throwOnFailure(result)
        // The scope must carry a ContinuationInterceptor, or the !! throws here.
        val interceptor = (owner as CoroutineScopeHandle).coroutineContext[ContinuationInterceptor]!!
        val deferred = Deferreds.create()
        val start = StartMode.UNDISPATCHED
        val body = DeferredBlockLambda(deferred, input as Function2<*, *, *>, null, 13)
        // The wrapped input block is launched undispatched on the global scope with the caller's
        // interceptor, and it completes the deferred.
        CoroutineBuilders.launch(GlobalScopeHolder.INSTANCE, interceptor, start, body)
        // Blocks this thread until the deferred completes, waiting again after an interrupt.
        while (deferred.state() is IncompleteState) {
          val value = try {
            CoroutineBuilders.runBlocking(interceptor, DeferredWaitLambda(deferred, null, 9))
          } catch (e: InterruptedException) {
            continue
          }
          return value
        }
        // Reached when the deferred is already complete at the first check, so its value is
        // returned without waiting.
        deferred.completedValue()
      }
      else -> {
        // Main-thread migration tasks run before the background tasks, and the background tasks
        // receive the input callback.
        ResultSupport.throwOnFailure(result)
        val migrationManager = owner as SGMigrationManager
        SGMigrationManager.`performMigrations$runMainThreadTasks`(migrationManager)
        SGMigrationManager.`performMigrations$runBackgroundTasks`(migrationManager, input as () -> Unit)
        Unit
      }
    }
  }
}
