/*
 * Displays one PresetItem as an icon, a title, and a collapsible details text and footer. bind
 * fills in the text, replacing the package placeholder, and records whether details and footer are
 * empty. Clicking the title or the arrow calls toggleExpanded, which flips the expanded state
 * unless both parts are empty. On API 16 and above the constructor installs a LayoutTransition, so
 * expanding and collapsing animate the size change.
 */
package org.strongswan.android.puresight;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silknet.purechild.R;

public class PresetItemView extends RelativeLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView details;
    private final ImageButton arrow;
    private final TextView footer;
    private boolean expanded = false;
    private boolean detailsEmpty = true;
    private boolean footerEmpty = true;

    @SuppressLint({"NewApi", "InlinedApi"})
    public PresetItemView(final Context context) {
        super(context);
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        inflate(context, R.layout.preset_item_view, this);

        Resources resources = getResources();
        this.setPadding(0, 0, 0, (int) resources.getDimension(R.dimen.preset_item_bottom_margin));
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        details = (TextView) findViewById(R.id.details);
        arrow = (ImageButton) findViewById(R.id.arrow);
        footer = (TextView) findViewById(R.id.footer);

        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleExpanded();
            }

        };
        arrow.setOnClickListener(listener);
        title.setOnClickListener(listener);

        // enableTransitionType and the CHANGING type exist only from API 16. Only CHANGING is
        // enabled, so the row animates its height change while the details and footer themselves
        // appear and vanish without a fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.CHANGING);
            transition.disableTransitionType(LayoutTransition.APPEARING);
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            this.setLayoutTransition(transition);
        }
    }

    private void toggleExpanded() {
        // When there is nothing to reveal, the toggle is ignored and expanded stays false.
        if (detailsEmpty && footerEmpty) {
            return;
        }
        this.expanded = !this.expanded;
        this.arrow.setImageResource(this.expanded ? R.drawable.preset_arrow_up : R.drawable.preset_arrow_down);
        this.details.setVisibility(this.expanded ? VISIBLE : GONE);
        this.footer.setVisibility(this.expanded ? VISIBLE : GONE);
    }

    public void bind(PresetItem item, final String packageName) {
        this.title.setText(item.getTitle());

        String detailsStr = item.getDetails();
        // Null and empty details count as absent. Hiding the arrow then leaves the title click as
        // the only way to toggle, which still works if the footer has text.
        if (detailsStr != null && !detailsStr.isEmpty()) {
            this.details.setText(PresetStrings.replacePackagePlaceholder(detailsStr, packageName));
            detailsEmpty = false;
        } else {
            this.arrow.setVisibility(GONE);
            detailsEmpty = true;
        }

        String footerString = item.getFooter();
        if (footerString != null && !footerString.isEmpty()) {
            this.footer.setText(PresetStrings.replacePackagePlaceholder(footerString, packageName));
            footerEmpty = false;
        } else {
            this.footer.setVisibility(GONE);
            footerEmpty = true;
        }
        this.icon.setImageResource(item.getCategory().getIconResource());
    }
}
