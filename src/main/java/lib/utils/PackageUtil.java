/*
 * Queries the package manager for an installed app by package name: whether it exists, its launch
 * intent and its icon.
 */
package lib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class PackageUtil {

    private boolean isPackageInstalled(Context context, String packagename) {

        try {
            // getPackageInfo throws when the package is not installed, which is reported as false.
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        }catch (Exception ex){

        }
        return false;
    }

    public static void launchPackage(Context context, String packagename){
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        // Packages without a launchable activity have no launch intent, so nothing is started.
        if(intent != null)
            context.startActivity(intent);
    }

    public static Drawable getApplicationIcon(Context context, String packagename){
        try{
            // Null when the package is not found.
            return context.getPackageManager().getApplicationIcon(packagename);
        }catch (Exception ex){

        }
        return null;
    }

}
