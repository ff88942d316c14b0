/*
 * Builds and shows simple modal dialogs over an Activity, each made from a plain Dialog with no
 * title bar that does not close on an outside touch. The content comes from the dialog_error
 * layout, or from dialog_error_2 when showCustomDialog is given type 2. The caller's strings go
 * into the title, message and button views, and the OK and cancel buttons get click handlers that
 * may run a caller's listener and then dismiss. Every public method does nothing when the activity
 * is null, and none of them shows a dialog while the activity is finishing.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.silknet.purechild.R;

public class ErrorDialogs
{
    /**
     * Click handler for the OK button in showError; it closes the dialog and runs no other action.
     */
    private static void dismissDialog(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    private static void dismissOnly(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    /**
     * Runs the caller's listener first, with the clicked view, and then dismisses. The listener
     * therefore still sees the dialog on screen, and a null listener simply closes the dialog.
     */
    private static void invokeAndDismiss(View.OnClickListener listener, Dialog dialog, View view)
    {
        if (listener != null)
            listener.onClick(view);

        dialog.dismiss();
    }

    /**
     * Shows a message with the layout's default title and one OK button that only closes the
     * dialog.
     */
    public static void showError(Activity activity, String message)
    {
        if (activity != null)
        {
            Dialog dialog = new Dialog(activity);
            // requestWindowFeature must come before setContentView, because the platform refuses
            // window features once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Only outside touches are ignored; cancelable is left at its default, so the back key
            // can still close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_error);

            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_message)).setText(message);

            dialog.findViewById(R.id.error_dialog_ok).setOnClickListener((v)->dismissDialog(dialog, v));
            // Showing a dialog on a finishing activity would attach a window to an activity that
            // is going away, so the dialog is built but never shown in that case.
            if (!activity.isFinishing())
                dialog.show();
        }
    }

    /**
     * Same as showError but also fills the title view.
     */
    public static void showErrorWithTitle(Activity activity, String message, String title)
    {
        if (activity != null)
        {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_error);

            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_title)).setText(title);
            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_message)).setText(message);

            dialog.findViewById(R.id.error_dialog_ok).setOnClickListener((v)->dismissOnly(dialog, v));
            if (!activity.isFinishing())
                dialog.show();
        }
    }

    /**
     * Delegates to showCustomDialog with type 1 and an empty subtitle and extra data, which type 1
     * never reads. It makes the cancel button visible with the mobile_dialog_cancel label and
     * passes cancelClicked true, so cancel also runs the listener before dismissing.
     */
    public static void showOkCancelDialog(Activity activity, String title, String message, String okBtn,View.OnClickListener listener)
    {
        showCustomDialog(activity, title, "", message, okBtn, listener, activity.getApplicationContext().getResources().getString(R.string.mobile_dialog_cancel), true, "", 1, true);
    }

    /**
     * One-button dialog whose OK click runs the listener and then closes the dialog.
     */
    public static void showDialogWithOk(Activity activity, String title, String message, String okBtn,View.OnClickListener listener)
    {
        if (activity != null)
        {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_error);

            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_title)).setText(title);
            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_message)).setText(message);

            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_ok)).setOnClickListener((v)->invokeAndDismiss(listener, dialog, v));
            // A null okBtn keeps the button text defined in the layout.
            if (okBtn != null)
                ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_ok)).setText(okBtn);

            if (!activity.isFinishing())
                dialog.show();
        }
    }

    /**
     * General dialog builder. type selects the layout, cancelBtnVisible and cancelBtn control the
     * cancel button, and cancelClicked decides whether cancel also runs listener. The same
     * listener serves both buttons, so a listener that must tell them apart has to check the view
     * it receives.
     */
    public static void showCustomDialog(Activity activity,
                                        String title,
                                        String subTitle,
                                        String message,
                                        String okBtn,
                                        View.OnClickListener listener,
                                        String cancelBtn,
                                        boolean cancelBtnVisible,
                                        String extraData,
                                        int type,
                                        boolean cancelClicked
                                        )
    {
        if (activity != null)
        {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);

            // Only type 2 uses the layout with a subtitle and an extra-data line; any other value
            // falls back to dialog_error and ignores subTitle and extraData.
            if (type == 2)
            {
                dialog.setContentView(R.layout.dialog_error_2);
                ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_sub_title)).setText(subTitle);

                TextView extraDataView = ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_extra_data));

                // extraData must not be null when type is 2, because isEmpty is called on it. An
                // empty string hides the extra-data view.
                if (!extraData.isEmpty())
                    extraDataView.setText(extraData);
                else
                    extraDataView.setVisibility(View.GONE);
            }
            else
                dialog.setContentView(R.layout.dialog_error);

            TextView cancelBtnTV = ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_cancel));

            // With cancelClicked false, cancel just dismisses. With true, it runs listener with
            // the cancel view and then dismisses, in the same way as OK.
            if (!cancelClicked)
            {
                cancelBtnTV.setOnClickListener(new View.OnClickListener()
                 {
                     @Override
                     public void onClick(View view)
                     {
                         dialog.dismiss();
                     }
                 }
                );
            }
            else
            {
                cancelBtnTV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (listener != null)
                            listener.onClick(view);

                        dialog.dismiss();
                    }
                });
            }

            // This only ever makes the button visible; with false, the visibility set in the
            // layout stays unchanged.
            if (cancelBtnVisible)
                cancelBtnTV.setVisibility(View.VISIBLE);

            if (cancelBtn != "")
                cancelBtnTV.setText(cancelBtn);

            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_title)).setText(title);
            ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_message)).setText(message);

            TextView okBtnTV = ((IG_FontedTextView)dialog.findViewById(R.id.error_dialog_ok));
            // The OK button always runs the listener, when one is given, before dismissing.
            okBtnTV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (listener != null)
                            listener.onClick(view);

                        dialog.dismiss();
                    }
                }
            );
            if (okBtn != null)
                okBtnTV.setText(okBtn);

            if (!activity.isFinishing())
                dialog.show();
        }
    }
}
