/*
 * Lets an OnItemClickListener serve as an OnItemSelectedListener. Each selection is forwarded as a
 * click with the same four arguments, and clearing the selection only null-checks the view.
 */
package app.format;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public class ItemClickAdapter implements AdapterView.OnItemSelectedListener
{
    public ItemClickAdapter(AdapterView.OnItemClickListener onItemClickListener)
    {
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        itemClickListener = onItemClickListener;
    }

    private AdapterView.OnItemClickListener itemClickListener;


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id)
    {
        itemClickListener.onItemClick(adapterView, view, pos, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
        Intrinsics.checkNotNullParameter(adapterView, "adapterView");
    }
}
