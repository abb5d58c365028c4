/*
 * Static helpers that wrap System.arraycopy and java.util.Arrays to copy, slice, fill and join
 * byte, int and Object arrays, and to view an array as a list. Array arguments are checked for
 * null with getClass(), which throws NullPointerException before any copying starts. The copy
 * methods take a half-open range [startIndex, endIndex) whose length is endIndex - startIndex.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils
extends ArrayHelperBase
{
  public ArrayUtils()
  {
    super(0);
  }
  
  /**
   * The argument is not used; both constructors pass 0 to the superclass.
   */
  public ArrayUtils(int ignored)
  {
    super(0);
  }
  
  public static List asList(Object[] arr)
  {
    arr.getClass();
    List list = Arrays.asList(arr);
    list.getClass();
    return list;
  }
  
  public static void copyBytes(int destinationOffset, int startIndex, int endIndex, byte[] source, byte[] destination)
  {
    source.getClass();
    destination.getClass();
    // Copies endIndex - startIndex bytes, so copyBytes(2, 1, 4, src, dst) copies src[1..3] into
    // dst[2..4]; a negative length or a range past either array makes System.arraycopy throw
    // IndexOutOfBoundsException.
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
  }
  
  public static void copyInts(int destinationOffset, int startIndex, int endIndex, int[] source, int[] destination)
  {
    source.getClass();
    destination.getClass();
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
  }
  
  public static void copyObjects(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination)
  {
    source.getClass();
    destination.getClass();
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
  }
  
  public static void copyObjectsWithDefaults(int startIndex, int endIndex, int defaultsMask, Object[] source, Object[] destination)
  {
    // bit 0x4 falls back to a start of 0, bit 0x8 to the full source length
    int start = startIndex;
    // Only the flagged bounds are replaced, and the destination offset is always 0, so the copied
    // range lands at the start of destination.
    if ((defaultsMask & 0x4) != 0) {
      start = 0;
    }
    int end = endIndex;
    if ((defaultsMask & 0x8) != 0) {
      end = source.length;
    }
    copyObjects(0, start, end, source, destination);
  }
  
  public static byte[] copyOfRangeBytes(byte[] array, int fromIndex, int toIndex)
  {
    array.getClass();
    RangeChecks.checkEndIndex(toIndex, array.length);
    // Arrays.copyOfRange returns a new array of length toIndex - fromIndex and leaves the caller's
    // array unchanged.
    array = Arrays.copyOfRange(array, fromIndex, toIndex);
    array.getClass();
    return array;
  }
  
  public static Object[] copyOfRangeObjects(int fromIndex, int toIndex, Object[] array)
  {
    array.getClass();
    RangeChecks.checkEndIndex(toIndex, array.length);
    array = Arrays.copyOfRange(array, fromIndex, toIndex);
    array.getClass();
    return array;
  }
  
  public static void fillRange(Object[] array, Object value, int fromIndex, int toIndex)
  {
    array.getClass();
    Arrays.fill(array, fromIndex, toIndex, value);
  }
  
  public static void fillAll(Object[] array, FillSentinel value)
  {
    fillRange(array, value, 0, array.length);
  }
  
  public static byte[] concatBytes(byte[] first, byte[] second)
  {
    first.getClass();
    second.getClass();
    int firstLength = first.length;
    int secondLength = second.length;
    // Copies first into a buffer sized for both arrays, then appends second at index firstLength;
    // with lengths 3 and 2 the result holds 5 bytes, and second fills indices 3 and 4.
    byte[] result = Arrays.copyOf(first, firstLength + secondLength);
    System.arraycopy(second, 0, result, firstLength, secondLength);
    return result;
  }
}
