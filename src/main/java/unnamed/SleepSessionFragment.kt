/*
 * Shows one sleep session as a chart, summary texts, track artwork and a set of controls whose
 * visibility depends on the activity-recognition permission, a running tracking session and
 * ContentCacheHelper flags. onViewCreated registers two broadcast receivers, which onDestroyView
 * unregisters, and builds a random demo session for the previous night. It filters the demo's
 * points, derives its fall-asleep minutes, and passes it through setupChart, updateChartData,
 * updateSummary and updateControls. Each of these four methods reads only the first entry of its
 * list.
 */
package unnamed

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import androidx.activity.result.contract.ActivityResultContracts

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.ScatterData

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.random.Random

import fm.slumber.sleep.meditation.stories.databinding.FragmentSleepSessionBinding
import studios.slumber.common.extensions.broadcastManager
import studios.slumber.common.view.ArtworkCoordinator

class SleepSessionFragment : FragmentItem<FragmentSleepSessionBinding>(FragmentSleepSessionBinding::inflate) {
    override val chartType: Int = 1

    /**
     * Only used in updateSummary, where its realm is queried for the session's TrackItem; when
     * realm is null no track details are filled in.
     */
    @JvmField
    val repository = AppServices.get().sleepSessionStore()

    /**
     * Created on first use, which happens only when a session has a track with an image file.
     */
    private val artworkCoordinator by lazy {
        ArtworkCoordinator()
    }

