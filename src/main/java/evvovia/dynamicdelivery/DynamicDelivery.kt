/*
 * Checks for the on-demand module named by moduleName and asks Play Core's SplitInstallManager to
 * install it, showing a toast when the install starts, succeeds or fails.
 */
package evvovia.dynamicdelivery

import android.app.Activity

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.rendatro.App

import lib.utils.Utils

/**
 * The "extension" dynamic feature module, installed on demand through Play Core.
 */
object DynamicDelivery {
    const val moduleName = "extension"

    fun isInstalled(): Boolean {
        // A new manager is created on every call, and the answer covers only the modules installed
        // at that moment.
        return SplitInstallManagerFactory.create(App.Context()).installedModules.contains(moduleName)
    }

    /**
     * Starts the install; the outcome is told in a toast.
     */
    fun install(activity: Activity?) {
        // With a null activity, the application context from App.Context() shows the toasts and
        // creates the manager.
        val context = activity ?: App.Context()
        val request = SplitInstallRequest.newBuilder()
                .addModule(moduleName)
                .build()
        Utils.toast(context, "Installing...")
        SplitInstallManagerFactory.create(context).startInstall(request)
                .addOnSuccessListener { Utils.toast(context, "Installed") }
                .addOnFailureListener { e -> Utils.toast(context, "Could not install: " + e.message) }
    }
}
