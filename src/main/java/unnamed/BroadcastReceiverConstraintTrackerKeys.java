package unnamed;

/**
 * Holds no state; loading the class only builds the tracker's log tag.
 */
public abstract class BroadcastReceiverConstraintTrackerKeys {
  public static final int NONE = 0;

  static {
    // builds the tracker's log tag
    androidx.work.Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
  }
}
