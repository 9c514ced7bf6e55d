/*
 * Builds a table row from an inflated layout that holds a header text view and a value text view,
 * with a setter for each text and an enabled state that also dims the row.
 */
package app.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelrafen.an3.R;

public final class HeaderValueRow extends TableRow {
    private TextView headerView;
    private TextView valueView;

    public HeaderValueRow(Context context, AttributeSet attributeSet, int i) {
        super(context, null);
        // Inflating with attachToRoot true makes the layout's views children of this row, so they
        // can be found by id right after.
        LayoutInflater.from(context).inflate(2131558631, this, true);
        View findViewById = findViewById(R.id.tvHeader);
        this.headerView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.tvValue);
        this.valueView = (TextView) findViewById2;
    }

    public final void setHeader(String str) {
        this.headerView.setText(str);
    }

    public final void setValue(String str) {
        this.valueView.setText(str);
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        // A disabled row is drawn at half opacity, and both text views get the same enabled state
        // so their own state-based styling follows.
        setAlpha(z ? 1.0f : 0.5f);
        this.valueView.setEnabled(z);
        this.headerView.setEnabled(z);
    }
}
