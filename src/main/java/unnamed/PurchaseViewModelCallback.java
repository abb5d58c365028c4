/*
 * Zero-argument callback that returns one of two values from a PurchaseViewModel, chosen by the
 * kind fixed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import studios.slumber.common.purchases.presentation.PurchaseViewModel;

public final class PurchaseViewModelCallback implements Function0 {
    public final int kind;
    public final PurchaseViewModel viewModel;

    /**
     * index is stored as kind and picks the branch taken in invoke.
     */
    public PurchaseViewModelCallback(PurchaseViewModel viewModel, int index) {
        this.kind = index;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PurchaseViewModel viewModel = this.viewModel;
        Object result;
        switch (kind) {
            case 0 -> {
                result = PurchaseViewModel.connectivityManagerOf(viewModel);
                return result;
            }
            // Every kind other than 0, negatives included, takes this branch and returns the
            // acquired-items value.
            default -> {
                result = PurchaseViewModel.acquiredItemsMutableOf(viewModel);
                return result;
            }
        }
    }
}
