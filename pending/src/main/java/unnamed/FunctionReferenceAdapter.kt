/*
 * Adapts a single-argument call to one of many targets while carrying function-reference metadata.
 * Each constructor hands arity 1, a receiver, an owner class, a name and a JVM signature to
 * FunctionReferenceImpl, and stores kind, which alone picks the branch that invoke runs. Branches
 * either forward to a method on the receiver, many of them static MainActivity handlers, or build
 * a value from a JsonReader. A receiver or argument of the wrong type for the kind fails with
 * ClassCastException.
 */
package unnamed

import android.content.Intent
import android.util.JsonReader

import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkAction
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.queue.EditQueueBottomSheet

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * One-argument function reference whose target is chosen by [kind].
 */
class FunctionReferenceAdapter : FunctionReferenceImpl, Function1<Any?, Any?> {
    @JvmField
    val kind: Int

    /**
     * Owner, name and signature come from the companion lookups, so kinds 11 to 16 and 18 to 21
     * describe MainActivity handlers and the rest fall back to the n61 defaults.
     */
    constructor(kind: Int, receiver: Any?) :
        super(1, receiver, ownerOf(kind), nameOf(kind), signatureOf(kind), 0) {
        this.kind = kind
    }

    /**
     * Kind 22 gets the x86.v receiver, owner w86 and the signature returning User; any other kind
     * gets q71.e, p71 and the DeviceId signature, and both are named fromReader.
     */
    constructor(kind: Int) : super(
        1,
        if (kind == 22) x86.v else q71.e,
        if (kind == 22) w86::class.java else p71::class.java,
        "fromReader",
        if (kind == 22) {
            "fromReader(Landroid/util/JsonReader;)Lcom/bugsnag/android/User;"
        } else {
            "fromReader(Landroid/util/JsonReader;)Lcom/bugsnag/android/DeviceId;"
        },
        0
    ) {
        this.kind = kind
    }

