package unnamed

import android.content.Context
import kotlinx.coroutines.flow.first

/**
 * Builds the lazily made values of [ContentCache]; [kind] picks which: 0 the preference store, 1
 * the injections whose onboarding topics [ContentCache.resolveHomeId] reads.
 */
class ContentCacheLazyInit(private val cache: ContentCache, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> UserPreferences(cache.app)
        else -> object : StaticInjections {
            override val topicSelection = TopicSelection {
                OnboardingRepository(cache.app.getSharedPreferences("onboarding", Context.MODE_PRIVATE)).selections.first()
            }
        }
    }
}
