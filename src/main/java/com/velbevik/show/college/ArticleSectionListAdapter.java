/*
 * Turns a course response's sections into list rows of three kinds: recommendation rows for
 * section type 2, feedback rows for type 3, and article rows (opening post, floors, replies) for
 * every other type. The constructor derives text colour, font size, emoji size and image width
 * once from the course detail, and getView uses them for every text and image phase it lays out.
 * appendComments and addComment change the comment lists of the sections picked by
 * commentSectionIndex and replySectionIndex. Following the author runs from followAuthor through
 * RPCClient back into onResult, which posts result runnables to the UI thread. Every picture goes
 * through loadThumbnail, so setRemoteImageCache must be called before rows bind or no remote image
 * is requested.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.MakeupWebActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.CommentInfo;
import com.velbevik.show.server.data.DoFollowParam;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PhaseInfo;
import com.velbevik.show.server.data.Section;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.SectionDetailInfo;
import com.velbevik.show.server.data.TrackLogParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.MyListView;
import com.velbevik.show.widget.EllipsizingTextView;
import com.velbevik.show.widget.MyRatingBar;

import java.util.List;

/**
 * Lint's CutPasteId check is silenced for the class; article and recommendation rows both look up
 * ids such as floor_layout and sofa_layout in their own inflated layouts.
 */
