/*
 * Callback told which MediaAction a preview has just carried out.
 */
package studios.slumber.common.media

interface PreviewMediaListener {
    fun onActionExecuted(action: MediaAction)
}