    /**
     * Passes every metadata value through unchanged, for callers that supply their own.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val value = p1 as String
                return o10.a(value)
            }
            1 -> {
                return (receiver as n61).s0(p1 as xv3)
            }
            2 -> {
                // This returns a new k61 built from the receiver and the argument rather than
                // calling a method.
                return k61(receiver as n61, p1 as x13)
            }
            3 -> {
                val reader = p1 as JsonReader
                reader.beginObject()
                // Only the first property is examined, so id is null when the object is empty or
                // starts with another name.
                val id = if (reader.hasNext() && "id" == reader.nextName()) reader.nextString() else null
                return q71(id)
            }
            4 -> {
                val position = (p1 as Number).toInt()
                val sheet = receiver as EditQueueBottomSheet
                // A null adapter skips the insertion notice, but the title is still recomputed.
                sheet.queueAdapter?.notifyItemInserted(position)
                sheet.requireBinding.titleTextView.text = sheet.headerText()
                return Unit
            }
            5 -> {
                p1 as Set<*>
                val registry = receiver as bm2
                val lock = registry.d
                // The values are copied into a list under the lock, so iteration happens after the
                // lock is released; finally unlocks it even if copying throws.
                lock.lock()
                val snapshot: Iterable<*>
                try {
                    snapshot = registry.c.values.toList()
                } finally {
                    lock.unlock()
                }
                val iterator = snapshot.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as x34
                    throw NullPointerException()
                }
                return Unit
            }
            6 -> {
                (receiver as zo2).s(p1 as Throwable)
                return Unit
            }
            7 -> {
                return (receiver as w13).a(p1 as v13)
            }
            8 -> {
                return (receiver as b33).N(p1 as xv3)
            }
            9 -> {
                return (receiver as b33).O(p1 as xv3)
            }
            10 -> {
                MainActivity.performTabNavigation(receiver as MainActivity, (p1 as Number).toInt())
                return Unit
            }
            // Kind 11 repeats 10, and 17 to 21 repeat 13, 12, 14, 15 and 16; each pair differs
            // only in the metadata the constructor looked up.
            11 -> {
                MainActivity.performTabNavigation(receiver as MainActivity, (p1 as Number).toInt())
                return Unit
            }
            12 -> {
                MainActivity.handleDeepLink(receiver as MainActivity, p1 as DeepLinkAction)
                return Unit
            }
            13 -> {
                MainActivity.validateNotificationIntents(receiver as MainActivity, p1 as Intent)
                return Unit
            }
            14 -> {
                MainActivity.handleReminderBatteryAndPaywallPrompts(receiver as MainActivity, p1 as DisplayPrompt)
                return Unit
            }
            15 -> {
                // The Boolean is checked but not forwarded, because the survey and still-awake
                // handlers take only the activity.
                p1 as Boolean
                MainActivity.handleSurveyPrompt(receiver as MainActivity)
                return Unit
            }
            16 -> {
                p1 as Boolean
                MainActivity.handleStillAwakePrompt(receiver as MainActivity)
                return Unit
            }
            17 -> {
                MainActivity.validateNotificationIntents(receiver as MainActivity, p1 as Intent)
                return Unit
            }
            18 -> {
                MainActivity.handleDeepLink(receiver as MainActivity, p1 as DeepLinkAction)
                return Unit
            }
            19 -> {
                MainActivity.handleReminderBatteryAndPaywallPrompts(receiver as MainActivity, p1 as DisplayPrompt)
                return Unit
            }
            20 -> {
                p1 as Boolean
                MainActivity.handleSurveyPrompt(receiver as MainActivity)
                return Unit
            }
            21 -> {
                p1 as Boolean
                MainActivity.handleStillAwakePrompt(receiver as MainActivity)
                return Unit
            }
            else -> {
                val reader = p1 as JsonReader
                reader.beginObject()
                var id: String? = null
                var email: String? = null
                var name: String? = null
                // Every property is read as a string; keys other than id, email and name are
                // consumed and ignored, and fields absent from the object stay null.
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    val value = reader.nextString()
                    when (key) {
                        "id" -> id = value
                        "email" -> email = value
                        "name" -> name = value
                    }
                }
                val user = x86(id, email, name)
                reader.endObject()
                return user
            }
        }
    }

    private companion object {
        // Reference metadata for the kinds created through the (kind, receiver) constructor.
        fun ownerOf(kind: Int): Class<*> = when (kind) {
            11, 12, 13, 14, 15, 16, 18, 19, 20, 21 -> MainActivity::class.java
            else -> n61::class.java
        }

        /**
         * Names and signatures pair up per kind, so 12 and 18 both describe the same
         * handleDeepLink method.
         */
        fun nameOf(kind: Int): String = when (kind) {
            11 -> "performTabNavigation"
            12, 18 -> "handleDeepLink"
            13 -> "validateNotificationIntents"
            14, 19 -> "handleReminderBatteryAndPaywallPrompts"
            15, 20 -> "handleSurveyPrompt"
            16, 21 -> "handleStillAwakePrompt"
            else -> "getValueClassPropertyType"
        }

        /**
         * Signatures use JVM descriptors: (I)V takes an int and returns void, and (Z)V takes a
         * boolean.
         */
        fun signatureOf(kind: Int): String = when (kind) {
            11 -> "performTabNavigation(I)V"
            12, 18 -> "handleDeepLink(Lfm/slumber/sleep/meditation/stories/application/deep_link/DeepLinkAction;)V"
            13 -> "validateNotificationIntents(Landroid/content/Intent;)V"
            14, 19 -> "handleReminderBatteryAndPaywallPrompts(Lfm/slumber/sleep/meditation/stories/shared/DisplayPrompt;)V"
            15, 20 -> "handleSurveyPrompt(Z)V"
            16, 21 -> "handleStillAwakePrompt(Z)V"
            else -> "getValueClassPropertyType(Lorg/jetbrains/kotlin/name/Name;)Lorg/jetbrains/kotlin/types/SimpleType;"
        }
    }
}
