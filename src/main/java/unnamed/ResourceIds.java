/*
 * Holds one fixed public array of integer resource identifiers that no code here reads.
 */
package unnamed;

public abstract class ResourceIds {
  public static final int[] resourceIdArray = {
    16843071,
    16843072,
    2130903209,
    2130903210,
    2130903211,
    2130903213,
    2130903214,
    2130903215,
    2130903405,
    2130903406,
    2130903408,
    2130903409,
    2130903411
};
}
