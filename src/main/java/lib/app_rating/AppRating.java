/*
 * Shows the rating and feedback prompts built on MaterialDialog and RatingDialog. Automatic
 * prompts are limited in two ways: the static ratingPrompted flag allows one per process, and the
 * USER_ALREADY_RATED_APP default preference stops them across restarts once it is set. That
 * preference is set when the user opens the store from a prompt, or answers No in
 * askIfUserLikeApp, which then offers email feedback. Answering Yes goes straight to the rating
 * dialog as a user-initiated request. askForAppRatingSmart uses a star-bar dialog, and its written
 * feedback is mailed through Server.emailAdmin.
 */
package lib.app_rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import bolts.Task;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codemybrainsout.ratingdialog.RatingDialog;

import lib.debug.Server;
import lib.utils.Utils;

public class AppRating
{
	/**
	 * Lasts for the life of the process. User-initiated prompts set it too, so after any prompt
	 * both askForAppRating with false and askForExpertAppRating return early.
	 */
	static boolean ratingPrompted;

	public static void askIfUserLikeApp(Activity activity, String emailFeedbackTo)
	{
		new MaterialDialog.Builder(activity)
				.title("Do you like this app?")
				.negativeText("No")
				.positiveText("Yes")
				.positiveColor(activity.getResources().getColor(android.R.color.holo_green_dark))

				.onNegative((dialog, which) -> onNegativeAnswer(activity, emailFeedbackTo, dialog, which))

				.onPositive((dialog, which) -> onPositiveAnswer(activity, dialog, which))
				.show();
	}

	private static void onNegativeAnswer(Activity activity, String emailFeedbackTo, MaterialDialog dialog, DialogAction which)
	{
		askForFeedback(activity, emailFeedbackTo);
		// Saying No marks the app as rated so automatic prompts stop, even though no rating was
		// given.
		setUserAlreadyRatedApp(activity);
	}

	private static void onPositiveAnswer(Activity activity, MaterialDialog dialog, DialogAction which)
	{
		askForAppRating(activity, true);
	}

	public static void askForFeedback(Activity activity, String emailFeedbackTo)
	{
		new MaterialDialog.Builder(activity)
				.title("Would you like send us your feedback?")
				.positiveText("Yes")
				.positiveColor(activity.getResources().getColor(android.R.color.holo_green_dark))
				.onPositive((dialog, which) -> sendFeedback(activity, emailFeedbackTo, dialog, which))
				.show();
	}

	private static void sendFeedback(Activity activity, String emailFeedbackTo, MaterialDialog dialog, DialogAction which)
	{
		Utils.openFeedbackIntent(activity, emailFeedbackTo);
	}

	public static void askForAppRating(final Activity activity, boolean userInitiated)
	{
		try
		{
			// A user-initiated request, such as after Yes in askIfUserLikeApp, skips both guards
			// but still sets the flag below.
			if (!userInitiated)
			{
				if (ratingPrompted || getUserAlreadyRatedApp(activity))
					return;
			}
			ratingPrompted = true;

			String appName = activity.getResources().getString(R.string.app_name);
			// U+2B50 is the star emoji; five copies are appended to the positive button text.
			String unicodeStarSymbol = Utils.getEmojiByUnicode(0x2B50);

			// Posting to the UI thread lets callers on any thread request the dialog.
			activity.runOnUiThread(() -> showRatingDialog(activity, appName, unicodeStarSymbol));
		}
		catch (Exception e)
		{
			// Errors while preparing the prompt show up as a toast with the exception message
			// instead of propagating.
			Utils.toast(activity, e.getMessage());
		}
	}

