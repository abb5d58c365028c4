package unnamed

/** Something that happened to a track, handed on to a [TrackEventReceiver] (OnboardingBackgroundTask, kind 1). */
class TrackEvent

/** Takes the track events handed on by OnboardingBackgroundTask, kind 1. */
interface TrackEventReceiver {
    fun onTrackEvent(event: TrackEvent, trackId: Long?)
}
