/*
 * Shows a title-less dialog with a transparent window background, two message text views and one
 * button. Pressing the button dismisses the dialog. If configureButton enabled a link with a
 * non-empty URL, it first opens that URL with an ACTION_VIEW intent. The message setters can be
 * called in any order before or after showing, because the views are looked up once in the
 * constructor.
 */
package org.strongswan.android.puresight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.silknet.purechild.R;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button okButton = null;
    private TextView primaryMessageView = null;
    private TextView secondaryMessageView = null;
    private String linkUrl = "";
    private boolean linkEnabled = false;
    private View decorView = null;

    public MessageDialog(final Context theContext) {
        super(theContext);
        this.context = theContext;
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ig_custom_dialog);
        decorView = getWindow().getDecorView();
        // A transparent decor view removes the default dialog frame, so only what the custom
        // layout draws is visible.
        decorView.setBackgroundResource(android.R.color.transparent);
        primaryMessageView = (TextView) findViewById(R.id.dialogMessage1);
        secondaryMessageView = (TextView) findViewById(R.id.dialogMessage2);
        okButton = (Button) findViewById(R.id.OkButton);
        okButton.setOnClickListener(this);
    }

    /**
     * Both resource ids are resolved right away, so linkUrlResourceId must name a real string even
     * when linkEnabledValue is false. The stored URL is used only while linkEnabled is true.
     */
    public void configureButton(final int textResourceId, final boolean linkEnabledValue, final int linkUrlResourceId) {
        okButton.setText(this.context.getResources().getString(textResourceId));
        this.linkUrl = this.context.getResources().getString(linkUrlResourceId);
        this.linkEnabled = linkEnabledValue;
    }

    public void setPrimaryMessage(final CharSequence message) {
        primaryMessageView.setText(message);
        // ScrollingMovementMethod lets text longer than the view scroll inside its bounds instead
        // of being cut off.
        primaryMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setSecondaryMessageRes(final int messageId) {
        secondaryMessageView.setText(this.context.getResources().getString(messageId));
        secondaryMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setSecondaryMessage(final CharSequence message) {
        secondaryMessageView.setText(message);
        secondaryMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v == this.okButton) {
            // Until configureButton stores a non-empty URL with the link enabled, a click only
            // dismisses the dialog.
            if (this.linkEnabled && !this.linkUrl.equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.linkUrl));
                this.context.startActivity(intent);
            }
            dismiss();
        }
    }
}
