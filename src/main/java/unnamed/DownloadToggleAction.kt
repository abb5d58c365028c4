package unnamed

import android.view.View
import androidx.fragment.app.DialogFragment
import fm.slumber.sleep.meditation.stories.audio.AudioDownloader

/**
 * The download option of a track's menu; [kind] 1 is the track options sheet ([target]), whose
 * "trackId" argument names the track. A [downloaded] track has its file removed, any other is
 * downloaded for offline play; the sheet then closes.
 */
class DownloadToggleAction(val target: Any, val downloaded: Boolean, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            1 -> {
                val sheet = target as DialogFragment
                val trackId = sheet.requireArguments().getLong("trackId", -1L)
                if (downloaded) {
                    AudioDownloader.remove(view.context, trackId)
                } else {
                    LibraryContent.realm()?.where(TrackItem::class.java)?.equalTo("id", trackId)?.findFirst()
                        ?.let { AudioDownloader.download(view.context, it) }
                }
                sheet.dismiss()
            }
        }
    }
}
