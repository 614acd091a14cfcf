/*
 * Shows the comments of a section as rows of a single EmojiconTextView. buildCommentSpan composes
 * each row's text from the author's nickname, an author badge, a separator and the comment body. A
 * row whose author matches currentUserId gets the badge. Tapping a row goes to
 * CommentReplyClickListener and a long press to CommentLongClickListener, both holding this
 * adapter. Results with type 312 are moved to the UI thread as RemoveCommentResultTask.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.CommentInfo;

import java.util.List;

public class SectionCommentAdapter 
extends BaseAdapter 
implements RPCClient.OnRequestListener 
{
	Context context;
	OnAddSectionCommentListener listener;
	int index;
	int sectionId;
	List<CommentInfo> commentList;
	private LayoutInflater inflater;
	/**
	 * Compared with each comment author's user id to decide the badge; a null value never matches.
	 */
	private String currentUserId;

	public SectionCommentAdapter(Context context, 
			List<CommentInfo> commentList, 
			int sectionId, 
			int index, 
			String currentUserId, 
			OnAddSectionCommentListener listener) 
	{
		this.context  = context;
		this.inflater = LayoutInflater.from(context);
        this.commentList = commentList;
        this.sectionId = sectionId;
        this.listener = listener;
        this.currentUserId = currentUserId;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		// A null list and an empty list both give 0.
		if(commentList!=null&&commentList.size()!=0)
		{
			count = commentList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SectionCommentViewHolder holder;
		if(convertView==null){
			holder = new SectionCommentViewHolder();
			convertView = inflater.inflate(R.layout.college_course_section_comment_item, null);
			holder.content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
			
			convertView.setTag(holder);
		}else{
			holder = (SectionCommentViewHolder)convertView.getTag();
		}
		
		CommentInfo commentInfo = commentList.get(position);
		// Rows are filled only when the comment and its author are present; otherwise the recycled
		// view keeps its previous text and listeners.
		if(commentInfo!=null)
		{
			String commentId = commentInfo.getCommentid();
			if(commentInfo.getAuthor()!=null)
			{
				boolean isAuthor = commentInfo.getAuthor().getUserid().equals(currentUserId);
				holder.content.setText(buildCommentSpan(commentInfo.getAuthor().getNickname(), isAuthor, commentInfo.getContent()));
				// New listeners are set on every bind so a recycled row does not act on another
				// comment's id.
				holder.content.setOnClickListener(new CommentReplyClickListener(this, commentInfo, commentId));
				holder.content.setOnLongClickListener(new CommentLongClickListener(this, commentId));
			}
		}
		
		return convertView;
	}

	@Override
	public void onResult(int flag, int result_type, int result_code, Object data) {
		// Dispatches on the second argument, named result_type here; 312 is the only case handled,
		// and every other value is dropped. The Activity cast requires an Activity context.
		switch (result_type) {
		
		case 312: 
			((Activity) context).runOnUiThread(new RemoveCommentResultTask(this, flag, data));
			break;
				
		default:
			break;
		}
	}
	
	/**
	 * Example: nickname "abc", isAuthor true and content "hi" give "abc[author]:  hi". Both "abc"
	 * and ":  " take author_name_color, "[author]" is drawn as the louzhu drawable, and "hi" takes
	 * hair_template_tab_normal_color.
	 */
	private SpannableStringBuilder buildCommentSpan(String nickName, 
			boolean isAuthor, String content) {
		SpannableStringBuilder spannable 
			= new SpannableStringBuilder();
		SpannableString nickNameSpan = new SpannableString(nickName);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				context.getResources().getColor(R.color.author_name_color));
		// The separator gets its own span in the same color. A span object can only be
		// attached once within a single Spannable, so a shared one would stay on the nickname
		// and the separator would get no color.
		nickNameSpan.setSpan(foregroundColorSpan, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spannable.append(nickNameSpan);
		
		if (isAuthor) {
			// The ImageSpan covers the whole 8-character placeholder, so the drawable shows
			// instead of the characters; the span end of 8 must match the placeholder length.
			SpannableString authTag = new SpannableString("[author]");
			// 创建ImageSpan对象
			ImageSpan span = new ImageSpan(context, R.drawable.louzhu);
			// 设置占位文字的span
			authTag.setSpan(span, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(authTag);
		}
		
		SpannableString sepAuthContent = new SpannableString(":  ");
		sepAuthContent.setSpan(new ForegroundColorSpan(
				context.getResources().getColor(R.color.author_name_color)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.append(sepAuthContent);
		
		SpannableString contentSpan = new SpannableString(content);
		// This is a ForegroundColorSpan, so it colors the body text over its full length.
		ForegroundColorSpan backgroundColorSpan = new ForegroundColorSpan(
				context.getResources().getColor(
						R.color.hair_template_tab_normal_color));
		contentSpan.setSpan(backgroundColorSpan, 0, contentSpan.length(), 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.append(contentSpan);
		return spannable;
	}
	
    /**
     * Caches the single text view of a row; it is stored in the row's tag.
     */
    class SectionCommentViewHolder {
    	EmojiconTextView content;
    }
    
    /**
     * Callback for comment events: one method takes the position, comment id, author id and
     * nickname, and the other takes the position and nickname.
     */
    public interface OnAddSectionCommentListener {
    	void onCommentPosted(int position, String commentId, 
    			String authorId, String nickName) ;
    	void onReplySelected(int position, String nickName);
    }
}