    /**
     * Asks for one runtime permission, and its result goes to TrackingToggleCallback with id 0.
     */
    @JvmField
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), TrackingToggleCallback(this, 0))

    /**
     * Its contract is configured with TrackingAction.DISABLE before registration, and its result
     * goes to TrackingToggleCallback with id 1.
     */
    @JvmField
    val settingsLauncher =
        registerForActivityResult(
            TrackingSettingsContract().apply {
                action = TrackingAction.DISABLE
            },
            TrackingToggleCallback(this, 1)
        )

    /**
     * Registered in onViewCreated for "kTrackingSessionRatingUpdated" and unregistered in
     * onDestroyView.
     */
    private val ratingUpdateReceiver = SessionUpdateReceiver(this, 0)

    /**
     * Registered in onViewCreated for "kTrackingSessionTimeUpdated" and unregistered in
     * onDestroyView.
     */
    private val timeUpdateReceiver = SessionUpdateReceiver(this, 1)

    /**
     * Styles the axes and builds the marker. Only the first entry's filtered points feed the
     * marker, and an empty list gives the marker no timestamps.
     */
    override fun setupChart(it: List<SortableEntry>) {
        binding?.apply {
            with(sleepChart) {
                with(xAxis) {
                    position = XAxis.XAxisPosition.BOTTOM
                    valueFormatter = TimeAxisFormatter(context)
                    isEnabled = true
                    setDrawLabels(true)
                    setDrawGridLines(true)
                    setDrawAxisLine(true)
                    axisLineColor = context.getColor(R.color.defaultDividers)
                    gridColor = context.getColor(R.color.defaultDividers)
                    textColor = context.getColor(R.color.defaultTextDark)
                }
                with(axisLeft) {
                    setDrawGridLines(true)
                    setDrawAxisLine(true)
                    // Forcing 7 labels spreads them evenly over the fixed -18..110 range set in
                    // updateChartData, so they fall every (110 - -18) / 6 ≈ 21.33 units.
                    setLabelCount(7, true)
                    valueFormatter = SleepAxisFormatter(0)
                    axisLineColor = context.getColor(R.color.defaultDividers)
                    gridColor = context.getColor(R.color.defaultDividers)
                    textColor = context.getColor(R.color.defaultTextDark)
                    setDrawLabels(true)
                }
                axisRight.apply {
                    setDrawGridLines(false)
                    setDrawAxisLine(false)
                    setDrawLabels(false)
                }
                description.isEnabled = false
                setScaleEnabled(false)
                val timestamps = arrayListOf<Float>()
                it.firstOrNull()?.filteredPoints?.forEach { point ->
                    timestamps += point.timestamp.toFloat()
                }
                marker = SleepChartMarker(timestamps, context)
                legend.isEnabled = false
            }
        }
    }

    /**
     * Adds every data point to the line set and the filtered points to the scatter set. Entries
     * are appended to the existing data sets, and nothing here clears them first.
     */
    override fun updateChartData(it: List<SortableEntry>) {
        val entry = it.firstOrNull() ?: return
        val points = entry.dataPoints
        val hasPoints = points.isNotEmpty()
        if (hasPoints) {
            // The icon stays null unless the device is on Q or later and the permission is
            // granted. Because onViewCreated only sends the demo here when the permission is
            // missing, demo scatter points carry no icon.
            var placeholderIcon: Drawable? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(
                        SlumberApplication.appContext(),
                        Manifest.permission.ACTIVITY_RECOGNITION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    placeholderIcon = requireContext().getDrawable(R.drawable.ic_trending_flat)
                }
            }
            for (point in entry.filteredPoints) {
                iconDataSet.value.addEntry(
                    Entry(
                        point.timestamp.toFloat(),
                        point.value(),
                        placeholderIcon
                    )
                )
            }
        }
        for (point in points) {
            lineDataSet.value.addEntry(
                Entry(
                    point.timestamp.toFloat(),
                    point.value()
                )
            )
        }
        binding?.apply {
            with(sleepChart) {
                data = CombinedData().apply {
                    setData(LineData(lineDataSet.value))
                    setData(ScatterData(iconDataSet.value))
                }
                axisLeft.apply {
                    // The range is fixed whatever the data's own minimum and maximum are.
                    axisMaximum = 110f
                    axisMinimum = -18f
                }
                // The data's own bounds are recalculated first, then the chart recomputes its
                // axes, then invalidate redraws it.
                data?.notifyDataChanged()
                notifyDataSetChanged()
                invalidate()
            }
        }
    }

    /**
     * Fills the time, duration, event count, quality and rating texts when the session has points,
     * then fills the track section whatever the point count.
     */
    override fun updateSummary(it: List<SortableEntry>) {
        val item = it.firstOrNull() ?: return
        val points = item.dataPoints
        if (points.isNotEmpty()) {
            // A negative startHour falls back to the first point's time. Otherwise the fractional
            // hour becomes hour and minute: 22.5 gives 22:30 on the day of item.date. An hour
            // below 12, such as 6.25, gives 06:15 on the current day. Seconds and milliseconds are
            // kept from that base time.
            val startTime = if (item.startHour < 0f) {
                points.firstOrNull()?.timestamp ?: -1L
            } else {
                Calendar.getInstance().apply {
                    val hour = item.startHour.toInt()
                    if (hour >= 12) {
                        timeInMillis = item.date
                    }
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, ((item.startHour - hour) * 60f).roundToInt())
                }.timeInMillis
            }
            // Uses the same rule as the start time, falling back to the last point when endHour is
            // negative. Because points is non-empty here, the -1 fallbacks are never reached.
            val endTime = if (item.endHour < 0f) {
                points.lastOrNull()?.timestamp ?: -1L
            } else {
                Calendar.getInstance().apply {
                    val hour = item.endHour.toInt()
                    if (hour >= 12) {
                        timeInMillis = item.date
                    }
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, ((item.endHour - hour) * 60f).roundToInt())
                }.timeInMillis
            }
            binding?.apply {
                startTimeText.text = DateUtils.formatDateTime(requireContext(), startTime, DateUtils.FORMAT_SHOW_TIME)
            }
            binding?.apply {
                endTimeText.text = DateUtils.formatDateTime(requireContext(), endTime, DateUtils.FORMAT_SHOW_TIME)
            }
            // Splits fractional minutes into whole hours and rounded minutes: 437.6 gives 7 hours
            // and 57.6, which rounds to 58.
            val minutes = item.durationMinutes()
            val hours = (minutes / 60f).toInt()
            val remainingMinutes = (minutes - hours * 60).roundToInt()
            binding?.apply {
                durationText.text = getString(R.string.dataSleepDuration, hours.toString(), remainingMinutes.toString())
            }
            binding?.apply {
                // Counts only the filtered points, not all data points.
                eventCountText.text = item.filteredPoints.size.toString()
            }
            binding?.apply {
                with(qualityProgress) {
                    // The quality value is truncated to an int before it is set as progress.
                    progress = item.quality.toInt()
                    isIndeterminate = false
                }
            }
            binding?.apply {
                with(ratingText) {
                    val number = item.fallAsleepMinutes
                    // Zero and the -1 "not detected" value both show the rate prompt. getDimension
                    // returns pixels, which is why the size is set with COMPLEX_UNIT_PX.
                    if (number > 0L) {
                        text = getString(R.string.summaryRateCounter, number.toString())
                    } else {
                        text = getString(R.string.summaryRateRate)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.padding_medium))
                    }
                }
            }
        }
        // Only an id above zero triggers the lookup. findFirst yields null when no track matches,
        // and then the track texts are left unchanged.
        if (item.trackId > 0L) {
            val track = repository.realm?.where(TrackItem::class.java)?.equalTo("id", item.trackId)?.findFirst()
            if (track != null) {
                val artwork = track.imageFile
                if (artwork != null) {
                    artworkCoordinator.loadArtwork(
                        ArtworkUrls.build(
                            requireContext(),
                            artwork.path,
                            artwork.version,
                            studios.slumber.common.model.Dimension(256, 256)
                        ),
                        requireBinding.artworkImage,
                        true
                    )
                }
                requireBinding.trackTitleText.text = track.title
                // A missing media file is formatted as a duration of 0.
                requireBinding.trackSubtitleText.text = DurationFormatter(resources).format(track.mediaFile?.durationMs ?: 0L)
            }
        }
    }

    /**
     * This sets visibility only; it does not touch the chart data. The flag is true only when an
     * entry exists, the device is on Q or later, the permission is granted and no tracking session
     * is running (sessionStartMillis <= 0). Before Q it is always false.
     */
    override fun updateControls(it: List<SortableEntry>) {
        val entry = it.firstOrNull()
        val hasTrackingPermissions =
            entry != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(
                    SlumberApplication.appContext(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) == PackageManager.PERMISSION_GRANTED &&
                SleepTrackingManager.sessionStartMillis <= 0L
        binding?.apply {
            val chart: View = sleepChart
            sessionContent.isVisible = hasTrackingPermissions
            sessionStats.isVisible = hasTrackingPermissions
            disabledContent.isVisible = !hasTrackingPermissions
            notesButton.isVisible = hasTrackingPermissions
            delayedNotice.isVisible = ContentCacheHelper.isAccessDelayed()
            // The track section shows only for an entry with a positive track id, so a null entry
            // hides it.
            trackLayout.isVisible = (entry?.trackId ?: 0L) > 0L
            // Without the flag, exactly one of these two buttons shows, chosen by
            // isFeatureUnlocked. With the flag, both are hidden.
            subscribeButton.isVisible = !hasTrackingPermissions && ContentCacheHelper.isFeatureUnlocked()
            enableTrackingButton.isVisible = !hasTrackingPermissions && !ContentCacheHelper.isFeatureUnlocked()
            // The label is reset on every call before the branches below may replace it.
            actionButton.setText(R.string.labelToSubscribe)
            if (!hasTrackingPermissions && ContentCacheHelper.isFeatureUnlocked()) {
                actionButton.visibility = View.VISIBLE
            } else {
                if (ContentCacheHelper.isAccessDelayed()) {
                    actionButton.setText(R.string.labelContentSubscribersDelayed)
                    actionButton.visibility = View.VISIBLE
                } else actionButton.visibility = View.GONE
            }
            // When the flag is false and the feature is unlocked, the status depends on
            // isAccessDelayed. In that delayed case the chart becomes INVISIBLE, which keeps its
            // layout space, rather than GONE.
            if (hasTrackingPermissions) {
                notesInput.setText(entry?.notes, TextView.BufferType.EDITABLE)
                chart.visibility = View.VISIBLE
            } else {
                if (!ContentCacheHelper.isFeatureUnlocked()) {
                    statusText.text = getString(R.string.labelSleepTrackingDisabled)
                    statusTitleText.text = getString(R.string.labelSleepTracking)
                    chart.visibility = View.VISIBLE
                } else {
                    if (ContentCacheHelper.isAccessDelayed()) {
                        statusText.text = getString(R.string.labelSleepSessionNotAvailable)
                        chart.visibility = View.INVISIBLE
                        actionButton.setText(R.string.labelContentSubscribersDelayed)
                    } else {
                        statusText.text = getString(R.string.labelSleepTrackingDisabled)
                        chart.visibility = View.VISIBLE
                        actionButton.setText(R.string.labelToSubscribe)
                    }
                    statusTitleText.text = getString(R.string.labelSleepTrackingSubscribers)
                }
            }
        }
    }

    /**
     * Unregisters under the same null check used when registering, and does so before super tears
     * the view down.
     */
    override fun onDestroyView() {
        val broadcastManager = broadcastManager()
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(ratingUpdateReceiver)
            broadcastManager.unregisterReceiver(timeUpdateReceiver)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val broadcastManager = broadcastManager()
        if (broadcastManager != null) {
            broadcastManager.registerReceiver(ratingUpdateReceiver, IntentFilter("kTrackingSessionRatingUpdated"))
            broadcastManager.registerReceiver(timeUpdateReceiver, IntentFilter("kTrackingSessionTimeUpdated"))
        }
        requireBinding.notesInput.addTextChangedListener(FragmentTextWatcher(this, 1))
        // Sample session for the previous night, shown while no real tracking data is available
        val calendar = Calendar.getInstance(Locale.getDefault())
        // 86,400,000 ms is 24 hours, so the demo starts on the previous day. The hour is random in
        // 21..23 and the minute in 0..59, because the upper bounds are exclusive.
        calendar.timeInMillis = System.currentTimeMillis() - 86400000L
        calendar.set(Calendar.HOUR_OF_DAY, Random.nextInt(21, 24))
        calendar.set(Calendar.MINUTE, Random.nextInt(0, 60))
        val sessionStart = calendar.timeInMillis
        // Minutes between points. A random 6..10 hours is spread over 50 steps using integer
        // division: 8 hours gives 480 / 50 = 9 minutes, so the points run from 9 to 450 minutes
        // after the start.
        val diff = Random.nextInt(6, 11) * 60 / 50L
        val tracking = SortableEntry(sessionStart)
        for (i in 1L..50L) {
            val step = i * diff
            var chance = 0
            // Points less than 40 minutes in keep chance 0, which falls in 0..5, so they always
            // use the wide, low value ranges. Later points take that branch only 6 times in 100.
            if (step >= 40L) {
                chance = Random.nextInt(100)
            }
            val level: Long
            val movement: Long
            val sound: Long
            if (chance in 0..5) {
                level = Random.nextLong(0L, 95L)
                movement = Random.nextLong(2L, 7L)
                sound = Random.nextLong(1L, 7L)
            } else {
                level = Random.nextLong(90L, 100L)
                movement = Random.nextLong(1L, 3L)
                sound = 1L
            }
            val point = SessionAnalyticsEvent(TimeUnit.MINUTES.toMillis(step) + sessionStart)
            point.baseValue = level
            point.movementValue = movement
            point.soundValue = sound
            point.update()
            tracking.dataPoints.add(point)
        }
        val childs1 = tracking.dataPoints
        val start = childs1.firstOrNull()
        // Keeps the points whose value is at least 30, then drops three kinds: those at most 20
        // minutes after the first point, the one at the last point's time, and any within 15
        // minutes of the previous candidate. With 50 points always added, start and end are never
        // null here.
        val filtered: Collection<SessionAnalyticsEvent> = if (start == null) {
            emptyList()
        } else {
            val end = childs1.lastOrNull()
            if (end == null) {
                emptyList()
            } else {
                val candidates = ArrayList<SessionAnalyticsEvent>()
                for (point in childs1) {
                    if (point.value() >= 30f) {
                        candidates.add(point)
                    }
                }
                val kept = ArrayList(candidates)
                val removed = ArrayList<SessionAnalyticsEvent>()
                var index = 0
                for (point in kept) {
                    val time = point.timestamp
                    if (time > start.timestamp + 1200000L && time != end.timestamp) {
                        // Drop points that follow the previous one within 15 minutes
                        if (index > 0 && point.timestamp - kept[index - 1].timestamp <= 900000L) {
                            removed.add(point)
                        }
                    } else {
                        removed.add(point)
                    }
                    index++
                }
                for (point in removed) {
                    kept.remove(point)
                }
                kept
            }
        }
        tracking.filteredPoints = EventList().apply { addAll(filtered) }
        tracking.aggregatedPoints = EventList().apply { addAll(tracking.aggregatePoints()) }
        // Fall-asleep time is the second point whose value is below 30, measured from the first
        // point and rounded to minutes. A first point at 21:40 and a second low point at 22:07
        // give 27. With fewer than two low points it stays -1.
        var fallAsleep = -1L
        if (childs1.isNotEmpty()) {
            var count = 0
            var startupThreshold = 0L
            for (point in childs1) {
                // count is only incremented for low points, because && short-circuits.
                if (point.value() < 30f && ++count > 1) {
                    startupThreshold = point.timestamp
                    break
                }
            }
            val first = childs1.firstOrNull()
            if (startupThreshold > 0L && first != null) {
                fallAsleep = ((startupThreshold - first.timestamp) / 60000.0).roundToLong()
            }
        }
        tracking.fallAsleepMinutes = fallAsleep
        tracking.isDemo = true
        val entry = listOf(tracking)
        // The demo fills the chart and summary only before Q, or on Q and later when the
        // permission is missing. updateControls runs in every case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    SlumberApplication.appContext(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                setupChart(entry)
                updateChartData(entry)
                updateSummary(entry)
            }
        } else {
            setupChart(entry)
            updateChartData(entry)
            updateSummary(entry)
        }
        updateControls(entry)
        requireBinding.permissionButton.setOnClickListener(SleepActionClickListener(this, 2))
        requireBinding.subscribeButton.setOnClickListener(SleepActionClickListener(this, 3))
        requireBinding.enableTrackingButton.setOnClickListener(SleepActionClickListener(this, 4))
        requireBinding.removeButton.setOnClickListener(SleepActionClickListener(this, 5))
        requireBinding.notesInput.onFocusChangeListener = FocusChangeHandler(2, this)
        requireBinding.actionButton.setOnClickListener(SleepActionClickListener(this, 6))
        requireBinding.timeEditButton.setOnClickListener(SleepActionClickListener(this, 7))
        requireBinding.ratingButton.setOnClickListener(SleepActionClickListener(this, 0))
        requireBinding.notesButton.setOnClickListener(SleepActionClickListener(this, 1))
        // This text is shown by the chart while it has no data set, which is the case when the
        // demo was not loaded above.
        requireBinding.sleepChart.setNoDataText(getString(R.string.infoSleepGraphEmpty))
    }
}