	private static void showRatingDialog(final Activity activity, String appName, String unicodeStarSymbol)
	{
		try
		{
			MaterialDialog materialDialog =
					new MaterialDialog.Builder(activity)
							.iconRes(R.drawable.ic_android_smile)
							.title(activity.getString(R.string.rating_title).replace("{0}", appName))
							.content(R.string.rating_content)
							.negativeText(R.string.rating_negative)
							.onNegative((dialog, which) -> onRatingDeclined(dialog, which))
							.positiveText(activity.getString(R.string.rating_positive) + unicodeStarSymbol + unicodeStarSymbol + unicodeStarSymbol + unicodeStarSymbol + unicodeStarSymbol)
							.positiveColor(activity.getResources().getColor(android.R.color.holo_green_dark))
							.onPositive((dialog, which) -> openStoreAndMarkRated(activity, dialog, which))
							.show();
		}
		catch (Exception e)
		{
			// ignored
		}
	}

	/**
	 * Declining leaves the preference unset, so automatic prompts can come back after the process
	 * restarts.
	 */
	private static void onRatingDeclined(MaterialDialog dialog, DialogAction which)
	{
	}

	private static void openStoreAndMarkRated(Activity activity, MaterialDialog dialog, DialogAction which)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.play_store_app_url))));
		// The app is marked as rated as soon as the store intent starts; whether a rating was
		// actually submitted can't be known here.
		setUserAlreadyRatedApp(activity);
	}

	public static void askForExpertAppRating(final Activity activity)
	{
		// Uses the same guards as an automatic askForAppRating, and nothing bypasses them here.
		if (ratingPrompted || getUserAlreadyRatedApp(activity))
			return;
		ratingPrompted = true;

		String appName = activity.getResources().getString(R.string.app_name);

		new MaterialDialog.Builder(activity)
				.title("Congrats, you're an expert!")
				.content("There are many people who don't have this much experience using " + appName + ", which drives down the app rating.  " +
						"It looks like you know your way around, would you be so kind to rate my app?")
				.icon(activity.getResources().getDrawable(android.R.drawable.ic_menu_info_details))
				.positiveText("OK, rate app!")
				.positiveColor(activity.getResources().getColor(android.R.color.holo_green_dark))

				.onPositive((dialog, which) -> openStoreFromExpertPrompt(activity, dialog, which))
				.show();
	}

	private static void openStoreFromExpertPrompt(Activity activity, MaterialDialog dialog, DialogAction which)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.play_store_app_url))));
		setUserAlreadyRatedApp(activity);
	}

	public static void askForAppRatingSmart(final Activity activity)
	{
		RatingDialog ratingDialog =
				new RatingDialog.Builder(activity)
						.title(activity.getString(R.string.rating_smart_title))
						.ratingBarColor(R.color.holo_orange_light)
						.formSubmitText(activity.getString(R.string.rating_smart_thanks))
						.formHint(activity.getString(R.string.rating_report_problem))
						.formSubmitText(activity.getString(R.string.submit))
						.formCancelText(activity.getString(R.string.cancel))
						.playstoreUrl(activity.getResources().getString(R.string.play_store_app_url))
						.onRatingBarFormSumbit(s -> emailFeedback(activity, s))
						.onRatingChanged((rating, thanks) -> promptPlayStoreRating(activity, rating, thanks))
						.threshold(4)
						.build();

		ratingDialog.show();


	}

	private static void emailFeedback(Activity activity, String s)
	{
		// The sender field is empty, and the thanks toast runs from the continuation whether the
		// request succeeded, failed or returned null.
		Server.emailAdmin("", "Feedback from Rating", s).continueWith(task -> sh_thanks_toast(activity, task));
	}

	private static Object sh_thanks_toast(Activity activity, Task<Boolean> task) throws Exception
	{
		Utils.toast(activity, activity.getString(R.string.rating_smart_thanks_feedback));
		return null;
	}

	private static void promptPlayStoreRating(Activity activity, float rating, boolean thanks)
	{
		if (rating > 3)
		{
			Utils.toast(activity, activity.getString(R.string.rating_rate_play_store));
		}
	}

	public static boolean getUserAlreadyRatedApp(Context context)
	{
		// Returns false when the key was never written.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("USER_ALREADY_RATED_APP", false);
	}

	public static void setUserAlreadyRatedApp(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("USER_ALREADY_RATED_APP", true);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}

}
