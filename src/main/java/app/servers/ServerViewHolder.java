/*
 * Holds a server list row and looks up its image view once, so binding reuses it without another
 * findViewById.
 */
package app.servers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrafen.an3.R;

public final class ServerViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;

    public ServerViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
    }

    public ImageView getImageView() {
        return imageView;
    }

}
