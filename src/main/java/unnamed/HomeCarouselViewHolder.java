/*
 * Builds one home carousel card: the constructor wires the binding's RecyclerView to a new
 * HomeAdapter, a passed-in view pool and a linear layout manager with the given orientation.
 * Scroll events reach the ScrollStateStore through a CarouselListener only when a store is
 * supplied. The adapter starts with an empty list, and content is left unset here.
 */
package unnamed;

import android.content.Context;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome;
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment;
import fm.slumber.sleep.meditation.stories.navigation.home.NpaLinearLayoutManager;

import java.util.Collections;
import java.util.Objects;

import studios.slumber.common.model.Dimension;
import studios.slumber.common.view.ArtworkCoordinator;

public final class HomeCarouselViewHolder extends RecyclerView.ViewHolder {
    public final ContentBinding binding;
    public final HomeAdapter adapter;
    public final ScrollStateStore listener;
    public UIHome.Content content;
    public HomeCarouselViewHolder(int firstAdapterSetting, int secondAdapterSetting, int thirdAdapterSetting, HomeFragment fragment, ContentBinding contentBinding, ScrollStateStore scrollStateStore, RecyclePool recyclePool, int orientation, Dimension d1, Dimension d2, Dimension d3, ArtworkCoordinator artworkCoordinator) {
        super((CardView) contentBinding.cardView);
        // Calling getClass on each of these arguments throws NullPointerException when it is null,
        // so it acts as a non-null check before anything is built.
        fragment.getClass();
        recyclePool.getClass();
        d1.getClass();
        d2.getClass();
        d3.getClass();
        artworkCoordinator.getClass();
        this.binding = contentBinding;
        this.listener = scrollStateStore;
        HomeAdapter adapter = new HomeAdapter(Collections.emptyList(), fragment, firstAdapterSetting, secondAdapterSetting, thirdAdapterSetting, d1, d2, d3, artworkCoordinator);
        this.adapter = adapter;
        // A null store is allowed and just means no scroll listener is added.
        if (scrollStateStore != null) {
            CarouselListener carouselListener = new CarouselListener(scrollStateStore, this);
            contentBinding.recycler.addOnScrollListener(carouselListener);
        }
        RecyclerView recyclerView = contentBinding.recycler;
        recyclerView.setAdapter(adapter);
        // The pool comes from the caller, so carousels given the same pool share recycled item
        // views.
        recyclerView.setRecycledViewPool(recyclePool);
        Context context = recyclerView.getContext();
        NpaLinearLayoutManager npaLinearLayoutManager = new NpaLinearLayoutManager(Objects.requireNonNull(context), orientation, false);
        // Lets the layout manager prefetch eight items when this nested list is about to come into
        // view.
        npaLinearLayoutManager.setInitialPrefetchItemCount(8);
        npaLinearLayoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(npaLinearLayoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // The item animator must be non-null and a SimpleItemAnimator, or this throws.
        animator.getClass();
        SimpleItemAnimator animation = (SimpleItemAnimator) animator;
        // Change animations are switched off, so an item updated in place is rebound without a
        // change animation.
        animation.setSupportsChangeAnimations(false);
    }
}
