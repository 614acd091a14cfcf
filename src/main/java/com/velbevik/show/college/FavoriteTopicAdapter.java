/*
 * Binds MyTopicInfo items to the rows of the slide list, with each row's child views cached in a
 * holder stored in its tag. getView sets a topic's badge icons, title, author, verified mark,
 * reply time and count. It also gives each row's delete view a CancelFavoriteClickListener for
 * that topic and position. As an RPC listener, the adapter receives replies for function id 316
 * and runs DoFavoriteResultRunnable on the activity's UI thread, which requires the context to be
 * an Activity.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

public class FavoriteTopicAdapter extends BaseAdapter implements RPCClient.OnRequestListener {
    Context context;
    private LayoutInflater inflater;
    int position;
    /**
     * Same list object the activity fills; changes appear after notifyDataSetChanged.
     */
    List<MyTopicInfo> topics;
    /**
     * Null until setRemoteImageCache is called; loadImage returns early while it is null.
     */
    private RemoteImageCache imageCache;
    
    public FavoriteTopicAdapter(Context context, List<MyTopicInfo> items, 
			OnGoToAuthorPageListener listener) {
		this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topics = items;
    }
    
    public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}
    
    @Override
    public int getCount() {
        // A null list counts as empty.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyTopicInfo topic = topics.get(position);
        TopicItemHolder holder = null;
        // Views are inflated and looked up only for a brand-new row; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.college_favorite_topic_item, null);
        	holder = new TopicItemHolder();
        	holder.boutiqueIcon = (ImageView) convertView.findViewById(R.id.boutique);
        	holder.hotIcon = (ImageView) convertView.findViewById(R.id.hot);
        	holder.topIcon = (ImageView) convertView.findViewById(R.id.top);
        	holder.picIcon = (ImageView) convertView.findViewById(R.id.pic);
        	holder.title = (EmojiconTextView) convertView.findViewById(R.id.title);
        	holder.author = (TextView) convertView.findViewById(R.id.author);
        	holder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
        	holder.time = (TextView) convertView.findViewById(R.id.time);
        	holder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
        	holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.topic_delete);
        	convertView.setTag(holder);
        } else {
        	holder = (TopicItemHolder) convertView.getTag();
        }
        
        // The essence and hot badges are hidden on pinned topics. A topic with isessence 1 and
        // istop 1 shows only the top icon, while isessence 1 with istop 0 shows the essence badge.
        if (topic.getIsessence() == 1 && topic.getIstop() != 1) {
        	holder.boutiqueIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.boutiqueIcon.setVisibility(View.GONE);
        }
        
        if (topic.getIshot() == 1 && topic.getIstop() != 1) {
        	holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.hotIcon.setVisibility(View.GONE);
        }
        
        if (topic.getIstop() == 1) {
        	holder.topIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.topIcon.setVisibility(View.GONE);
        }
        
        // The picture mark follows the haveimg flag, shown only when it equals 1.
        if (topic.getHaveimg() == 1) {
        	holder.picIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.picIcon.setVisibility(View.GONE);
        }
        
        String title = topic.getTitle();
        String nickname = null;
        AuthorInfo authorInfo = topic.getAuthor();
        if (authorInfo != null) {
        	nickname = topic.getAuthor().getNickname();
        }
        String time = DateUtils.formatTimeString(context, topic.getReplydate());
        // The count displayed is getLikes turned into text. The result is never null, so the count
        // view is set on every bind.
        String commentNum = new StringBuilder(String.valueOf(
                topic.getLikes())).toString();
        if (title != null) {
        	holder.title.setText(title);
        } else {
        	holder.title.setText("");
        }
        
        if (nickname != null) {
        	holder.author.setText(nickname);
        }
        
        // The level mark is updated only when the topic has an author, and it is visible when
        // getLevel2 returns 1.
        if (authorInfo != null) {
        	if (authorInfo.getLevel2() == 1) {
        		holder.levelIcon.setVisibility(View.VISIBLE);
        	} else {
        		holder.levelIcon.setVisibility(View.GONE);
        	}
        }
        
        if (time != null) {
        	holder.time.setText(time);
        } 
        
        if (commentNum != null) {
        	holder.commentNum.setText(commentNum);
        }
        // A fresh listener is attached on every bind, so a recycled row's delete view always
        // refers to the topic and position it now shows.
        holder.deleteButton.setOnClickListener(new CancelFavoriteClickListener(this, topic, position));
        return convertView;
    }
    
    private void loadImage(int position, ViewGroup parent, String imgId, ImageView icon) {
        if (parent == null 
        		|| imgId == null || imgId.length()==0 
        		|| icon == null || imageCache==null) {
        	return;
        }
        // The MD5 digest of the URL bytes is the cache id; a null or empty digest stops the load.
        String imgMD5Id = MD5Utils.md5OfBytes(imgId.getBytes());
        if (imgMD5Id == null || imgMD5Id.length()==0) {
        	return;
        }
        
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setId(imgMD5Id);
        imgInfo.setImageUrl(imgId);
        imgInfo.setFormat(Bitmap.CompressFormat.JPEG);
        imgInfo.setQuality(100);
        imgInfo.setSample(false);
        imgInfo.setPosition(position);
        
        // The cast requires the adapter to back a ListView. The listener receives that list and
        // the icon, and getBitmap's current return value is set on the icon at once.
        ListView listView = (ListView) parent;
        imgInfo.setListener(new FavoriteAvatarLoadListener(
        		this, listView, icon));
        icon.setImageBitmap(imageCache.getBitmap(imgInfo));
    }
    
    @Override
    public void onResult(int resultCode, int funId, int submitID, Object data) {
        switch (funId) {
        case 316:
            ((Activity) context).runOnUiThread(new DoFavoriteResultRunnable(this, resultCode, data));
            break;
        }
    }
    
    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class TopicItemHolder {
    	ImageView boutiqueIcon;
    	ImageView hotIcon;
        ImageView topIcon;
        ImageView picIcon;
        EmojiconTextView title;
        TextView author;
        ImageView levelIcon;
        TextView time;
        TextView commentNum;
        LinearLayout deleteButton;
    }
    
    /**
     * Implemented by FavoriteTopicActivity, which opens the profile screen for the given user id.
     */
    public interface OnGoToAuthorPageListener {
    	void openAuthorPage(String userId);
    }
}
