package unnamed

/** Once a track's favourite state is stored, [viewModel] shows the stored [favorite]. */
class FavoriteSavedCallback(val viewModel: PlayerViewModel, val favorite: Boolean) : () -> Unit {
    override fun invoke() {
        viewModel.savedState["isFavorite"] = favorite
    }
}
