/*
 * Runs a suspend block between start and finish calls on the object held at a.d, choosing one of
 * three start calls by the mode's ordinal, and passes the other overrides through to a. In e,
 * room.H() is reached only when the block returns normally, while room.p() and then room.A() run
 * in the finally branch whether the block returns or throws.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Method

class fr5(@JvmField val a: ar5) : lz5, zq4 {
    override suspend fun <R> a(
        mode: kz5,
        function: suspend jf4.() -> R
    ): R = e(mode, function)

    override suspend fun <R> b(sql: String, function: (jr5) -> R): R =
        a.R(sql).use(function)

    override fun c(): h45 = a

    override suspend fun d(): Boolean = a.d.A()

    suspend fun <R> e(
        mode: kz5,
        function: suspend jf4.() -> R
    ): R {
        val room = a.d
        room.A()
        when (mode.ordinal) {
            0 -> {
                val database: SQLiteDatabase = room.d
                val beginMethodLazy = u22.w
                // Both reflective methods must resolve; if either is missing, this falls back to
                // room.a(), the same call used for ordinal 2.
                if (beginMethodLazy.value != null && u22.v.value != null) {
                    // Begin the transaction through the hidden session API when it is available
                    val begin: Method = beginMethodLazy.value!!
                    val getSessionMethod: Method = u22.v.value!!
                    val session = checkNotNull(getSessionMethod.invoke(database))
                    begin.invoke(session, 0, null, 0, null)
                } else {
                    room.a()
                }
            }
            1 -> room.j()
            2 -> room.a()
            else -> throw NoWhenBranchMatchedException()
        }
        try {
            val result = function(jf4(1, this))
            room.H()
            return result
        } finally {
            room.p()
            room.A()
        }
    }
}
