/*
 * Declares a type that adds no members beyond those of s32.
 */
package unnamed;

public interface MarkerInterface extends s32
{
}
