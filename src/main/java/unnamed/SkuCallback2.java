package unnamed;

import androidx.lifecycle.ViewModelKt;
import com.android.billingclient.api.SkuDetails;
import fm.slumber.sleep.meditation.stories.application.deep_link.AttributionDeepLinkContinuation;
import fm.slumber.sleep.meditation.stories.application.deep_link.ConversionDeepLinkContinuation;
import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkHandler;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The product of AppsFlyer data's SKU, once resolved: conversion data ({@code kind} 0) and
 * attribution data (any other kind) open the offer for it when the product is on sale (saved as
 * the promo the offer shows), else the paywall.
 */
public final class SkuCallback2 implements Function1<Object, Unit> {
    private final DeepLinkHandler handler;
    private final Map params;
    private final int kind;

    public SkuCallback2(DeepLinkHandler handler, Map params, int kind) {
        this.handler = handler;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object sku) {
        boolean offer = sku instanceof SkuDetails;
        if (offer) handler.getPromoStore().getValue().savePromo(new DisplayableOfferInfo(((SkuDetails) sku).getSku()));
        BuildersKt.launch(ViewModelKt.getViewModelScope(handler), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                kind == 0
                        ? new ConversionDeepLinkContinuation(offer, handler, params, null)
                        : new AttributionDeepLinkContinuation(offer, handler, params, null));
        return Unit.INSTANCE;
    }
}
