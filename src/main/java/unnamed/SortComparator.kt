/*
 * Orders many unrelated kinds of objects, with the constructor's integer selecting the rule that
 * compare applies. Rules include declaration kind and name, nullable strings, dates, array heads,
 * string suffixes, view depth, view-holder priority, favourites, names, class-loader checks and
 * keys. Each rule casts both arguments to the one type it expects, so mixing types in one sort
 * throws ClassCastException. Rules built on compareValues put null before any value. Rules that
 * pass the second argument first, such as 6 and 11 to 13, sort descending. The companion's
 * classKindRank feeds rule 0, which the shared DESCRIPTOR_ORDER instance uses.
 */
package unnamed

import android.view.View

import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack

import java.lang.reflect.Method
import kotlin.reflect.KParameter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils

/**
 * The order is fixed at construction, so each instance always applies one rule.
 */
class SortComparator(private val order: Int) : Comparator<Any> {

    /**
     * Two shared instances cover the declaration rule and the nullable-string rule.
     */
    companion object {
        @JvmField
        val DESCRIPTOR_ORDER = SortComparator(0)
        @JvmField
        val NAME_ORDER = SortComparator(1)

        @JvmStatic
        fun classKindRank(descriptor: DeclarationDescriptor?): Int {
            if (descriptor == null) {
                throw NullPointerException()
            }

            return if (DescriptorUtils.isEnumEntry(descriptor)) {
                8
            } else if (descriptor is ConstructorDescriptor) {
                7
            } else if (descriptor is PropertyDescriptor) {
                if (descriptor.extensionReceiverParameter == null) 6 else 5
            } else if (descriptor is FunctionDescriptor) {
                if (descriptor.extensionReceiverParameter == null) 4 else 3
            } else if (descriptor is ClassDescriptor) {
                2
            } else if (descriptor is TypeAliasDescriptor) {
                1
            } else {
                0
            }
        }
    }

