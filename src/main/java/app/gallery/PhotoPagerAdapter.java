/*
 * Base PagerAdapter that builds zoomable PhotoView pages and caches them in views, indexed by page
 * position. instantiateItem reuses the cached view for a position, or creates one from the
 * ImagePagerAdapter items, loads its image through Glide with a placeholder thumbnail, and
 * attaches any tap handlers. destroyItem empties the slot, and getItemPosition reports a view's
 * index in the cache or POSITION_NONE, so clearing views makes the pager rebuild its pages. No
 * adapter state is saved or restored.
 */
package app.gallery;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.ImageLoader;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.taldavia.baazar.ImagePager;
import com.taldavia.baazar.R;

import java.util.ArrayList;

public abstract class PhotoPagerAdapter extends PagerAdapter {

    public ImagePager.PhotoTapHandler photoTapListener;
    public ImagePager.ViewTapHandler viewTapListener;
    /**
     * Slot i holds the view for page i or null, and the list is padded with nulls up to the
     * highest position built.
     */
    public ArrayList<PhotoView> views = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView pv = (PhotoView) object;

        // Nulling the slot rather than removing it keeps later pages at the same index, which getItemPosition()
        // relies on to report their position.
        if ( pv != null && views.size()>0) {
            int indexPv = views.indexOf(pv);
            views.set(indexPv, null);
        }

        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        PhotoView pv = (PhotoView) object;
        // A view's cache index is its page position; a view missing from the cache tells the pager
        // to drop it.
        int indexPv = views.indexOf(pv);
        if( indexPv == -1){
            // the view is no longer present
            return POSITION_NONE;
        }
        return indexPv;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PhotoView photoView = null;
        // A cached view is re-added as it is, without reloading its image or resetting its
        // listeners.
        if( views.size() > position){
            photoView = views.get(position);

            if( photoView!=null) {
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }
        }

        // pages are created from the items of the ImagePagerAdapter
        ImagePagerAdapter adapter = (ImagePagerAdapter) this;
        // A new page is built only when items has an entry for this position.
        if( adapter.items!=null && adapter.items.size()>position) {
            photoView = new PhotoView(adapter.context, null);

            ImageView.ScaleType scaleType = adapter.scaleType;
            if ( scaleType!=null ) {
                photoView.setScaleType(scaleType);
            }

            // The URL setter resets resourceId to -1, so this branch normally loads the URL as the
            // path.
            if( adapter.items.get(position).url != null ) {
                ImageLoader loader = adapter.loader;
                ImagePagerAdapter.Item item = adapter.items.get(position);
                int resourceId = item.resourceId;
                String path;
                if (resourceId != -1) {
                    path = Integer.toString(resourceId);
                } else {
                    path = item.url;
                    if (path == null) {
                        Log.w("bazar", "this image has no url");
                    }
                }
                // The tag records the image source: the path string here, the resource ID in the
                // other branch.
                photoView.setTag(path);
                // The placeholder drawable is shown as a thumbnail while the full image loads.
                Glide.with(loader.context).asDrawable().load(path).thumbnail(Glide.with(loader.context).load(R.drawable.wwait)).into(photoView);
            } else {
                ImageLoader loader = adapter.loader;
                int resourceId = adapter.items.get(position).resourceId;
                photoView.setTag(resourceId);
                Glide.with(loader.context).load(resourceId).thumbnail(Glide.with(loader.context).load(R.drawable.wwait)).into(photoView);
            }

        }

        // Pads with nulls so the set call is in range; for example, size 1 and position 3 add
        // three nulls.
        while( views.size()<=position){
            views.add(null);
        }
        photoView.setVisibility(View.VISIBLE);
        views.set(position, photoView);

        // Tap handlers are read when the page is built, so they must be assigned before pages are
        // created in order to apply to them.
        if (viewTapListener != null) {
            photoView.setOnViewTapListener(new OnViewTapListener(){

                @Override
                public void onViewTap(View view, float x, float y) {
                    viewTapListener.onViewTap( view,x,y);
                }
            });

        }

        if (photoTapListener != null) {
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    photoTapListener.onPhotoTap(view, x, y);
                }
            });
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

}
