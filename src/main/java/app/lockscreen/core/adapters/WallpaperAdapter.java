/*
 * Feeds a grid with image views built from an array of drawable resource ids, each cell sized to
 * the width and height fixed at construction.
 */
package app.lockscreen.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

// Shows each drawable of the list as an image of the given size.
public class WallpaperAdapter extends BaseAdapter {
    public final Context context;
    public final Integer[] images;
    public final int width, height;

    public WallpaperAdapter(Context context, Integer[] images, int width, int height) {
        this.context = context;
        this.images = images;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id, not a drawable.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the grid offers one; the cast assumes every recycled view
        // was made by this method.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Size and scale are set on every call, reused views included, so each cell ends up the
        // same size and cropped to fill it.
        imageView.setLayoutParams(new GridView.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