    override fun compare(itemType: Any?, other: Any?): Int {
        return when (order) {
            0 -> {
                // Subtracting the first argument's rank from the second's puts higher ranks first:
                // a constructor (7) against a class (2) gives 2 - 7 = -5, so the constructor sorts
                // first.
                var rankDiff = classKindRank(other as DeclarationDescriptor) - classKindRank(itemType as DeclarationDescriptor)
                if (rankDiff != 0) {
                    rankDiff
                } else if (DescriptorUtils.isEnumEntry(itemType) && DescriptorUtils.isEnumEntry(other)) {
                    0
                } else {
                    // Within one rank, names compare as plain strings by character code, so 'Zeta'
                    // sorts before 'alpha'.
                    val name = itemType.getName()
                    val otherName = other.getName()
                    val compareResult = name.asString().compareTo(otherName.asString())
                    if (compareResult != 0) compareResult else 0

                }
            }
            1 -> {
                // Null sorts before any string and two nulls are equal; non-null strings use
                // natural String order.
                if (itemType == null) {
                    if (other != null) -1 else 0
                } else {
                    if (other != null) (itemType as String).compareTo(other as String) else 1
                }
            }
            2 -> {
                // Dates ascend, with a null date first.
                return compareValues((itemType as SortableEntry).date, (other as SortableEntry).date)
            }
            3 -> {
                // Arrays ascend by element 0 only, and the rest of each array is ignored; an empty
                // array throws ArrayIndexOutOfBoundsException.
                return (itemType as IntArray)[0] - (other as IntArray)[0]
            }
            4 -> {
                val str1 = itemType as String
                val str2 = other as String
                val min = Math.min(str1.length, str2.length)
                // The first four characters are skipped, so 'abcdX' against 'wxyzA' compares 'X'
                // with 'A' and returns 1. When the shorter string has four or fewer characters,
                // the loop does not run and length alone decides: 'ab' against 'abc' gives -1.
                for (i in 4 until min) {
                    val char1 = str1[i]
                    val char2 = str2[i]
                    if (char1 != char2) {
                        return if (char1.compareTo(char2) < 0) -1 else 1
                    }
                }
                val len1 = str1.length
                val len2 = str2.length
                return if (len1 == len2) 0 else if (len1 < len2) -1 else 1
            }
            5 -> {
                // Classes compare by the string form of their fully qualified name.
                val group1 = DescriptorUtils.getFqName(itemType as ClassDescriptor).asString()
                val group2 = DescriptorUtils.getFqName(other as ClassDescriptor).asString()
                return compareValues(group1, group2)
            }
            6 -> {
                // The operands are reversed, so higher ranks come first. Orders 11 to 13 also sort
                // descending by favoriteAt.
                val typeParam1 = (other as TrackItem).releasedAt
                val typeParam2 = (itemType as TrackItem).releasedAt
                return compareValues(typeParam1, typeParam2)
            }
            7 -> {
                // Named items ascend by name(), with null first.
                return compareValues((itemType as Named).name(), (other as Named).name())
            }
            8 -> {
                val view1 = itemType as View
                val view2 = other as View
                // Higher z comes first: z 4 against z 2 returns -1, and equal z returns 0.
                val order1 = view1.z
                val order2 = view2.z
                return when {
                    order1 > order2 -> -1
                    order1 < order2 -> 1
                    else -> 0
                }
            }
            9 -> {
                // Coordinates ascend by x through subtraction.
                return (itemType as Coordinates).x - (other as Coordinates).x
            }
            10 -> {
                val holder1 = itemType as ViewHolderEntry
                val holder2 = other as ViewHolderEntry
                val view1 = holder1.view
                val view2 = holder2.view
                // Holders with a view sort before holders without one. Among holders on the same
                // side, priority true comes first, then larger order, then smaller index. Orders 5
                // and 3 give 3 - 5 = -2, putting the order-5 holder first.
                return if ((view1 == null).xor(view2 == null)) {
                    if (view1 == null) 1 else -1
                } else {
                    val priority1 = holder1.priority
                    val priority2 = holder2.priority
                    if (priority1 != priority2) {
                        if (priority1) -1 else 1
                    } else {
                        val order1 = holder1.order
                        val order2 = holder2.order
                        if (order1 != order2) {
                            order2 - order1
                        } else {
                            val index1 = holder1.index
                            val index2 = holder2.index
                            if (index1 != index2) {
                                index1 - index2
                            } else {
                                0
                            }
                        }
                    }
                }
            }
            11 -> {
                // Operands are reversed, so larger favoriteAt comes first, and a null favoriteAt,
                // which compareValues ranks lowest, goes last. Rules 12 and 13 apply the same
                // order to people and tracks.
                return compareValues((other as UICollection).favoriteAt, (itemType as UICollection).favoriteAt)
            }
            12 -> {
                return compareValues((other as UIPerson).favoriteAt, (itemType as UIPerson).favoriteAt)
            }
            13 -> {
                return compareValues((other as UITrack).favoriteAt, (itemType as UITrack).favoriteAt)
            }
            14 -> {
                // Methods ascend by name.
                return compareValues((itemType as Method).name, (other as Method).name)
            }
            15 -> {
                // KParameter.name is null for receiver parameters, so compareValues puts those
                // first.
                return compareValues((itemType as KParameter).name, (other as KParameter).name)
            }
            16 -> {
                // A null result, meaning the two visibilities have no defined order, is treated as
                // equal.
                return DescriptorVisibilities.compare(itemType as DescriptorVisibility, other as DescriptorVisibility) ?: 0
            }
            17 -> {
                // Junctions ascend by their order field.
                val t1 = (itemType as RealmCollectionCategoryJunction).order
                val t2 = (other as RealmCollectionCategoryJunction).order
                return compareValues(t1, t2)
            }
            18 -> {
                // Tracks ascend by title; rules 19 and 20 do the same for person names and
                // collection sort strings.
                return compareValues((itemType as TrackItem).title, (other as TrackItem).title)
            }
            19 -> {
                return compareValues((itemType as Person2).name, (other as Person2).name)
            }
            20 -> {
                return compareValues((itemType as Collection2).sortString, (other as Collection2).sortString)
            }
            21 -> {
                // Items ascend by timestamp(), with null first.
                return compareValues((itemType as Timestamped).timestamp(), (other as Timestamped).timestamp())
            }
            22 -> {
                // Rules 22 and 23 both use natural ordering; an argument that is not Comparable
                // throws ClassCastException.
                return (itemType as Comparable<Any?>).compareTo(other as Comparable<Any?>)
            }
            23 -> {
                return (itemType as Comparable<Any?>).compareTo(other as Comparable<Any?>)
            }
            24 -> {
                // Priority is higher when the Android framework classes are available
                itemType as PlatformProvider
                val classLoader = itemType.javaClass.classLoader
                // Each provider starts at 3 and rises to 8 when its own class loader finds
                // android.app.Application. The false argument finds the class without initializing
                // it, and any Exception leaves the 3. The result 8 - 3 = 5 places an
                // Android-capable provider after one without Android in an ascending sort.
                var firstPriority = 3
                try {
                    Class.forName("android.app.Application", false, classLoader)
                    firstPriority = 8
                } catch (e: Exception) {
                }
                other as PlatformProvider
                val otherClassLoader = other.javaClass.classLoader
                var secondPriority = 3
                try {
                    Class.forName("android.app.Application", false, otherClassLoader)
                    secondPriority = 8
                } catch (e: Exception) {
                }
                return firstPriority - secondPriority
            }
            25 -> {
                // Sort keys ascend by value through subtraction.
                return (itemType as SortKey).value - (other as SortKey).value
            }
            26 -> {
                // Rules 26 and 27 are identical: entries ascend by Int key, and their values are
                // ignored.
                val entry1 = itemType as Map.Entry<Int, Any>
                val entry2 = other as Map.Entry<Int, Any>
                val key1 = entry1.key
                val key2 = entry2.key
                return compareValues(key1, key2)
            }
            27 -> {
                val entry1 = itemType as Map.Entry<Int, Any>
                val entry2 = other as Map.Entry<Int, Any>
                val key1 = entry1.key
                val key2 = entry2.key
                return compareValues(key1, key2)
            }
            28 -> {
                // Pair holders ascend by key through compareValues.
                return compareValues((itemType as PairHolder).key, (other as PairHolder).key)
            }
            else -> {
                // Any order not matched above, including negative ones, compares ValueHolder2
                // values in ascending order.
                val v1 = (itemType as ValueHolder2).value
                val v2 = (other as ValueHolder2).value
                return compareValues(v1, v2)
            }
        }
    }
}
