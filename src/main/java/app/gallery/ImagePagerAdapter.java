/*
 * Supplies gallery pages from a list of image items, each a drawable resource ID or a URL, along
 * with a shared ImageLoader and an optional scale type. PhotoPagerAdapter builds the page views
 * from these fields and caches them.
 */
package app.gallery;

import android.content.Context;
import android.widget.ImageView;

import app.image.ImageLoader;

import java.util.ArrayList;

public class ImagePagerAdapter extends PhotoPagerAdapter {
    public ArrayList<Item> items;
    public ImageLoader loader;
    public Context context;
    public ImageView.ScaleType scaleType;

    /**
     * Each setter clears the other source, so only one is set at a time; -1 and null mark the
     * unset one.
     */
    public static class Item {
        public int resourceId = -1;
        public String url = null;

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
            this.url = null;
        }

        public void setUrl(String url) {
            this.resourceId = -1;
            this.url = url;
        }
    }


    public ImagePagerAdapter(Context context) {
        this.context = context;
        loader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null items list means the pager shows no pages.
        if( items!=null) {
            return items.size();
        }
        return 0;
    }


    public void setItems(ArrayList<Item> items){
        this.items = items;
        // the pages of the old items are no longer cached, so the pager builds the new ones
        views.clear();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

}
