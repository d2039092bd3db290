/*
 * Presents the pro-upgrade dialog with purchase buttons for several products and an invite option.
 * Checkout starts when the fragment is created. Each purchase button first passes through
 * `confirmAirplayUsage`, which may show a warning, and a static continuation then calls
 * `BillingUtil.purchase` with a product id. An `ActivateProEvent` with `activePro` set closes the
 * dialog and thanks the user.
 */
package com.rendatro.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.Analytics;
import com.rendatro.db.User;
import com.rendatro.events.ActivateProEvent;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.BillingUtil;

import java.util.Map;

import lib.player.casting.CastUtil;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProVersionFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs once per fragment creation, before any view or button exists.
        BillingUtil.startCheckout(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pro_version, container, false);

        v.findViewById(R.id.button_99).setOnClickListener(this::onPurchase99Click);
        v.findViewById(R.id.button_299).setOnClickListener(this::onPurchase299Click);
        v.findViewById(R.id.button_one_time).setOnClickListener(this::onPurchaseOneTimeClick);
        v.findViewById(R.id.button_free_pro).setOnClickListener(this::onInviteClick);

        // Registered here and unregistered in `onDestroyView`, so events arrive only while the
        // view exists.
        EventBus.getDefault().register(this);

        // The "already pro" text is visible only when the user is pro.
        v.findViewById(R.id.text_pro_version).setVisibility(User.isPro() ? View.VISIBLE : View.GONE);

        Analytics.event(getClass().getSimpleName());
        return v;
    }

    private void onPurchase99Click(View view) {
        confirmAirplayUsage()
                .continueWith(ProVersionFragment::purchaseMonthly);
    }

    /**
     * Static continuation: a false confirmation result skips the purchase, and any other result
     * buys the monthly product.
     */
    private static Object purchaseMonthly(Task task) throws Exception {
        if ((boolean)task.getResult() == false) {
            return null;
        }

        BillingUtil.purchase("99_month", true);
        return null;
    }

    private void onPurchase299Click(View view) {

        if ("roku".equals("roku")) {
            BillingUtil.purchase("299_one_time", false);

        } else {
            confirmAirplayUsage()
                    .continueWith(ProVersionFragment::purchaseYearly);
        }
    }

    /**
     * Same pattern as `purchaseMonthly`, but for the `299_year` product with the second flag set.
     */
    private static Object purchaseYearly(Task task) throws Exception {
        if ((boolean)task.getResult() == false) {
            return null;
        }

        BillingUtil.purchase("299_year", true);
        return null;
    }

    private void onPurchaseOneTimeClick(View view) {
        confirmAirplayUsage()
                .continueWith(ProVersionFragment::purchaseOneTime);
    }

    /**
     * Same pattern as the monthly path, but for `599_one_time` with the second flag false.
     */
    private static Object purchaseOneTime(Task task) throws Exception {
        if ((boolean)task.getResult() == false) {
            return null;
        }

        BillingUtil.purchase("599_one_time", false);
        return null;
    }

    private void onInviteClick(View view) {
        AppUtils.showDialogFragment(getActivity(), InviteFragment.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivateProEvent e) {
        // Only an activation closes the dialog; the app context is used for the toast because the
        // fragment is being dismissed.
        if (e.activePro) {
            dismiss();
            Utils.toast(App.Context(), "Thanks for your support!");
        }
    }

    // Warns when an AirPlay device is present; resolves to true once the warning is closed.
    Task<Boolean> confirmAirplayUsage() {
        // Completed by either the positive button or the dismissal. Both can fire for one dialog,
        // so `trySetResult` makes the second call a no-op instead of throwing.
        TaskCompletionSource task = new TaskCompletionSource();

        // Stops at the first AirPlay device found, so at most one warning dialog appears however
        // many such devices are discovered.
        for(Map.Entry<String, ConnectableDevice> entry : DiscoveryManager.getInstance().getAllDevices().entrySet()) {
            if (CastUtil.isAirplay(entry.getValue())) {
                new MaterialDialog.Builder(getActivity())
                        .iconRes(R.drawable.ic_warn)
                        .title("Apple TV users:")
                        .content("Ideally Apple only wants iPhone and IOS to work with Apple TV receivers. Therefore in the future they may make changes making Android apps incompatible. " +
                                "Please keep this in mind when making your purchase.")
                        .dismissListener(dialog -> onWarningDismissed(task, dialog))
                        .positiveText("ok")
                        .onPositive((dialog, which) -> onWarningConfirmed(task, dialog, which))
                          .show();
                return task.getTask();
            }
        }

        // With no AirPlay device discovered, the task is already complete and the purchase
        // continuation runs immediately.
        return Task.forResult(true);
    }

    private static void onWarningDismissed(TaskCompletionSource task, DialogInterface dialog) {
        task.trySetResult(true);
    }

    private static void onWarningConfirmed(TaskCompletionSource task, MaterialDialog dialog, DialogAction which) {
        task.trySetResult(true);
    }
}
