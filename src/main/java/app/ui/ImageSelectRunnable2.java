package app.ui;

import android.content.Intent;

import app.ui.compress.ImageCompressListener;
import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImagePaths;

import com.taldavia.baazar.ImageSelectActivity2;

/**
 * Resolves the picked image to a cache path off the intent, then delivers it either directly or
 * after compression.
 */
public class ImageSelectRunnable2 implements Runnable {
    public final Intent intent;
    public final ImageSelectActivity2 activity;

    public ImageSelectRunnable2(ImageSelectActivity2 activity, Intent intent){
        this.activity=activity;
        this.intent=intent;
    }
    @Override
    public void run() {
        String cachePath = ImagePaths.fromIntent(activity, intent);
        // A null path, or a request for compression, both go through the compressor, which may
        // then be given a null path.
        if(cachePath!=null&&!activity.shouldCompress) ImageSelectActivity2.deliverImage(activity, cachePath);
        else new ImageCompressTask(activity, cachePath, new ImageCompressListener() {
            @Override
            public void onCompressed(String compressedPath) {
                // Delivery after compression needs both a result and shouldCompress still set.
                if(compressedPath!=null&&activity.shouldCompress){
                    ImageSelectActivity2.deliverImage(activity, compressedPath);
                }
            }
        }).execute();
    }
}
