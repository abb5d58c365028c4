/*
 * Emits one OnboardingErrorEvent, built from the owner's data source, for each caught throwable.
 */
package unnamed

class ErrorFlowEmitter(
  private val owner: SessionSyncManager,
) {
  suspend operator fun invoke(collector: dv1<OnboardingErrorEvent>, throwable: Throwable) {
    val appExceptionObject = OnboardingErrorEvent(owner.dataSource.load(null), null, null)
    throwable.message
    collector.emit(appExceptionObject)
  }
}
