/*
 * Builds a fragment-reuse violation, looks up a policy for the fragment and applies that policy's
 * penalty when the violation is not exempt. onPerformReuseViolation drives the sequence: log,
 * findPolicy, a flag check, shouldHandlePolicyViolation, then handlePolicyViolation. findPolicy
 * walks up the parent fragments and returns defaultPolicy. A PENALTY_DEATH penalty runs a
 * ViolationRunnable, on the host handler's thread when the fragment is added.
 */
package unnamed

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentReuseViolation
import androidx.fragment.app.strictmode.Violation

object FragmentViolationChecks {
    @JvmField
    val defaultPolicy: FragmentPolicy = FragmentPolicy.DEFAULT

    @JvmStatic
    fun onPerformReuseViolation(fragment: Fragment, previousFragmentId: String) {
        val violation = FragmentReuseViolation(
            fragment,
            "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
        )
        logViolation(violation)
        val policy = findPolicy(fragment)
        // Both conditions must hold: the policy must enable reuse detection, and the allow-list
        // for this fragment class must not cover the violation class.
        if (policy.flags.contains(FragmentStrictModeFlag.DETECT_FRAGMENT_REUSE) &&
            shouldHandlePolicyViolation(policy, fragment.javaClass, violation.javaClass)
        ) {
            handlePolicyViolation(policy, violation)
        }
    }

    @JvmStatic
    fun findPolicy(f: Fragment?): FragmentPolicy {
        // A null fragment returns defaultPolicy at once; otherwise the loop climbs parentFragment
        // links until it reaches null.
        var f: Fragment? = f ?: return defaultPolicy
        while (f != null) {
            if (f.isAdded) {
                val fragmentManager = f.parentFragmentManager
            }
            f = f.parentFragment
        }
        return defaultPolicy
    }

    @JvmStatic
    fun shouldHandlePolicyViolation(
        policy: FragmentPolicy, fragmentClass: Class<*>, violationClass: Class<*>,
    ): Boolean {
        // The allow-list is keyed by the fragment class's fully qualified name, so a missing entry
        // means the violation is handled.
        val fragment = fragmentClass.name
        val allowedClasses: Set<Class<*>?>? = policy.allowedViolations[fragment]
            ?: // Nothing is allowed for this fragment class.
            return true
        // A single allow-list entry for a shared parent class exempts every violation subclass of
        // it, but an entry for Violation itself never exempts anything through this check.
        if (violationClass.superclass != Violation::class.java &&
            allowedClasses!!.contains(violationClass.superclass)
        ) {
            // The violation's superclass is allowed, unless that superclass is Violation itself.
            return false
        }
        return !allowedClasses.contains(violationClass) // only if exactly the same class
    }

    @JvmStatic
    fun handlePolicyViolation(policy: FragmentPolicy, violation: Violation) {
        val fragment = violation.fragment
        val tag = fragment.javaClass.name
        val penaltyFlags = policy.flags
        penaltyFlags.contains(FragmentStrictModeFlag.PENALTY_LOG)
        // Only PENALTY_DEATH leads to action here; the task gets the fragment's class name as its
        // tag.
        if (penaltyFlags.contains(FragmentStrictModeFlag.PENALTY_DEATH)) {
            val task = ViolationRunnable(4, tag, violation)
            if (fragment.isAdded) {
                val host = fragment.parentFragmentManager.host
                val handler = host.handler
                // On the handler's own thread the task runs synchronously; from any other thread
                // it is posted so that it executes on the host's looper.
                if (handler.looper == Looper.myLooper()) {
                    task.run()
                } else {
                    handler.post(task)
                }
            } else {
                // A fragment that is not added has no host handler to post to, so the task runs on
                // the calling thread.
                task.run()
            }
        }
    }

    @JvmStatic
    fun logViolation(violation: Violation) {
        // Level 3 is the android.util.Log.DEBUG level.
        if (FragmentManager.isLoggingEnabled(3)) {
            violation.fragment.javaClass
        }
    }

}