@SuppressLint("CutPasteId")
public class ArticleSectionListAdapter extends BaseAdapter implements
		RPCClient.OnRequestListener {
	/**
	 * Tag for the debug log written when an image phase fails to build.
	 */
	private static final String TAG = ArticleSectionListAdapter.class.getSimpleName();

	/**
	 * View type indexes returned by getItemViewType; each one must stay below VIEW_TYPE_COUNT.
	 */
	private static final int VIEW_TYPE_RECOMMEND = 0;
	private static final int VIEW_TYPE_FEEDBACK = 1;
	private static final int VIEW_TYPE_NORMAL = 2;

	/**
	 * ListView expects every view type in the range 0 to count minus one, so the count is one more
	 * than the highest index, here 3.
	 */
	private static final int VIEW_TYPE_COUNT = VIEW_TYPE_NORMAL + 1;

	/**
	 * Colour of every text phase: the course css_color when it has at least 7 characters, as
	 * "#RRGGBB" does, otherwise grey #666666.
	 */
	private int cssColor;

	/**
	 * Text size in sp for text phases: half the course css_fontsize, or 17 when that half is 0.
	 * For example, 34 gives 17 and 1 gives 0 and so 17.
	 */
	private int fontSize;

	private int emojiSize;

	/**
	 * Width every image and makeup phase is laid out at; heights keep each thumbnail's aspect
	 * ratio against it.
	 */
	private int imageWidth;

	private LayoutInflater inflater;

	/**
	 * Must be an Activity for onResult and a BaseActivity for openFeedbackWebView, because both
	 * cast it.
	 */
	Context context;

	/**
	 * Source of every row. getCount returns 0 while it is null, but getItemViewType and getView
	 * read it without a check.
	 */
	SectionCourseInfoRes sectionCourse;

	/**
	 * While null, loadThumbnail requests nothing, so avatars and pictures keep their layout
	 * defaults.
	 */
	private RemoteImageCache remoteImageCache;

	boolean hasLoadMore = true;

	/** Cleared while a follow or unfollow request is out, so a second tap is ignored. */
	boolean followEnabled = true;

	/**
	 * Both set by parseColorConfig from its "Template=" and "ColorIndex=" lines.
	 */
	String templateName;
	String colorIndex;

	/**
	 * Index of the section that addComment inserts into. At -1, addComment returns without
	 * inserting or refreshing.
	 */
	int replySectionIndex = -1;

	/**
	 * Index of the section that appendComments extends. resetCommentSection sets it back to -1,
	 * and at -1 appendComments does nothing.
	 */
	int commentSectionIndex = -1;

	/**
	 * Footer state read only when the last row binds: showFooter picks whether a footer appears,
	 * and footerIsSofa picks the sofa layout over the floor layout.
	 */
	private boolean showFooter = false;

	private boolean footerIsSofa = false;

	/**
	 * Host callbacks. Only the constructor sets this field, and only when the course is non-null,
	 * so an adapter built with a null course never has a listener.
	 */
	OnLoadMoreCommentListener loadMoreListener;

	/**
	 * Style values are computed here once. A course passed later through setSectionCourse does not
	 * recompute them, and with a null course they all stay 0.
	 */
	public ArticleSectionListAdapter(Context context,
			SectionCourseInfoRes sectionCourse,
			OnLoadMoreCommentListener listener) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.sectionCourse = sectionCourse;
		if(sectionCourse != null){
			// The length test lets short or missing colours fall back to grey. Longer strings must
			// still be a colour that Color.parseColor accepts.
			if (sectionCourse.getCourseDetailInfo().getCss_color() != null
					&& sectionCourse.getCourseDetailInfo().getCss_color().length() >= 7)
				cssColor = Color.parseColor(sectionCourse.getCourseDetailInfo()
						.getCss_color());
			else
				cssColor = Color.parseColor("#666666");
			// Integer division, so an odd css_fontsize rounds down. For example, 35 gives 17.
			fontSize = sectionCourse.getCourseDetailInfo().getCss_fontsize() / 2;
			if (fontSize == 0)
				fontSize = 17;
			// The emoji size is the font size converted by PxDpTransformer.dpToPx, plus 6.
			emojiSize = PxDpTransformer.dpToPx(context, fontSize) + 6;
			// Images span the width from PxDpTransformer.getScreenWidth minus a 28-unit inset through dpToPx. Every
			// image height below is scaled against this value.
			imageWidth = PxDpTransformer.getScreenWidth(context) - PxDpTransformer.dpToPx(context, 28);
			// The listener is stored inside the null check, so it is kept only together with a
			// course.
			loadMoreListener = listener;
		}
	}

	/**
	 * Only swaps the data. Style fields stay as the constructor set them, and the caller must
	 * refresh the list itself.
	 */
	public void setSectionCourse(SectionCourseInfoRes sectionCourse) {
		this.sectionCourse = sectionCourse;
	}

	public void setRemoteImageCache(RemoteImageCache remoteImageCache) {
		this.remoteImageCache = remoteImageCache;
	}

	/**
	 * Takes effect on the last row at its next bind. The caller must trigger a redraw for the
	 * footer to change.
	 */
	public void setFooterState(boolean show, boolean isSofa) {
		showFooter = show;
		footerIsSofa = isSofa;
	}

	/**
	 * Appends a page of comments to the section at commentSectionIndex and recomputes that
	 * section's noMoreComment flag. The list is not refreshed here.
	 */
	public void appendComments(int sectionid, List<CommentInfo> list) {
		if (sectionCourse != null
				&& sectionCourse.getSections() != null
				&& !sectionCourse.getSections().isEmpty()) {

			// The index must be -1 or a valid position in the section list; any other value makes
			// get throw.
			if (commentSectionIndex != -1
					&& sectionCourse.getSections().get(commentSectionIndex) != null
					&& sectionCourse.getSections().get(commentSectionIndex)
							.getCommentlist() != null) {
				sectionCourse.getSections().get(commentSectionIndex)
						.getCommentlist().addAll(list);
				// The section counts as fully loaded once its list holds at least the server's
				// comment total. For example, 5 loaded plus 5 appended against a total of 12 is
				// 10, so more remain; 12 of 12 sets noMoreComment to true.
				if (sectionCourse.getSections().get(commentSectionIndex)
						.getCommentlist().size() < sectionCourse.getSections()
						.get(commentSectionIndex).getDetailSectionInfo()
						.getComments()) {
					sectionCourse.getSections().get(commentSectionIndex)
							.setNoMoreComment(false);
				} else {
					sectionCourse.getSections().get(commentSectionIndex)
							.setNoMoreComment(true);
				}

			}
		}
	}

	/**
	 * Passing -1 leaves the current target in place; any other id clears it.
	 */
	public void resetCommentSection(int sectionid) {
		if (sectionid != -1) {
			commentSectionIndex = -1;
		}
	}

	/**
	 * With sectionid -1 nothing is inserted, but the list still refreshes. Otherwise the comment
	 * goes to the section at replySectionIndex, and when that section or its list is missing the
	 * method returns without a refresh.
	 */
	public void addComment(int sectionid, CommentInfo info) {
		if (sectionCourse != null) {
			if (sectionid != -1) {
				if (sectionCourse.getSections() != null
						&& replySectionIndex != -1 && null != sectionCourse.getSections()
						.get(replySectionIndex)
						&& sectionCourse.getSections()
						.get(replySectionIndex).getCommentlist() != null) {
					// The server-side total is raised by one together with the list, so the "more
					// comments" test in getView stays balanced. For example, a total of 7 becomes
					// 8 while the list also grows by one.
					sectionCourse.getSections().get(replySectionIndex)
					.getDetailSectionInfo()
					.setComments(sectionCourse.getSections()
							.get(replySectionIndex)
							.getDetailSectionInfo().getComments() + 1);
					// Inserted at index 0, so the new comment shows first in the section's comment
					// list.
					sectionCourse.getSections().get(replySectionIndex)
					.getCommentlist().add(0, info);
				} else {
					return;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Besides the row count, tells the listener whether to show its empty state: an empty section
	 * list shows it and a non-empty one hides it. getView also calls this for the footer test, so
	 * the callback fires on each bind as well.
	 */
	@Override
	public int getCount() {
		if (sectionCourse != null && sectionCourse.getSections() != null) {
			if (sectionCourse.getSections().size() == 0) {
				if(null!=loadMoreListener){
					loadMoreListener.setEmptyListVisible(true);
				}
			} else {
				if(null!=loadMoreListener){
					loadMoreListener.setEmptyListVisible(false);
				}
			}
			return sectionCourse.getSections().size();
		} else
			return 0;
	}

	/**
	 * Rows are read directly from sectionCourse by position, so item and id lookups are not backed
	 * by data.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * The mapping must match the branches in getView, so that a recycled view handed back for a
	 * position was built for the same kind of row. For example, type 2 maps to 0, type 3 to 1, and
	 * types 0, 1 or any other value map to 2.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = sectionCourse.getSections().get(position).getType();
		if (type == 2){
			return VIEW_TYPE_RECOMMEND;
		} else if (type == 3){
			return VIEW_TYPE_FEEDBACK;
		} else {
			return VIEW_TYPE_NORMAL;
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Recommendation rows are inflated fresh on every call and ignore the recycled view. Feedback
	 * rows are delegated to buildFeedbackView. Article rows reuse a recycled view through the
	 * ViewHold stored in its tag.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Section section = sectionCourse.getSections().get(position);
		SectionDetailInfo detailSectionInfo = section.getDetailSectionInfo();
		int type = section.getType();
		int ctype = sectionCourse.getCourseDetailInfo().getCtype();
		int isgoods = sectionCourse.getCourseDetailInfo().getIsgoods();
		// Used only when a new article view is inflated; for a recycled view it is replaced by the
		// holder in the view's tag.
		ViewHold localViewHold = new ViewHold();
		if (type == 2) {
			view = inflater.inflate(R.layout.recommend_course, null);
			MyListView listView = (MyListView) view.findViewById(R.id.recomment_listview);
			// The nested list is driven by the section's link data and shares this adapter's image
			// cache.
			CollegeRecommendAdapter adapter = new CollegeRecommendAdapter(context, section.getLink());
			adapter.setRemoteImageCache(remoteImageCache);
			listView.setAdapter(adapter);

			LinearLayout floorLayout = (LinearLayout) view.findViewById(R.id.floor_layout);
			LinearLayout sofaLayout = (LinearLayout) view.findViewById(R.id.sofa_layout);

			// Only the last row can show a footer, and only while showFooter is set.
			if (position == getCount() - 1 && showFooter) {
				if (footerIsSofa) {
					sofaLayout.setVisibility(View.VISIBLE);
					floorLayout.setVisibility(View.GONE);
				} else {
					floorLayout.setVisibility(View.VISIBLE);
					sofaLayout.setVisibility(View.GONE);
				}
			} else {
				floorLayout.setVisibility(View.GONE);
				sofaLayout.setVisibility(View.GONE);
			}
			floorLayout.setOnClickListener(new ArticleFooterClickListener(this));
			sofaLayout.setOnClickListener(new ArticleFooterClickListener(this));
		} else if (type == 3) {
			view = buildFeedbackView(position, view, parent);
		} else {
			// A recycled view arrives only for an article row, because the view types keep row
			// kinds apart, so its tag always holds a ViewHold.
			if (view == null) {
				view = inflater.inflate(
						R.layout.college_article_section, null);
				localViewHold.sectionTitleLayout = ((RelativeLayout) view
						.findViewById(R.id.section_title_layout));
				localViewHold.sectionTitle = ((EllipsizingTextView) view
						.findViewById(R.id.section_title)); // 标题
				localViewHold.itemSpace = view.findViewById(R.id.item_space);
				localViewHold.sectionLine = view.findViewById(R.id.section_line);
				localViewHold.feedbackTag = view.findViewById(R.id.feedback_tag);
				localViewHold.authorInfo = ((RelativeLayout) view
						.findViewById(R.id.author_info));
				localViewHold.authorIcon = ((ImageView) view
						.findViewById(R.id.author_icon)); // 头像
				localViewHold.authorName = ((TextView) view
						.findViewById(R.id.author_name));// 昵称
				localViewHold.timeText = ((TextView) view
						.findViewById(R.id.time_string)); // 时间
				localViewHold.louzhuIcon = (ImageView) view
						.findViewById(R.id.louzhu_icon);
				localViewHold.authorCancelFollowed = (LinearLayout) view
						.findViewById(R.id.author_cancel_followed);
				localViewHold.authorAddFollowed = (LinearLayout) view
						.findViewById(R.id.author_add_followed);

				localViewHold.floorNumText = ((TextView) view
						.findViewById(R.id.section_floor_num));
				localViewHold.sectionContentLayout = ((LinearLayout) view
						.findViewById(R.id.section_content_layout));
				localViewHold.sectionBottomLayout = ((LinearLayout) view
						.findViewById(R.id.section_bottom_layout));
				localViewHold.zanNumText = ((TextView) view
						.findViewById(R.id.section_zan_num));

				localViewHold.zanLayout = ((RelativeLayout) view
						.findViewById(R.id.section_zan_layout)); // 赞按钮
				localViewHold.zanButton = ((TextView) view
						.findViewById(R.id.btn_section_zan));
				localViewHold.zanAnimation = ((ImageView) view
						.findViewById(R.id.zan_animation));

				localViewHold.replyLayout = ((RelativeLayout) view
						.findViewById(R.id.section_reply_layout));
				localViewHold.commentLayout = (LinearLayout) view
						.findViewById(R.id.comment_layout);
				localViewHold.commentListView = ((MyListView) view
						.findViewById(R.id.section_comment_listview));
				localViewHold.commentMoreButton = ((LinearLayout) view
						.findViewById(R.id.btn_comment_more));
				localViewHold.commentMoreText = ((TextView) view
						.findViewById(R.id.text_comment_more));
				localViewHold.commentDownArrow = (TextView) view
						.findViewById(R.id.text_comment_down_arrow);

				localViewHold.floorLayout = (LinearLayout) view
						.findViewById(R.id.floor_layout);
				localViewHold.sofaLayout = (LinearLayout) view
						.findViewById(R.id.sofa_layout);

				view.setTag(localViewHold);
			} else {
				localViewHold = (ViewHold) view.getTag();
			}

			// Defaults are reset first because a recycled view still carries the visibility
			// choices of the row it showed before.
			localViewHold.sectionLine.setVisibility(View.GONE);
			localViewHold.floorNumText.setVisibility(View.VISIBLE);
			localViewHold.louzhuIcon.setVisibility(View.GONE);
			localViewHold.authorCancelFollowed.setVisibility(View.GONE);
			localViewHold.authorAddFollowed.setVisibility(View.GONE);

			// Listeners are rebuilt on each bind so they act on the adapter as it is now. The
			// cancel button uses ArticleFollowClickListener and the add button uses
			// FollowClickListener.
			localViewHold.authorCancelFollowed
					.setOnClickListener(new ArticleFollowClickListener(this));
			localViewHold.authorAddFollowed
					.setOnClickListener(new FollowClickListener(this));

			// Type 0 rows: floor 0 is the opening post, and any other floor id is a reply floor.
			if (type == 0) {
				localViewHold.itemSpace.setVisibility(View.VISIBLE);
				localViewHold.authorInfo.setVisibility(View.VISIBLE);
				localViewHold.feedbackTag.setVisibility(View.GONE);
				if (detailSectionInfo.getFloorid() == 0) {
					// For isgoods 1, the opening post hides its title, author block and bottom
					// bar.
					if ( isgoods == 1 ) {
						localViewHold.sectionTitleLayout.setVisibility(View.GONE);
						localViewHold.authorInfo.setVisibility(View.GONE);
						localViewHold.sectionBottomLayout.setVisibility(View.GONE);
					} else {
						localViewHold.sectionTitleLayout.setVisibility(View.VISIBLE);
						localViewHold.sectionBottomLayout.setVisibility(View.VISIBLE);
					}
					localViewHold.itemSpace.setVisibility(View.GONE);
					// For ctype 201, the opening post has neither a reply button nor comments. For
					// ctype 101, it shows both, swaps the floor number for the louzhu icon and may
					// show follow buttons. Other ctype values leave these views as they are.
					if (ctype == 201) {
						localViewHold.replyLayout.setVisibility(View.GONE);
						localViewHold.commentLayout.setVisibility(View.GONE);
					} else if (ctype == 101) {
						localViewHold.replyLayout.setVisibility(View.VISIBLE);
						localViewHold.floorNumText.setVisibility(View.GONE);
						localViewHold.louzhuIcon.setVisibility(View.VISIBLE);

						localViewHold.commentLayout.setVisibility(View.VISIBLE);

						// Follow buttons stay hidden when the viewer is the course author; a null
						// user id never matches. Otherwise followed 0 shows "add" and any other
						// value shows "cancel".
						String userId = UserConfig.getInstance().getUserId();
						if (sectionCourse.getCourseDetailInfo().getAuthor() != null) {
							if (userId != null && userId.equals(sectionCourse
											.getCourseDetailInfo().getAuthor()
											.getUserid())) {
								localViewHold.authorCancelFollowed.setVisibility(View.GONE);
								localViewHold.authorAddFollowed.setVisibility(View.GONE);
							} else {
								if (sectionCourse.getCourseDetailInfo()
										.getAuthor().getFollowed() == 0) {
									localViewHold.authorAddFollowed.setVisibility(View.VISIBLE);
									localViewHold.authorCancelFollowed.setVisibility(View.GONE);
								} else {
									localViewHold.authorAddFollowed.setVisibility(View.GONE);
									localViewHold.authorCancelFollowed.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				} else {
					// Reply floors always show the bottom bar, comments and reply button, and
					// never the title.
					localViewHold.sectionBottomLayout.setVisibility(View.VISIBLE);
					if (isgoods == 1) {
						localViewHold.itemSpace.setVisibility(View.GONE);
						localViewHold.sectionLine.setVisibility(View.VISIBLE);
						// For isgoods 1, the first reply (isfirst 1) gets the tag and top spacing
						// instead of the divider line.
						if (detailSectionInfo.getIsfirst() == 1) {
							localViewHold.feedbackTag.setVisibility(View.VISIBLE);
							localViewHold.itemSpace.setVisibility(View.VISIBLE);
							localViewHold.sectionLine.setVisibility(View.GONE);
						}
					}
					localViewHold.commentLayout.setVisibility(View.VISIBLE);
					localViewHold.sectionTitleLayout.setVisibility(View.GONE);

					localViewHold.replyLayout.setVisibility(View.VISIBLE);
				}
			} else if (type == 1) {
				localViewHold.feedbackTag.setVisibility(View.GONE);
				localViewHold.sectionLine.setVisibility(View.VISIBLE);
				localViewHold.sectionTitleLayout.setVisibility(View.GONE);
				localViewHold.itemSpace.setVisibility(View.GONE);
				localViewHold.authorInfo.setVisibility(View.GONE);
				localViewHold.commentLayout.setVisibility(View.VISIBLE);
				if (isgoods == 1) {
					localViewHold.sectionBottomLayout.setVisibility(View.GONE);
				}
			}

			localViewHold.sectionTitleLayout.setOnLongClickListener(new ItemLongClickListener(this));

			if (position == getCount() - 1 && showFooter) {
				if (footerIsSofa) {
					localViewHold.sofaLayout.setVisibility(View.VISIBLE);
					localViewHold.floorLayout.setVisibility(View.GONE);
				} else {
					localViewHold.floorLayout.setVisibility(View.VISIBLE);
					localViewHold.sofaLayout.setVisibility(View.GONE);
				}
			} else {
				localViewHold.floorLayout.setVisibility(View.GONE);
				localViewHold.sofaLayout.setVisibility(View.GONE);
			}
			localViewHold.floorLayout.setOnClickListener(new ArticleFooterClickListener(this));
			localViewHold.sofaLayout.setOnClickListener(new ArticleFooterClickListener(this));

			// Every article row shows the course title, not a section title, cut to two lines.
			localViewHold.sectionTitle.setText(sectionCourse
					.getCourseDetailInfo().getTitle());
			localViewHold.sectionTitle.setMaxLines(2);

			if (section != null && detailSectionInfo != null) {
				// Time, name, floor text and avatar are filled only when the section has an
				// author.
				if (detailSectionInfo.getAuthor() != null) {
					localViewHold.timeText.setText(DateUtils.formatTimeString(context,
							detailSectionInfo.getAdddate()));
					localViewHold.authorName.setText(detailSectionInfo.getAuthor().getNickname()); // 名字
					localViewHold.floorNumText.setText(getFloorText(detailSectionInfo.getFloorid()));
					// A null or empty icon shows the default avatar. Otherwise the view is tagged
					// with the icon URL and the load is requested.
					if (detailSectionInfo.getAuthor().getIcon() == null
							|| detailSectionInfo.getAuthor().getIcon()
									.length() == 0) {
						localViewHold.authorIcon.setImageResource(R.drawable.touxiang_normal);
					} else {
						localViewHold.authorIcon.setTag(detailSectionInfo.getAuthor().getIcon());
						loadThumbnail(position, parent, detailSectionInfo.getAuthor().getIcon(), localViewHold.authorIcon);
					}
					localViewHold.authorIcon.setOnClickListener(new ArticleAvatarClickListener(this, detailSectionInfo));
					localViewHold.timeText.setOnClickListener(new ArticleAuthorClickListener(this, detailSectionInfo));
					localViewHold.authorName.setOnClickListener(new AuthorNameClickListener(this, detailSectionInfo));
				}

				List<PhaseInfo> lists = section.getList();
				final int sectionid = detailSectionInfo.getSectionid();
				if (lists != null) {
					// Phases are rebuilt from scratch on every bind, so a recycled layout never
					// keeps the previous row's content.
					localViewHold.sectionContentLayout.removeAllViews();
					for (int i = 0; i < lists.size(); i++) {
						LinearLayout.LayoutParams layoutParams =
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
						// Media phases get a top margin of 24 through ScaleUtils.scaleAdaptive;
						// text phases replace it with 12.
						layoutParams.topMargin = ScaleUtils.scaleAdaptive(24);

						PhaseInfo info = lists.get(i);
						if (info != null) {
							if ("text".equals(info.getType())) {
								layoutParams.topMargin = ScaleUtils.scaleAdaptive(12);
								EmojiconTextView textView = new EmojiconTextView(context);
								textView.setTextColor(cssColor);
								textView.setEmojiconSize(emojiSize);
								// Size is applied in sp, so the user's font scale also changes
								// text phases.
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
								textView.setTextScaleX(1);
								// Adds 10 pixels of extra spacing between lines and keeps the
								// line-height multiplier at 1.
								textView.setLineSpacing(10, 1);
								if (info.getContent() != null) {
									textView.setText(info.getContent());
								} else {
									textView.setText("");
								}

								localViewHold.sectionContentLayout.addView(textView, layoutParams);
							} else if ("image".equals(info.getType())) {
								// Any exception while building an image phase is logged and that
								// image is skipped. A thumb_w of 0 throws in the height division
								// before addView, so nothing is added.
								try {
									RelativeLayout picLayout = (RelativeLayout) inflater
											.inflate(R.layout.default_pic_loading_layout, null);
									final ImageView imageView = (ImageView) picLayout
											.findViewById(R.id.thumb);
									imageView.setScaleType(ScaleType.FIT_CENTER);
									// The thumbnail URL plus Common.imageSuffix is both the view's
									// tag and the key handed to loadThumbnail.
									imageView.setTag(info.getThumburl() + Common.imageSuffix);

									imageView.setOnClickListener(new ArticleSectionPhaseClickListener(this, info));
									imageView.setOnLongClickListener(new ArticleSectionLongClickListener(this, sectionid));
									// Multiplying before dividing keeps integer precision. For
									// example, a 600 by 400 thumbnail at imageWidth 1000 gets
									// height 400 * 1000 / 600 = 666.
									layoutParams.height = info.getThumb_h() * imageWidth / info.getThumb_w();
									layoutParams.width = imageWidth;
									localViewHold.sectionContentLayout.addView(picLayout, layoutParams);
									loadThumbnail(position, parent, info.getThumburl() + Common.imageSuffix, imageView);
								} catch (Exception e) {
									LogUtils.debug(TAG, e.getMessage());
								}
							} else if ("video".equals(info.getType())) {
								// Video and audio phases show only a placeholder drawable.
								ImageView imageView = new ImageView(context);
								imageView.setImageResource(R.drawable.pic_normal);
								localViewHold.sectionContentLayout
										.addView(imageView, layoutParams);
							} else if ("audio".equals(info.getType())) {
								ImageView imageView = new ImageView(context);
								imageView.setImageResource(R.drawable.pic_normal);
								localViewHold.sectionContentLayout
										.addView(imageView, layoutParams);
							} else if ("makeup".equals(info.getType())) {
								// Inflated against the content layout without attaching, so the
								// root's XML layout settings are resolved, then replaced by the
								// explicit params at addView.
								RelativeLayout makeupLayout =
										(RelativeLayout) LayoutInflater.from(context)
												.inflate(R.layout.college_try_makeup,
														localViewHold.sectionContentLayout, false);
								TextView makeupPeopleNumText =
										(TextView) makeupLayout.findViewById(R.id.makeup_people_num);
								makeupPeopleNumText.setText(info.getActors()
										+ context.getString(R.string.score_people));

								TextView scoreText = (TextView) makeupLayout.findViewById(R.id.score);
								scoreText.setText("" + info.getScore());
								final ImageView imageView =
										(ImageView) makeupLayout.findViewById(R.id.makeup_photo);
								imageView.setTag(info.getThumburl()	+ Common.imageSuffix);
								imageView.setOnClickListener(new MakeupClickListener(this, info));

								ImageView tryMakeupImg =
										(ImageView) makeupLayout.findViewById(R.id.try_makeup);
								tryMakeupImg.setClickable(false);
								tryMakeupImg.setOnClickListener(new MakeupClickListener(this, info));
								// A download starts on every bind of the row: mode 1 for makeup
								// phases, and mode 2 for hair phases below, each with its own
								// callback holding the try button.
								MakeupDownloader makeupDownloader =
										new MakeupDownloader(context, info.getMakeupurl(), 1, new MakeupDownloadCallback(this, tryMakeupImg));
								makeupDownloader.start();

								// Same aspect-scaled height as an image phase, plus 24dp for the
								// views laid out with the photo.
								layoutParams.height = info.getThumb_h() * imageWidth / info.getThumb_w() + PxDpTransformer.dpToPx(context, 24);
								layoutParams.width = imageWidth;
								localViewHold.sectionContentLayout.addView(makeupLayout, layoutParams);
								loadThumbnail(position, parent, info.getThumburl() + Common.imageSuffix, imageView);
							} else if ("hair".equals(info.getType())) {
								RelativeLayout makeupLayout =
										(RelativeLayout) LayoutInflater.from(context).inflate(
												R.layout.college_try_makeup,
												localViewHold.sectionContentLayout, false);
								TextView makeupPeopleNumText =
										(TextView) makeupLayout.findViewById(R.id.makeup_people_num);
								makeupPeopleNumText.setText(info.getActors()
										+ context.getString(R.string.score_people));

								TextView scoreText = (TextView) makeupLayout.findViewById(R.id.score);
								scoreText.setText("" + info.getScore());
								final ImageView imageView = (ImageView) makeupLayout.findViewById(R.id.makeup_photo);
								imageView.setTag(info.getThumburl() + Common.imageSuffix);
								imageView.setOnClickListener(new MakeupClickListener2(this, info));

								ImageView tryMakeupImg =
										(ImageView) makeupLayout.findViewById(R.id.try_makeup);
								tryMakeupImg.setClickable(false);
								tryMakeupImg.setOnClickListener(new MakeupClickListener2(this, info));
								MakeupDownloader makeupDownloader =
										new MakeupDownloader(context, info.getMakeupurl(), 2, new MakeupDownloadListener(this, tryMakeupImg));
								makeupDownloader.start();
								layoutParams.height = info.getThumb_h() * imageWidth / info.getThumb_w() + PxDpTransformer.dpToPx(context, 24);
								layoutParams.width = imageWidth;
								localViewHold.sectionContentLayout.addView(makeupLayout, layoutParams);
								loadThumbnail(position, parent, info.getThumburl() + Common.imageSuffix, imageView);
							}
						}
					}
				}

				// INVISIBLE rather than GONE, so the like button keeps its position when the count
				// is hidden.
				if (section.getDetailSectionInfo().getLikes() == 0) {
					localViewHold.zanNumText.setVisibility(View.INVISIBLE);
				} else {
					localViewHold.zanNumText.setText(String.valueOf(section.getDetailSectionInfo().getLikes()));
					localViewHold.zanNumText.setVisibility(View.VISIBLE);
				}

				if (detailSectionInfo.getLiked() == 1) {
					localViewHold.zanButton.setBackgroundResource(R.drawable.like_push);
				} else {
					localViewHold.zanButton.setBackgroundResource(R.drawable.like);
				}
				// The like listener gets these views so it can update the count, button and
				// animation of this row.
				final TextView zan = localViewHold.zanNumText;
				final TextView zanbtn = localViewHold.zanButton;
				final ImageView zananimation = localViewHold.zanAnimation;
				localViewHold.zanLayout
						.setOnClickListener(new ZanClickListener(this, detailSectionInfo, zanbtn, zan, zananimation));
				localViewHold.sectionContentLayout
						.setOnLongClickListener(new SectionContentLongClickListener(this, sectionid));

				localViewHold.replyLayout.setOnClickListener(new ArticleCommentClickListener(this, position, sectionid));

				// Comments show only when the list is non-empty and the course has an author,
				// whose user id goes to the comment adapter.
				List<CommentInfo> commentlist = section.getCommentlist();
				String commentId = null;
				if (commentlist != null && commentlist.size() != 0
						&& sectionCourse.getCourseDetailInfo().getAuthor() != null) {
					// The id of the last loaded comment serves as the cursor when more comments
					// are requested.
					commentId = commentlist.get(commentlist.size() - 1).getCommentid();
					SectionCommentAdapter adapter = new SectionCommentAdapter(
							context,
							sectionCourse.getSections().get(position).getCommentlist(),
							detailSectionInfo.getSectionid(),
							detailSectionInfo.getComments(),
							sectionCourse.getCourseDetailInfo().getAuthor().getUserid(),
							new ArticleCommentListener(this, position, sectionid));
					localViewHold.commentListView.setAdapter(adapter);

					// Same completeness rule as appendComments. For example, 5 loaded out of 12
					// leaves noMoreComment false.
					if (section.getCommentlist().size() < detailSectionInfo.getComments()) {
						section.setNoMoreComment(false);
					} else {
						section.setNoMoreComment(true);
					}
					// Up to 5 comments in total show without a "more" button. Above that, the
					// button either offers more or says there are none. For example, a total of 12
					// with all 12 loaded shows the grey "no more" text.
					if (detailSectionInfo.getComments() <= 5) {
						localViewHold.commentListView.setVisibility(View.VISIBLE);
						localViewHold.commentMoreButton.setVisibility(View.GONE);
					} else {
						localViewHold.commentMoreButton.setVisibility(View.VISIBLE);
						if (section.isNoMoreComment()) {
							localViewHold.commentMoreText.setText(R.string.no_more_comment);
							localViewHold.commentMoreText.setTextColor(Color.parseColor("#808080"));
							localViewHold.commentDownArrow.setVisibility(View.GONE);
						} else {
							localViewHold.commentMoreText.setText(R.string.more_acquestion);
							localViewHold.commentDownArrow.setVisibility(View.VISIBLE);
							localViewHold.commentMoreText.setTextColor(context.getResources().getColor(R.color.author_name_color));
							localViewHold.commentMoreButton.setOnClickListener(new ArticleMoreCommentClickListener(this, section, position, commentId, sectionid));

							localViewHold.commentDownArrow.setVisibility(View.VISIBLE);
						}
						localViewHold.commentListView.setVisibility(View.VISIBLE);
						localViewHold.commentMoreButton.setVisibility(View.VISIBLE);
					}
					return view;
				} else {
					// Without comments or a course author, the whole comment block is hidden.
					localViewHold.commentLayout.setVisibility(View.GONE);
				}
				return view;
			} else {
				return view;
			}
		}
		return view;
	}

	/**
	 * Sends a fire-and-forget "makeup" track log with the makeup id, course id, user id and course
	 * title. The user info must be available, because its id is read without a check.
	 */
	private void trackMakeupClick(PhaseInfo info) {
		if (info != null) {
			UserInfo user = UserConfig.getInstance().getUserInfo();
			TrackLogParam trackLogParam = new TrackLogParam(context);
			trackLogParam.setType("makeup");
			trackLogParam.setPara1(info.getMid());
			trackLogParam.setPara2(sectionCourse.getCourseDetailInfo().getCid());
			trackLogParam.setPara3(user.getUserId());
			trackLogParam.setPara4(sectionCourse.getCourseDetailInfo().getTitle());
			RPCClient.getInstance().requestTrackLog(trackLogParam, null);
		}
	}

	/**
	 * Binds a type 3 row through a FeedbackViewHolder kept in the view's tag. Unlike the article
	 * branch, the section's author is read here without a null check.
	 */
	private View buildFeedbackView(int position, View view, ViewGroup parent) {
		Section section = sectionCourse.getSections().get(position);
		SectionDetailInfo detailSectionInfo = section.getDetailSectionInfo();
		int isfirst = detailSectionInfo.getIsfirst();
		final FeedbackViewHolder feedbackViewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.college_feedback_section, null);
			feedbackViewHolder = new FeedbackViewHolder();
			feedbackViewHolder.itemSpaceView = view.findViewById(R.id.item_space);
			feedbackViewHolder.sectionLine = view.findViewById(R.id.section_line);
			feedbackViewHolder.feedbackTag = view.findViewById(R.id.feedback_tag);
			feedbackViewHolder.authorIcon = (ImageView) view.findViewById(R.id.author_icon);
			feedbackViewHolder.authorName = (TextView) view.findViewById(R.id.author_name);
			feedbackViewHolder.authorTime = (TextView) view.findViewById(R.id.author_time);
			feedbackViewHolder.authorGender = (ImageView) view.findViewById(R.id.author_gender);
			feedbackViewHolder.ageText = (TextView) view.findViewById(R.id.age);
			feedbackViewHolder.skinIcon = (ImageView) view.findViewById(R.id.skin);
			feedbackViewHolder.sensitiveIcon = (ImageView) view.findViewById(R.id.sensitive);
			feedbackViewHolder.feedbackRating = (MyRatingBar) view.findViewById(R.id.feedback_ratingbar);
			feedbackViewHolder.contentText = (EmojiconTextView) view.findViewById(R.id.content);
			feedbackViewHolder.picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
			feedbackViewHolder.firstPic = (ImageView) view.findViewById(R.id.first_pic);
			feedbackViewHolder.secondPic = (ImageView) view.findViewById(R.id.second_pic);
			feedbackViewHolder.thirdPic = (ImageView) view.findViewById(R.id.third_pic);
			view.setTag(feedbackViewHolder);
		} else {
			feedbackViewHolder = (FeedbackViewHolder) view.getTag();
		}

		// 首条
		if (isfirst ==1) {
			// 第一条顶部有间隔
			feedbackViewHolder.itemSpaceView.setVisibility(View.VISIBLE);
			feedbackViewHolder.sectionLine.setVisibility(View.GONE);
			feedbackViewHolder.feedbackTag.setVisibility(View.VISIBLE);
		} else {
			feedbackViewHolder.itemSpaceView.setVisibility(View.GONE);
			// 不是第一条有分割线
			feedbackViewHolder.sectionLine.setVisibility(View.VISIBLE);
			feedbackViewHolder.feedbackTag.setVisibility(View.GONE);
		}

		// A null or empty icon shows the default avatar; otherwise the image is loaded under the
		// icon URL.
		if (detailSectionInfo.getAuthor().getIcon() == null
				|| detailSectionInfo.getAuthor().getIcon().length() == 0) {
			feedbackViewHolder.authorIcon.setImageResource(R.drawable.touxiang_normal);
		} else {
			feedbackViewHolder.authorIcon.setTag(detailSectionInfo.getAuthor().getIcon());
			loadThumbnail(position, parent, detailSectionInfo.getAuthor().getIcon(), feedbackViewHolder.authorIcon);
		}
		feedbackViewHolder.authorTime.setText(DateUtils.formatTimeString(context, detailSectionInfo.getAdddate()));
		feedbackViewHolder.authorName.setText(detailSectionInfo.getAuthor().getNickname());
		feedbackViewHolder.authorIcon.setOnClickListener(new AuthorAvatarClickListener(this, detailSectionInfo));
		feedbackViewHolder.authorTime.setOnClickListener(new AuthorClickListener(this, detailSectionInfo));
		feedbackViewHolder.authorName.setOnClickListener(new ArticleNameClickListener(this, detailSectionInfo));

		// Male only when the gender string equals the localized R.string.male text. Anything else,
		// including null, shows the girl icon.
		boolean isMale = false;
		if (detailSectionInfo != null && detailSectionInfo.getAuthor() != null
				&& detailSectionInfo.getAuthor().getGender() != null
				&& detailSectionInfo.getAuthor().getGender().equals(context.getString(R.string.male))) {
			isMale = true;
		}

		if (isMale) {
			feedbackViewHolder.authorGender.setImageResource(R.drawable.boy_small);
		} else {
			feedbackViewHolder.authorGender.setImageResource(R.drawable.girl_small);
		}
		// A birth year of 0 or -1 hides the age text.
		if (detailSectionInfo.getAuthor().getBirthdayYear() == 0) {
			feedbackViewHolder.ageText.setVisibility(View.GONE);
		} else if (detailSectionInfo.getAuthor().getBirthdayYear() == -1) {
			feedbackViewHolder.ageText.setVisibility(View.GONE);
		} else {
			feedbackViewHolder.ageText.setText(DateUtils.getAgeText(context, detailSectionInfo.getAuthor().getBirthdayYear()));
		}
		feedbackViewHolder.ageText.setText(DateUtils.getAgeText(context, detailSectionInfo.getAuthor().getBirthdayYear()));

		// A non-empty skin value must be numeric text for Integer.valueOf. Codes 1, 2, 3 and 0
		// pick the dry, middle, oily and mixed icons; other numbers and empty values leave the
		// icon unchanged.
		if (detailSectionInfo.getAuthor().getSkin() == null
				|| detailSectionInfo.getAuthor().getSkin().length() == 0) {
		} else {
			int skinIo = Integer.valueOf(detailSectionInfo.getAuthor().getSkin());
			if (skinIo == 1) {
				feedbackViewHolder.skinIcon.setImageResource(R.drawable.icon_dry);
			} else if (skinIo == 2) {
				feedbackViewHolder.skinIcon.setImageResource(R.drawable.icon_middle);
			} else if (skinIo == 3) {
				feedbackViewHolder.skinIcon.setImageResource(R.drawable.icon_oil);
			} else if (skinIo == 0) {
				feedbackViewHolder.skinIcon.setImageResource(R.drawable.icon_mix);
			}
		}
		// The sensitive icon shows only when the value parses to 1; empty values and other numbers
		// hide it.
		if (detailSectionInfo.getAuthor().getSensitive() == null
				|| detailSectionInfo.getAuthor().getSensitive().length() == 0) {
			feedbackViewHolder.sensitiveIcon.setVisibility(View.GONE);
		} else {
			feedbackViewHolder.sensitiveIcon.setVisibility(View.VISIBLE);
			if (Integer.valueOf(detailSectionInfo.getAuthor().getSensitive()) == 1) {
				feedbackViewHolder.sensitiveIcon.setImageResource(R.drawable.icon_sensitive);
			} else {
				feedbackViewHolder.sensitiveIcon.setVisibility(View.GONE);
			}
		}

		feedbackViewHolder.feedbackRating.setRating(detailSectionInfo.getScore());

		// All three picture slots and their loading indicators are cleared first, so a recycled
		// row never shows the previous row's pictures.
		feedbackViewHolder.firstPic.setImageDrawable(null);
		feedbackViewHolder.secondPic.setImageDrawable(null);
		feedbackViewHolder.thirdPic.setImageDrawable(null);
		view.findViewById(R.id.first_loading_img).setVisibility(View.GONE);
		view.findViewById(R.id.first_loading_text).setVisibility(View.GONE);
		view.findViewById(R.id.second_loading_img).setVisibility(View.GONE);
		view.findViewById(R.id.second_loading_text).setVisibility(View.GONE);
		view.findViewById(R.id.thrid_loading_img).setVisibility(View.GONE);
		view.findViewById(R.id.thrid_loading_text).setVisibility(View.GONE);
		List<PhaseInfo> lists = section.getList();
		int feedbackImageCount = 0;
		// Text phases set the content, and a later text phase overwrites an earlier one. Image
		// phases with a thumbnail URL fill the first, second and third slots in order. For
		// example, images as phases 1 and 3 fill the first and second slots.
		for (int i = 0; i < lists.size(); i++) {
			PhaseInfo info = lists.get(i);
			if (info != null) {
				if ("text".equals(info.getType())) {
					if (info.getContent() != null) {
						feedbackViewHolder.contentText.setText(info.getContent());
					}
				} else if ("image".equals(info.getType())) {
					ImageView loadingImg = null;
					TextView loadingText = null;
					if (info.getThumburl() != null) {
						if (feedbackImageCount == 0) {
							loadingImg = (ImageView) view.findViewById(R.id.first_loading_img);
							loadingText = (TextView) view.findViewById(R.id.first_loading_text);
							loadThumbnail(position, parent, info.getThumburl() + Common.imageSuffix, feedbackViewHolder.firstPic);
						} else if (feedbackImageCount == 1) {
							loadingImg = (ImageView) view.findViewById(R.id.second_loading_img);
							loadingText = (TextView) view.findViewById(R.id.second_loading_text);
							loadThumbnail(position, parent, info.getThumburl() + Common.imageSuffix, feedbackViewHolder.secondPic);
						} else if (feedbackImageCount == 2){
							loadingImg = (ImageView) view.findViewById(R.id.thrid_loading_img);
							loadingText = (TextView) view.findViewById(R.id.thrid_loading_text);
							loadThumbnail(position, parent, info.getThumburl() + Common.imageSuffix, feedbackViewHolder.thirdPic);
						}
						// A fourth image leaves loadingImg null and gets no slot.
						if (loadingImg != null) {
							loadingImg.setVisibility(View.VISIBLE);
							loadingText.setVisibility(View.VISIBLE);
						}
						feedbackImageCount++;
					}
				}
			}
		}
		// The picture strip hides when no image phase had a thumbnail URL.
		if (feedbackImageCount == 0) {
			feedbackViewHolder.picLayout.setVisibility(View.GONE);
		} else {
			feedbackViewHolder.picLayout.setVisibility(View.VISIBLE);
		}
		feedbackViewHolder.contentText.setOnClickListener(new ArticleLinkClickListener(this, detailSectionInfo));
		feedbackViewHolder.picLayout.setOnClickListener(new ArticleViewUrlClickListener(this, detailSectionInfo));

		return view;
	}

	/**
	 * Opens the link in MakeupWebActivity with the feedback title and is_makeup false, for a
	 * result under request code 292. A null or empty link is ignored.
	 */
	void openFeedbackWebView(String link) {
		if (link != null && link.length() != 0) {
			Intent webIntent = new Intent(context, MakeupWebActivity.class);
			webIntent.putExtra("url", link);
			webIntent.putExtra("title", context.getResources().getString(R.string.try_feedback));
			webIntent.putExtra("is_makeup", false);
			((BaseActivity)context).startActivityForResult(webIntent, 292);
		}
	}

	final boolean checkFaceTemplate(int faceTemplate) {
		return Common.isFaceTemplateStored(context, faceTemplate);
	}

	/**
	 * Reads "key=value" lines split on CRLF. For example, "ColorIndex=3\r\nTemplate=abc" sets
	 * colorIndex to "3" and templateName to "abc". A line with no "=" keeps its whole text, and a
	 * key that is absent keeps its earlier value; only null or empty input clears both.
	 */
	void parseColorConfig(String colorConfig) {
		if (colorConfig == null || colorConfig.length() == 0) {
			templateName = colorIndex = null;
		} else {
			String[] configStrs = colorConfig.split("\r\n");
			for (int i = 0; i < configStrs.length; i++) {
				String line = configStrs[i];
				if (line.startsWith("ColorIndex")) {
					colorIndex = line.substring(line.indexOf("=") + 1);
				} else if (line.startsWith("Template")) {
					templateName = line.substring(line.indexOf("=") + 1);
				}
			}
		}
	}

	/**
	 * Views of one article row, found once at inflation and stored in the row's tag for reuse.
	 */
	public class ViewHold {
		RelativeLayout sectionTitleLayout;
		EllipsizingTextView sectionTitle;
		View itemSpace;
		View sectionLine;
		View feedbackTag;
		RelativeLayout authorInfo;
		ImageView authorIcon;
		TextView authorName;
		TextView timeText;
		TextView floorNumText;
		ImageView louzhuIcon;
		LinearLayout authorCancelFollowed;
		LinearLayout authorAddFollowed;
		LinearLayout sectionContentLayout;
		LinearLayout sectionBottomLayout;
		TextView zanNumText;
		RelativeLayout zanLayout;
		TextView zanButton;
		ImageView zanAnimation;
		RelativeLayout replyLayout;
		LinearLayout commentLayout;
		MyListView commentListView;
		LinearLayout commentMoreButton;
		TextView commentMoreText;
		TextView commentDownArrow;
		LinearLayout floorLayout;
		LinearLayout sofaLayout;
	}

	/**
	 * Views of one feedback row, stored in the row's tag the same way.
	 */
	public class FeedbackViewHolder {
		View itemSpaceView;
		View sectionLine;
		View feedbackTag;
		ImageView authorIcon;
		TextView authorName;
		TextView authorTime;
		ImageView authorGender;
		TextView ageText;
		ImageView skinIcon;
		ImageView sensitiveIcon;
		MyRatingBar feedbackRating;
		EmojiconTextView contentText;
		LinearLayout picLayout;
		ImageView firstPic;
		ImageView secondPic;
		ImageView thirdPic;
	}

	/**
	 * Result code 317 is a follow reply and 318 an unfollow reply. Both hop to the UI thread,
	 * which requires the context to be an Activity. Other codes are ignored.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, int returnNum,
						 Object returnObject) {
		switch (resultCode) {
		case 317:
			((Activity) context).runOnUiThread(new ArticleFollowResultTask(this,
					requestCode, returnObject));
			break;
		case 318:
			((Activity) context).runOnUiThread(new RemoveFollowRunnable(this,
					requestCode, returnObject));
			break;
		default:
		}
	}

	/**
	 * Callbacks through which the adapter and the listeners it creates reach the hosting screen.
	 * getCount drives setEmptyListVisible.
	 */
	public interface OnLoadMoreCommentListener {
		void loadComments(String preId, int floorId);

		void onReplyClick(int floorId, String commentId, String commentContent, String nickname);

		void openPersonalPage(String targetid);

		void openPreview(String url);

		void openLoginForFollow();

		void onWriteArticleClick();

		void setEmptyListVisible(boolean visible);

		void onReportComment(int floorId, String commentId);

		void onReportSection(int floorId);

		void onReportArticle();

		void onTryMakeupChanged(String filename, String mid, int actionType, int hairTemplateId, int hairTemplateColorIndex);

		void onHairTemplateSelected(String itemId, HairTemplateItemInfo itemInfo, String templateName, int actionType, int hairTemplateId, int hairTemplateColorIndex);
	}

	/**
	 * Floors 0, 1 and 2 use their own strings. Any other number, negatives included, is prepended
	 * to floor_n, so 5 becomes "5" followed by that text.
	 */
	public String getFloorText(int position) {
		String ret = "";
		if (position == 0) {
			ret = context.getResources().getString(R.string.floor_0);
		} else if (position == 1) {
			ret = context.getResources().getString(R.string.floor_1);
		} else if (position == 2) {
			ret = context.getResources().getString(R.string.floor_2);
		} else {
			ret = context.getResources().getString(R.string.floor_n);
			ret = position + ret;
		}
		return ret;
	}

	/**
	 * Flag 1 goes through requestDoFollow and any other value through requestDoFollowAlt. The result arrives in
	 * onResult. Nothing is sent without a course author.
	 */
	public void followAuthor(int flag) {
		// The user id comes from UserConfig as is and may be null when no one is signed in.
		DoFollowParam doFollowParam = new DoFollowParam(context);
		if (sectionCourse != null
				&& sectionCourse.getCourseDetailInfo().getAuthor() != null) {
			doFollowParam.setFlag(flag);
			doFollowParam.setTargetid(sectionCourse.getCourseDetailInfo()
					.getAuthor().getUserid());
			doFollowParam.setUserid(UserConfig.getInstance().getUserId());
			if (flag == 1) {
				RPCClient.getInstance().requestDoFollow(doFollowParam, this);
			} else {
				RPCClient.getInstance().requestDoFollowAlt(doFollowParam, this);
			}
		}

	}

	/**
	 * Requests nothing unless a parent, a non-empty URL, a target view and a cache are all
	 * present. The parent is cast to ListView, so it must be one.
	 */
	private void loadThumbnail(int position, ViewGroup parent, String thumbnail, ImageView view) {
		if (parent != null && thumbnail != null && thumbnail.length() != 0 && view != null) {
			if (remoteImageCache != null) {
				// The cache id is the MD5 of the URL bytes, so the same URL always maps to the
				// same cache entry. An empty digest skips the load.
				String id = MD5Utils.md5OfBytes(thumbnail.getBytes());
				if (id != null && id.length() != 0) {
					ImageInfo si = new ImageInfo();
					si.setId(id);
					si.setImageUrl(thumbnail);
					si.setFormat(Bitmap.CompressFormat.JPEG);
					// Bitmaps are stored as full-quality JPEG without down-sampling, and are
					// tagged with the row position.
					si.setQuality(100);
					si.setSample(false);
					si.setPosition(position);
					ListView listView = (ListView) parent;
					si.setListener(new ArticleImageListener(this, listView, view));
					// Whatever the cache returns right away is set at once; the listener gets the
					// list and the target view for a later delivery.
					view.setImageBitmap(remoteImageCache.getBitmap(si));
				}
			}
		}
	}

}
