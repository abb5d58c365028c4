/*
 * Static helpers turn broadcast results into log protos. createEvent fills an attempt message from
 * a result's code, message and optional fields, then wraps it with a lifecycle stage and an
 * optional action. createAction builds a user action from an impression and an optional action,
 * and describeException makes a short text for the exceptionDescription field. Each helper catches
 * failures and returns null instead of throwing, so callers must accept a null result.
 */
package unnamed;

/**
 * Builds broadcast events and user actions for logging.
 */
public abstract class BroadcastEventLogs {
    public static final int UNSET_VALUE = 0;

    static {
        int level = BillingLogConfig.LEVEL;
    }

    /**
     * Helper function to generate a Broadcast specific event.
     */
    public static BroadcastEventProto createEvent(
            int countOfBroadcasts,
            int broadcastLifecycleStage,
            ResultMetadata broadcastResultMetadata,
            String exceptionDescription,
            BroadcastAction configurableAction) {
        try {
            // Code and message are always copied; null metadata throws inside the try, and the
            // method then returns null.
            BroadcastAttemptBuilder broadcastAttempt = BroadcastAttemptProto.newBuilder();
            broadcastAttempt.setCode(broadcastResultMetadata.code);
            String str = broadcastResultMetadata.message;
            // Each direct write to a builder's instance follows a copyOnWrite call; keep that
            // pairing when adding fields.
            broadcastAttempt.copyOnWrite();
            BroadcastAttemptProto.setMessage((BroadcastAttemptProto) broadcastAttempt.instance, str);
            int i = broadcastResultMetadata.subCode;
            // Zero sub-codes and zero counts are left unset rather than written as 0.
            if (i != 0) {
                broadcastAttempt.copyOnWrite();
                BroadcastAttemptProto.setSubCode((BroadcastAttemptProto) broadcastAttempt.instance, i);
            }
            if (countOfBroadcasts != 0) {
                broadcastAttempt.setCount(countOfBroadcasts);
            }
            // A null description leaves the field unset.
            if (exceptionDescription != null) {
                broadcastAttempt.copyOnWrite();
                BroadcastAttemptProto.setExceptionDescription((BroadcastAttemptProto) broadcastAttempt.instance, exceptionDescription);
            }

            BroadcastEventBuilder broadcastEventBuilder = BroadcastEventProto.newBuilder();
            broadcastEventBuilder.setAttempt(broadcastAttempt);
            broadcastEventBuilder.setStage(broadcastLifecycleStage);
            // UNSPECIFIED leaves the action unset; a null action throws on equals, and the method
            // returns null.
            if (!configurableAction.equals(BroadcastAction.BROADCAST_ACTION_UNSPECIFIED)) {
                broadcastEventBuilder.copyOnWrite();
                BroadcastEventProto.setAction((BroadcastEventProto) broadcastEventBuilder.instance, configurableAction);
            }
            return (BroadcastEventProto) broadcastEventBuilder.build();
        } catch (Throwable t) {
            int i = BillingTestLog.VERBOSITY;
            return null;
        }
    }

    /**
     * Helper function to generate UserAction for events that do make use of it.
     */
    public static UserActionProto createAction(int impression, BroadcastAction configurableAction) {
        try {
            UserActionBuilder userActionBuilder = UserActionProto.newBuilder();
            userActionBuilder.copyOnWrite();
            // The impression is always written, even when it is 0.
            UserActionProto.setImpression((UserActionProto) userActionBuilder.instance, impression);
            if (!configurableAction.equals(BroadcastAction.BROADCAST_ACTION_UNSPECIFIED)) {
                userActionBuilder.copyOnWrite();
                UserActionProto.setAction((UserActionProto) userActionBuilder.instance, configurableAction);
            }
            return (UserActionProto) userActionBuilder.build();
        } catch (Exception exception) {
            int i = BillingTestLog.VERBOSITY;
            return null;
        }
    }

    /**
     * Returns the exception's simple class name and message, cut to 40 characters.
     */
    public static String describeException(Exception exception) {
        if (exception == null) {
            return null;
        }

        try {
            String exceptionClassName = exception.getClass().getSimpleName();

            String message = exception.getMessage();
            // A null message becomes empty, so the text is the class name and a colon; an
            // anonymous class has an empty simple name.
            String describedException = exceptionClassName + ":" + (message == null ? "" : message);

            int i = BillingTestLog.VERBOSITY;

            // Example: an IllegalArgumentException with a 30-character message gives 24 + 1 + 30 =
            // 55 characters, cut to the first 40; an IllegalStateException with message boom gives
            // IllegalStateException:boom, 26 characters, kept whole.
            if (describedException.length() > 40) {
                describedException = describedException.substring(0, 40);
            }
            return describedException;
        } catch (Throwable t) {
            int i = BillingTestLog.VERBOSITY;
            return null;
        }
    }
}
