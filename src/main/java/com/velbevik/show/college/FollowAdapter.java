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

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFollowParam;
import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

/**
 * List adapter for followed users; follow and unfollow results come back through onResult and are
 * handed to the UI thread.
 */
public class FollowAdapter
  extends BaseAdapter
  implements RPCClient.OnRequestListener
{
  Context context;
  List<FollowInfo> followList;
  int itemOffset = 0;
  private RemoteImageCache imageCache;
  private LayoutInflater inflater;
  
  /**
   * The isMine flag is accepted but not stored, so rows look the same either way.
   */
  public FollowAdapter(Context context, List<FollowInfo> followList, boolean isMine)	
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.followList = followList;
   
  }
  
  public void setRemoteImageCache(RemoteImageCache paramRemoteImageCache)
  {
    this.imageCache = paramRemoteImageCache;
  }
  
  /**
   * A null list counts as empty, so the list shows no rows instead of failing.
   */
  public int getCount()
  {
	if(followList==null)
	{
		return 0;
	}
	else
	{
		return followList.size();
	}
  }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return 0;
  }
  
  /**
   * Rows are recycled, so every branch below sets visibility on both follow controls; a recycled
   * row would otherwise keep the previous user's buttons.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
	FollowViewHolder holder;
    if (convertView == null)
    {
      holder = new FollowViewHolder();
      convertView = inflater.inflate(R.layout.college_follow_item, null);
      holder.icon               = ((ImageView)convertView.findViewById(R.id.follow_author_icon));
      holder.vIcon              = ((ImageView)convertView.findViewById(R.id.v_icon));
      holder.sex                = ((ImageView)convertView.findViewById(R.id.author_sex));
      holder.nickname           = ((TextView)convertView.findViewById(R.id.author_name));
      holder.age                = ((TextView)convertView.findViewById(R.id.author_age));
      holder.constellation       = ((TextView)convertView.findViewById(R.id.author_constellation));
      holder.city               = ((TextView)convertView.findViewById(R.id.author_city));
      holder.followed           = ((TextView)convertView.findViewById(R.id.author_followed));
      holder.cancelFollowed     = ((LinearLayout)convertView.findViewById(R.id.author_cancel_followed));

      convertView.setTag(holder);
    }
    else
    {
      holder = (FollowViewHolder)convertView.getTag();
    }
    
    // A null entry leaves the recycled row showing whatever it held before.
    FollowInfo followInfo = followList.get(position);
    if (null != followInfo)
    {
    	loadAuthorIcon(position, parent, followInfo.getIcon(), holder.icon);       // 设置用户头像
    	holder.icon.setOnClickListener(new FollowUserClickListener(this, followInfo));
        // Gender is matched against the localized "male" string; any other value, null included,
        // shows the girl icon.
        if (context.getResources().getString(R.string.male).equals(followInfo.getGender()))      // 设置用户性别
        {
        	holder.sex.setImageResource(R.drawable.boy_small);
        }
        else
        {
        	holder.sex.setImageResource(R.drawable.girl_small);
        }
        holder.nickname.setText(followInfo.getNickname());
        
        String ageUnit = context.getResources().getString(R.string.age);
        // A birth year of 0 means no year is known, so the age shows as "0" plus the unit rather
        // than being computed.
        if(followInfo.getBirday_year()==0)
        {
        	holder.age.setText(new StringBuilder().append(0).append(ageUnit).toString());
        }
        else
        {
        	holder.age.setText(DateUtils.getAgeText(context, followInfo.getBirday_year()));
        }
        //decide the exact constellation and set it
        String consName = CommonUtils.getConstellation(context, followInfo.getBirday_month(), followInfo.getBirday_day());
        holder.constellation.setText(consName);
        holder.city.setText(followInfo.getCity());
        // The logged-in user's own row hides both follow controls. getUserid must not be null
        // here.
        if(!followInfo.getUserid().equals(UserConfig.getInstance().getUserId()))
        {
        	// Followed 0 means not yet followed, so the follow button shows; any other value shows
        	// the unfollow control.
        	if(followInfo.getFollowed() == 0)
            {
            	holder.followed.setVisibility(View.VISIBLE);
            	holder.cancelFollowed.setVisibility(View.GONE);
            	holder.followed.setOnClickListener(new FollowButtonClickListener(this, position, followInfo));
            }
            else
            {
            	holder.followed.setVisibility(View.GONE);
            	holder.cancelFollowed.setVisibility(View.VISIBLE);
            	holder.cancelFollowed.setOnClickListener(new UnfollowButtonClickListener(this, position, followInfo));
            }
        }
        else
        {
        	holder.followed.setVisibility(View.GONE);  
        	holder.cancelFollowed.setVisibility(View.GONE);
        }
    }
    return convertView;
  }
  
  /**
   * Type 1 sends the follow request; any other type sends the alternate request used for
   * unfollowing.
   */
  final void requestFollow(int type, String targetId)
  {
    DoFollowParam doFollowParam = new DoFollowParam(context);
    doFollowParam.setFlag(type);
    doFollowParam.setTargetid(targetId);
    doFollowParam.setUserid(UserConfig.getInstance().getUserId());
    if(type==1)
    {
    	RPCClient.getInstance().requestDoFollow(doFollowParam, this);
    }
    else
    {
    	RPCClient.getInstance().requestDoFollowAlt(doFollowParam, this);
    }
  }
  
  /**
   * Nothing is loaded without a parent list, URL, target view and image cache; the icon view then
   * keeps its current bitmap.
   */
  private void loadAuthorIcon(int position, ViewGroup list, String iconUrl, ImageView iconView)
  {
    if ((list == null) || (iconUrl == null) || (iconUrl.length() == 0)) 
    {
      return;
    }
    
    if ((iconView == null) || (imageCache == null))
    {
      return;
    }
    
    // The MD5 of the URL bytes is the cache key, so the same URL always maps to the same cached
    // image.
    String iconId = MD5Utils.md5OfBytes(iconUrl.getBytes());
    if ((iconId == null) || (iconId.length() == 0))
    {
      return;
    }
    ImageInfo iconInfo = new ImageInfo();
    iconInfo.setId(iconId);
    iconInfo.setImageUrl(iconUrl);
    iconInfo.setFormat(Bitmap.CompressFormat.JPEG);
    iconInfo.setQuality(100);
    iconInfo.setSample(false);
    iconInfo.setPosition(position);

    // The parent is cast to ListView, so this adapter must only back a ListView. The listener gets
    // the list and the view so it can update the row once the download finishes.
    iconInfo.setListener(new FollowImageListener(this, (ListView)list, iconView));
    // The listener draws a late download only while the view's tag still names this URL.
    iconView.setTag(iconUrl);
    // The bitmap returned now may be null while the image is still loading; setting it clears the
    // old picture from a recycled row.
    Bitmap bitmap = imageCache.getBitmap(iconInfo);

    iconView.setImageBitmap(bitmap);
  }
  
  /**
   * Results may arrive off the UI thread, so they are posted with runOnUiThread. context must be
   * an Activity. Request ids other than 317 and 318 are ignored.
   */
  @Override
  public void onResult(int requestType, int requestId, int statusCode, Object tag)
  {
    switch (requestId)
    {
    case 317:
      ((Activity)context).runOnUiThread(new FollowResultTask(this, requestType, tag));
      break;
    case 318:
      ((Activity)context).runOnUiThread(new UnfollowResultTask(this, requestType, tag));
      break;
    }
  }
  
  class FollowViewHolder
  {
    ImageView           icon;
    ImageView 			vIcon;
    ImageView           sex;
    TextView            nickname;
    TextView            age;
    TextView            constellation;
    TextView            city;
    TextView			followed;
    LinearLayout        cancelFollowed;

  }
}
