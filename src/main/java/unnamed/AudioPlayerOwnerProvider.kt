/*
 * Returns one view-model owner part from the activity that hosts the dialog, chosen by kind: its
 * view-model store, its default creation extras or its default provider factory. Several kinds
 * give the same result, and any kind outside 0 to 13 returns the dialog itself.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.navigation.player.AudioPlayerDialog

class AudioPlayerOwnerProvider(val dialog: AudioPlayerDialog, val kind: Int) : () -> Any {

	/**
	 * requireActivity throws if the dialog is not attached, so invoke must only run while it is
	 * attached.
	 */
	override fun invoke(): Any = when (kind) {
		0 -> dialog.requireActivity().viewModelStore
		1 -> dialog.requireActivity().defaultViewModelCreationExtras
		2 -> dialog.requireActivity().defaultViewModelProviderFactory
		3 -> dialog.requireActivity().viewModelStore
		4 -> dialog.requireActivity().defaultViewModelCreationExtras
		5 -> dialog.requireActivity().viewModelStore
		6 -> dialog.requireActivity().defaultViewModelCreationExtras
		7 -> dialog.requireActivity().defaultViewModelProviderFactory
		8 -> dialog.requireActivity().viewModelStore
		9 -> dialog.requireActivity().defaultViewModelCreationExtras
		10 -> dialog.requireActivity().defaultViewModelProviderFactory
		11 -> dialog.requireActivity().viewModelStore
		12 -> dialog.requireActivity().defaultViewModelCreationExtras
		13 -> dialog.requireActivity().defaultViewModelProviderFactory
		else -> dialog
	}
}
