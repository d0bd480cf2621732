/*
 * Runs a caller's action only when the network allows it, through one shared instance whose
 * cellularAllowed flag remembers the user's consent to mobile data. runGuarded checks, in order:
 * no connection, then not on mobile data or consent already given, then a missing or finishing
 * activity. Only after that does it show a non-cancelable dialog whose OK sets the flag and runs
 * the action. The execute and checkAndRun overloads all lead into runGuarded, and isBlocked lets
 * callers test the same mobile-data condition without running anything.
 */
package com.alnolia.yiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;

/**
 * Guards actions that use the network, playback above all. Without a network the action does not
 * run and the user is told. On a mobile network the user is asked once whether to go on and use
 * mobile data; the answer holds until the device joins Wi-Fi again (setCellularAllowed(false)). On
 * Wi-Fi the action runs at once. actionType tells the kind of action; callers pass 0, playback, the
 * only kind.
 */
public class ActionGuard {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ActionGuard instance;

    /**
     * The guard is always on; isGuardEnabled reports it for callers that branch on it.
     */
    private final boolean guardEnabled = true;
    /**
     * Set by OK in the dialog or by setCellularAllowed, and read by isBlocked and runGuarded.
     */
    private boolean cellularAllowed;
    /**
     * Only one prompt at a time: a dialog that is still showing is dismissed before the next one
     * is built.
     */
    private AlertDialog pendingDialog;

    private ActionGuard() {
    }

    public static ActionGuard getInstance() {
        if (instance == null) {
            synchronized (ActionGuard.class) {
                if (instance == null) {
                    instance = new ActionGuard();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the device has a connected network. False when the application context is not set
     * yet.
     */
    public static boolean isNetworkConnected() {
        return isConnected(AppContext.getContext());
    }

    /**
     * Same as isNetworkConnected.
     */
    public boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public boolean isGuardEnabled() {
        return guardEnabled;
    }

    /**
     * True while guarded actions would stop to ask: the guard is on, the device is on a mobile
     * network, and the user has not allowed mobile data yet.
     */
    public boolean isBlocked() {
        Context context = AppContext.getContext();
        // Also false when there is no application context, since the network cannot be checked
        // then.
        return guardEnabled && !cellularAllowed && context != null && NetworkUtil.isMobileConnected(context);
    }

    /**
     * Records whether the user allowed playing over mobile data.
     */
    public void setCellularAllowed(boolean allowed) {
        this.cellularAllowed = allowed;
    }

    public void runGuarded(Activity activity, int actionType, Runnable action) {
        runGuarded(activity, actionType, action, null, null);
    }

    /**
     * Runs action when the network allows it. onDeclined runs when the user refuses mobile data,
     * onNoNetwork when there is no network at all. Any of the three may be null.
     */
    public void runGuarded(Activity activity, int actionType, final Runnable action,
            final Runnable onDeclined, Runnable onNoNetwork) {
        // The Activity is preferred so that the toast and the dialog use it. Without an Activity,
        // the application context is used only for the checks, and no dialog can be shown.
        Context context = activity != null ? activity : AppContext.getContext();
        if (!isConnected(context)) {
            if (context != null) {
                // The toast needs a context, so when there is none only onNoNetwork runs.
                Toast.makeText(context, R.string.error_tips_network, Toast.LENGTH_SHORT).show();
            }
            run(onNoNetwork);
            return;
        }
        if (!guardEnabled || cellularAllowed || !NetworkUtil.isMobileConnected(context)) {
            run(action);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            // Nobody to ask: the action waits for the user's next try on an open screen.
            run(onDeclined);
            return;
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        pendingDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.tip)
                .setMessage(R.string.mobile_network_tip)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is recorded before the action runs, so an action that itself
                        // calls runGuarded goes straight through.
                        cellularAllowed = true;
                        run(action);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves cellularAllowed false, so the next guarded action asks
                        // again.
                        run(onDeclined);
                    }
                })
                .create();
        pendingDialog.show();
    }

    /**
     * Same as runGuarded.
     */
    public void execute(Activity activity, int actionType, Runnable action) {
        runGuarded(activity, actionType, action, null, null);
    }

    /**
     * Same as runGuarded, with onDeclined run when the user refuses mobile data.
     */
    public void execute(Activity activity, int actionType, Runnable action, Runnable onDeclined) {
        runGuarded(activity, actionType, action, onDeclined, null);
    }

    /**
     * Same as runGuarded with all three outcomes.
     */
    public void execute(Activity activity, int actionType, Runnable action, Runnable onDeclined,
            Runnable onNoNetwork) {
        runGuarded(activity, actionType, action, onDeclined, onNoNetwork);
    }

    /**
     * Same as runGuarded, for callers holding a Context; the user can only be asked when it is an
     * Activity.
     */
    public void checkAndRun(Context context, int actionType, Runnable action) {
        // A context that is not an Activity, such as the application context, is dropped here.
        // runGuarded then falls back to AppContext, and on mobile data without consent it runs
        // neither the action nor an onDeclined callback, since none is passed.
        runGuarded(context instanceof Activity ? (Activity) context : null, actionType, action, null, null);
    }

    /**
     * Treats a null callback as nothing to do, which makes every outcome callback optional.
     */
    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /** False for a null context: the application context is not set yet. */
    private static boolean isConnected(Context context) {
        return context != null && NetworkUtil.isNetworkConnected(context);
    }
}
