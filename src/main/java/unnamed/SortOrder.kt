package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The onboarding store: keeps, across starts, whether the onboarding was shown and the answers
 * given to its questions.
 */
class SortOrder(private val preferences: SharedPreferences) {
    constructor(context: Context) : this(context.getSharedPreferences("onboarding", Context.MODE_PRIVATE))

    /** The ids of the selected options of every question, as stored when collected. */
    val selections: Flow<Set<String>> = flow { emit(selected()) }

    /** The selected options, as the user properties report them. */
    val onboardingSelectedOptions: Flow<Set<String>> get() = selections

    /** Whether the onboarding was shown, as stored when collected. */
    val didDisplayOnboarding: Flow<Boolean> = flow { emit(isShown()) }

    private fun selected(): Set<String> = preferences.getStringSet(KEY_SELECTIONS, null).orEmpty().toSet()

    fun isShown(): Boolean = preferences.getBoolean(KEY_SHOWN, false)

    fun setShown() {
        preferences.edit().putBoolean(KEY_SHOWN, true).apply()
    }

    /** Selects [optionId], or unselects it when selected; returns the selection that results. */
    fun toggle(optionId: String): Set<String> = synchronized(preferences) {
        val updated = selected().let { if (optionId in it) it - optionId else it + optionId }
        preferences.edit().putStringSet(KEY_SELECTIONS, updated).apply()
        updated
    }

    /** Forgets that the onboarding was shown, and its answers. */
    fun reset() {
        preferences.edit().remove(KEY_SHOWN).remove(KEY_SELECTIONS).apply()
    }

    private companion object {
        const val KEY_SHOWN = "onboardingShown"
        const val KEY_SELECTIONS = "selectedOptionIds"
    }
}

/** The onboarding screens' name for the store. */
typealias OnboardingRepository = SortOrder
