/*
 * Runs in-app billing through the Checkout library and turns completed purchases into the user's
 * Pro status. initialize builds the shared Billing client, startCheckout binds an ActivityCheckout
 * to an activity, and purchase starts a flow whose result must come back through onActivityResult;
 * so the calls must happen in that order. setProIfPurchased asks for existing purchases instead,
 * and both paths end in User.setPro(true). destroy stops the checkout when the activity goes away.
 */
package com.rendatro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.db.User;
import com.rendatro.events.BillingPurchasedEvent;

import javax.annotation.Nonnull;

import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Purchases;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;

public class BillingUtil {

    /**
     * Activity-bound checkout, set by startCheckout and cleared by destroy; while it is null,
     * purchase and onActivityResult do nothing.
     */
    static ActivityCheckout checkout;
    /**
     * Shared client created by initialize; it stays null if initialize never ran or its
     * constructor threw, and then consume and setProIfPurchased return at once.
     */
    public static Billing Billing;
    final static String TAG = "BillingUtil";

    public static void initialize(Context c) {
        try {
            final Context context = c;

            Billing = new Billing(c, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    // The key is read from string resources only when the library asks for it,
                    // through the captured context.
                    return context.getString(R.string.billing_key);
                }
            });
        } catch (Exception e) {
            // A failure is only shown as a toast, so Billing keeps its previous value, which is
            // null on a first call.
            Utils.toast(c, "initBilling: " + e.getMessage());
        }
    }

    public static void consume(String token) {
        if (Billing == null) return;

        // The result arrives asynchronously and is only logged and toasted; no user state changes
        // here.
        Billing.getRequests().consume(token, new RequestListener<Object>() {
            @Override
            public void onSuccess(@Nonnull Object o) {
                Log.i(TAG, "consume:" + o);
                Utils.toast(App.Context(), "" + o);
            }

            @Override
            public void onError(int i, @Nonnull Exception e) {
                Log.e(TAG, "consume: " + i + " " + e.getMessage());
                Utils.toast(App.Context(), e.getMessage());
            }
        });
    }

    public static void startCheckout(Activity activity) {
        // Passes whatever Billing currently holds, so initialize must have run first.
        checkout = Checkout.forActivity(activity, Billing);
        checkout.start();
    }

    public static void purchase(String item, boolean b) {
        Log.i(TAG, "sku: " + item + " isSub: " + b);
        if (checkout == null || item == null) {
            return;
        }
        // b selects the product type: true means SUBSCRIPTION and false means IN_APP. No payload
        // is sent, and the outcome reaches PurchaseListener.
        checkout.startPurchaseFlow(b ? ProductTypes.SUBSCRIPTION : ProductTypes.IN_APP, item, null, new PurchaseListener());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (checkout == null) return;
        // Without this forwarding, the flow started by purchase never reports back to
        // PurchaseListener.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean setProIfPurchased() {
        if (Billing == null) return false;

        // Both product types are queried separately, and either listener may grant Pro. The
        // returned true only means the queries were sent, not that anything was bought.
        Billing.getRequests().getPurchases(ProductTypes.SUBSCRIPTION, "", new PurchasesListener());
        Billing.getRequests().getPurchases(ProductTypes.IN_APP, "", new PurchasesListener());

        return true;
    }

    /**
     * Grants Pro when at least one listed purchase is in PURCHASED state. A list with no such
     * entry leaves Pro unchanged, because this code never sets it to false.
     */
    static class PurchasesListener implements RequestListener {
        @Override
        public void onSuccess(@Nonnull Object o) {
            processPurchases((Purchases) o);
        }

        public void processPurchases(@Nonnull Purchases res) {
            Log.i(TAG, "setProIfPurchased: " + res.toJson());
            if (res != null && res.list != null) {
                for (Purchase p : res.list) {
                    if (p.state == Purchase.State.PURCHASED) {
                        User.setPro(true);
                        // One purchased entry is enough.
                        break;
                    }
                }
            }
        }

        @Override
        public void onError(int i, @Nonnull Exception e) {
            Utils.toast(App.Context(), e.getMessage());
            Log.e(TAG, "setProIfPurchased: " + i, e);
        }
    }

    public static void destroy() {
        if (checkout != null) {
            // Stopping and then nulling the field makes later purchase and onActivityResult calls
            // return early.
            checkout.stop();
            checkout = null;
        }
    }

    /**
     * Unlike PurchasesListener, this also posts BillingPurchasedEvent, so subscribers can react to
     * a purchase made just now.
     */
    static class PurchaseListener extends EmptyRequestListener {

        @Override
        public void onSuccess(Object o) {
            handlePurchase((Purchase) o);
        }

        public void handlePurchase(Purchase p) {
            if (p.state == Purchase.State.PURCHASED) {
                User.setPro(true);
                EventBus.getDefault().post(new BillingPurchasedEvent());
            }

            Log.i(TAG, String.format("%s %s %s", p.state, p.toJson(), p.sku));
        }

        @Override
        public void onError(int response, Exception ex) {
            // A user cancelling is expected and is only logged. Every other error is also toasted.
            if (response != ResponseCodes.USER_CANCELED) {
                Utils.toast(App.Context(), ex.getMessage());

            }
            Log.e(TAG, "response: " + response, ex);
        }
    }


}
