/*
 * Delivers an asynchronously loaded article image to its row's ImageView. The image is applied
 * only if the row is still near the visible part of the list and the view has not been rebound to
 * another URL.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * 文章图片加载完成监听器
 * 
 */
class ArticleImageLoadListener extends ImageCacheListener {
    
    final CollegeArticleListAdapter adapter;
    private final ListView listView;
    private final ImageView imageView;
    
    ArticleImageLoadListener(CollegeArticleListAdapter adapter, ListView listView, ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }
    
    @Override
    public void onLoadSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        // Positions more than one row outside the visible range are dropped. For example, with
        // rows 5 to 9 visible, results for positions 4 through 10 are applied and position 11 is
        // ignored.
        if (imageInfo.getPosition() < (firstVisibleItem - 1) || imageInfo.getPosition() > (lastVisibleItem + 1)) {
            return;
        }
        
        // List views are recycled, so the bitmap is set only while the view's tag still equals
        // this image's URL.
        if (null != imageView && null != imageView.getTag()
                && ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
            imageView.setImageBitmap(bitmap);
        }
    }
    
}
