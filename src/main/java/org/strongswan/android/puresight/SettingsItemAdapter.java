/*
 * ListView adapter over the flattened TokenState array from the special-settings screens. It shows
 * an entry as a task title when isValid() is true and as a step otherwise.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.silknet.purechild.R;

public class SettingsItemAdapter extends BaseAdapter
{
    private Activity activity;
    private TokenState [] items;

    public SettingsItemAdapter(Activity activity, TokenState [] items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public TokenState getItem(int i)
    {
        return this.items[i];
    }

    @Override
    public int getCount()
    {
        // A null or empty array gives 0 rows, so the list is empty rather than failing.
        return items == null || items.length == 0 ? 0 : items.length;
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0, so the ListView cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Inflates a new row for every call and ignores the recycled view passed in.
        View rowView = activity.getLayoutInflater().inflate(R.layout.special_settings_item, parent, false);

        TextView title = rowView.findViewById(R.id.task_title);
        TextView step = rowView.findViewById(R.id.item_step);

        // Exactly one of the two text views is visible in each row, the title view or the step
        // view.
        if (getItem(position).isValid())
        {
            step.setVisibility(View.GONE);

            title.setVisibility(View.VISIBLE);
            title.setText(getItem(position).getToken());
        }
        else
        {
            step.setVisibility(View.VISIBLE);

            title.setVisibility(View.GONE);

            step.setText(getItem(position).getToken());
        }

        return rowView;
    }
}
