/*
 * Lets the user write a new article, a reply, or trial feedback with text, emoji, an optional
 * rating and attached pictures, then send it through RPCClient. Intent extras read in onCreate
 * choose the mode, and initViews shows or hides the title, rating and makeup controls to match.
 * Sending happens in two steps: submitArticle posts the text and picture count, and uploadImages
 * then sends every picture as a numbered part under the returned article id. RPCClient reports
 * back through onResult, which passes each handled result to a helper runnable on the UI thread.
 * The list selectItems and the children of pictureSelectContainer are kept in the same order, so
 * an index means the same picture in both.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmotionFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.server.data.MyScoreInfo;
import com.velbevik.show.server.data.UploadCallBackParam;
import com.velbevik.show.server.data.UploadImageParam;
import com.velbevik.show.server.data.WriteArticleParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.CustomBottomBar;
import com.velbevik.show.widget.AddScoreToast;
import com.velbevik.show.widget.CollegeAddMakeupNewLayout;
import com.velbevik.show.widget.MyRatingBar;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class CollegeWriteArticleActivity extends BaseActivity implements EmotionFragment.OnEmotionClickedListener,RPCClient.OnRequestListener
{
	/**
	 * Sets the "0/140" counter shown at start; the reply prefill in initViews cuts to the same 140
	 * characters as a literal.
	 */
	private static final int MAX_COMMENT_LENGTH = 140;
	private static final int MAX_TITLE_LENGTH = 64;	
	
	EmojiconEditText commentEdit;
	EmojiconEditText titleEdit;
	TextView commentCountView;
	private TextView titleView;
	private TextView sendCommentView;
	private TextView backButton;
	
	ImageView emojiconButton;
	ImageView keyboardButton;	
	
	CustomBottomBar emotionBar;
	
	private RelativeLayout progressLayout;
	private TextView uploadTextView;
	private TextView uploadCancelView;	
	/**
	 * Holds the RPC request id of the last part sent by uploadImages, read from getLastRequestId
	 * straight after that final request.
	 */
	int uploadTaskId = 0;	
	
	private RelativeLayout startAndTitleLayout;
	private LinearLayout scoreLayout;
	private MyRatingBar ratingBar;
	
	private ImageView photoButton;
	private ImageView addMakeupButton;
	private HorizontalScrollView pictureSelectScroll;
	private LinearLayout pictureSelectContainer;
	private LinearLayout makeupPictureContainer;
	/**
	 * Index of the picture sent to the rotate screen; the rotate result replaces the picture at
	 * this index, and a value of -1 makes the result ignored.
	 */
	private int rotateTargetIndex = 0;
	
	/**
	 * Each item's index is renumbered to its list position after every insert or removal, and
	 * entry i always has its view at child i of pictureSelectContainer.
	 */
	ArrayList<PuzzleSelectActivity.SelectItem> selectItems = new ArrayList<PuzzleSelectActivity.SelectItem>();
	private String tryPath;
	
	private String writeFrom;
	
	View headOptionView;
	View shadowView;
	
	private int collegeGid;
	private String collegeCid;
	private int sectionId;
	private String commentId;
	private String replyNickname;
	private String replyContent;
	
	/**
	 * Article id that uploadCallback sends to the server.
	 */
	String uploadId;
	
	CollegeAddMakeupNewLayout addMakeupLayout;	
	/**
	 * uploadCallback sends its request only while this is false; submitArticle resets it to false
	 * when it sends.
	 */
	boolean submitting = false;	
	
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_BACK_CONFIRM = 256;
	private static final int DIALOG_FIRST_SECTION_CONFIRM = 257;
	BarAnimation barAnimation = null;
	
	/**
	 * Path of the makeup photo, or null. When set, a submit counts one extra image, and an upload
	 * sends two extra parts: the makeup file and this photo.
	 */
	String makeupImagePath = null;
	/**
	 * Sent to the server unchanged as the isfirst value of the article request.
	 */
	int isFirstSection = 0;
	
	boolean isAddArticle = false;
	
	/**
	 * A value of 1 puts the screen in trial-feedback mode: the title input is hidden, the rating
	 * bar is shown, and the rating goes out as the score.
	 */
	private int produceCommentType = 0;
	
	/**
	 * When set with a nonzero score, uploadImages shows a score toast before it closes the screen.
	 */
	MyScoreInfo scoreInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.college_write_article);
		
		Intent intent = getIntent();
		// With no extras, every mode field keeps its default: false, 0 or null.
		if(intent.getExtras() != null)
		{
			isAddArticle = intent.getExtras().getBoolean("extra_college_add_article");
			produceCommentType = intent.getExtras().getInt("extra_college_produce_comment_type",0);
			collegeGid = intent.getExtras().getInt("extra_college_gid");
			collegeCid = intent.getExtras().getString("college_cid");
			sectionId = intent.getExtras().getInt("college_sectionid");
			commentId = intent.getExtras().getString("extra_college_commentid");
			replyContent = intent.getExtras().getString("extra_college_content");			
			replyNickname = intent.getExtras().getString("extra_college_nickname");
			tryPath = intent.getExtras().getString("extra_college_try_path");
			writeFrom = intent.getExtras().getString("write_article_from");
		}
		
		initViews();
		bindListeners();
		
		// The sticker picture is added before tryPath, so when both are present it is the first
		// attached picture.
		if (getIntent().getBooleanExtra("is_to_college_show_bar", false)) {
			String stickerPath = ((MyApplication)getApplication()).getPathForWriteArticle();
			if (stickerPath != null) {
				addSelectItem(-1, stickerPath);
			}	
		}
		
		if(tryPath != null)
		{
			addSelectItem(-1,tryPath);
		}
	}


	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	
	/**
	 * Finds the views and sets them up for the mode read in onCreate, so it must run after the
	 * extras are read.
	 */
	private void initViews()
	{
		backButton = (TextView)findViewById(R.id.btn_back);
		
		titleView = (TextView)findViewById(R.id.title);
		if(isAddArticle)
		{
			titleView.setText(R.string.add_new_topic);
		}
		else
		{
			titleView.setText(R.string.reply_topic);
		}
		
		commentEdit = (EmojiconEditText)findViewById(R.id.comment_edit);
		// 4 is the platform value EditorInfo.IME_ACTION_SEND, so the soft keyboard offers a send
		// action.
		commentEdit.setImeOptions(4);
		commentCountView = (TextView)findViewById(R.id.comment_text_count);
		commentCountView.setText("0/"+MAX_COMMENT_LENGTH);
		sendCommentView = (TextView)findViewById(R.id.send_comment);
		
		emojiconButton = (ImageView)findViewById(R.id.emojicon_btn);
		keyboardButton = (ImageView)findViewById(R.id.keybord_btn);
		
		emotionBar = (CustomBottomBar)findViewById(R.id.emotion_layout);
		
		// The reply is prefilled as "//@nick:content" and cut to 140 characters. For example, a
		// 10-character nickname and 200-character content make 3+10+1+200 = 214 characters, so 74
		// are dropped from the end.
		if(replyNickname != null)
		{
			String cursorString = "//@"+replyNickname+":"+replyContent;
			if(cursorString.length() > 140)
			{
				cursorString = cursorString.substring(0, 140);
			}
			
			commentEdit.setText(cursorString);
		}
		
		startAndTitleLayout = (RelativeLayout)findViewById(R.id.start_and_article_title);
		titleEdit = (EmojiconEditText)findViewById(R.id.article_title);
		
		// The title row is hidden for replies; feedback mode below shows it again but hides the
		// title input inside it, so only the rating is left.
		if(!isAddArticle)
		{
			startAndTitleLayout.setVisibility(View.GONE);
		}
		
		scoreLayout = (LinearLayout)findViewById(R.id.score_layout);
		ratingBar = (MyRatingBar)findViewById(R.id.feedback_ratingbar);
		if(produceCommentType == 1)//试用反馈：显示评分
		{
			titleView.setText(R.string.try_feedback);
			startAndTitleLayout.setVisibility(View.VISIBLE);
			titleEdit.setVisibility(View.GONE);
			ratingBar.setRating(5);
			scoreLayout.setVisibility(View.VISIBLE);
		}
		
		photoButton = (ImageView)findViewById(R.id.photo_btn);
		pictureSelectScroll = (HorizontalScrollView)findViewById(R.id.picture_select_layout);
		pictureSelectContainer = (LinearLayout)findViewById(R.id.picture_select_container);
		makeupPictureContainer = (LinearLayout)findViewById(R.id.picture_container);
		progressLayout = (RelativeLayout)findViewById(R.id.progressbar_layout);
		
		uploadTextView = (TextView)findViewById(R.id.upload_text);
		uploadCancelView = (TextView)findViewById(R.id.upload_cancel);
		
		headOptionView = findViewById(R.id.head_option);
		shadowView = findViewById(R.id.shadow);	
		
		bindPictureButtons();
		
		addMakeupLayout = (CollegeAddMakeupNewLayout)findViewById(R.id.add_makeup_layout);
		addMakeupButton = (ImageView)findViewById(R.id.add_makeup_btn);
		
		// The makeup button stays visible only when gid is 203, the course-author extra is true or
		// missing (it defaults to true), and the user's level2 is 1; failing any one of these
		// hides it.
		if(collegeGid != 203
				|| !getIntent().getBooleanExtra("extra_college_is_course_author", true)
				|| UserConfig.getInstance().getUserInfo().getLevel2() != 1)//只有课程讲师能添加化妆
		{
			addMakeupButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Every handler is a separate listener object that takes this activity, so the methods they
	 * call here (send, exit, picture handling) must stay visible to them.
	 */
	private void bindListeners()
	{
		backButton.setOnClickListener(new WriteArticleSubmitListener(this));
		
		commentEdit.setOnClickListener(new WriteChatCloseListener(this));
		titleEdit.addTextChangedListener(new TitleLimitWatcher(this));	
		commentEdit.addTextChangedListener(new ContentLimitWatcher(this));
		
		//键盘发送
		commentEdit.setOnEditorActionListener(new SendOnEditorActionListener(this));
		sendCommentView.setOnClickListener(new LoginCheckClickListener(this));
		
		//显示表情键盘
		emojiconButton.setOnClickListener(new ShowKeyboardClickListener(this));
		keyboardButton.setOnClickListener(new HideKeyboardClickListener(this));
		
		//添加玩妆照片
		photoButton.setOnClickListener(new AddPictureClickListener(this));
		addMakeupButton.setOnClickListener(new WriteArticleMakeupListener(this));
		
		//取消添加等待提示
		shadowView.setOnClickListener(new WriteArticlePanelCloseListener(this));
		uploadCancelView.setOnClickListener(new WriteArticleDoneListener(this));
	}
	
	private void showProgress()
	{
		progressLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideProgress()
	{
		progressLayout.setVisibility(View.GONE);
	}
	
	//根据flag弹出键盘或者表情框
	public void setChatCursor(boolean flag)
	{
		// Focus is requested first so that showSoftInput has the focused comment field as its
		// target.
		commentEdit.requestFocus();
        if (flag)
        {
            emotionBar.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);	        
        } else
        {
        	emotionBar.hide();
        	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    		imm.showSoftInput(commentEdit, 0);
        }
	}
	
	/**
	 * Binds the three choices of the picture source panel: gallery, camera and cancel.
	 */
	private void bindPictureButtons()
	{
		TextView fromGalleryView = (TextView)findViewById(R.id.from_gallery);
		TextView takePhotoView = (TextView)findViewById(R.id.take_photo);
		TextView headCancelView = (TextView)findViewById(R.id.head_cancel);
		fromGalleryView.setOnClickListener(new WritePuzzlePickListener(this));
		takePhotoView.setOnClickListener(new WriteCameraListener(this));
		headCancelView.setOnClickListener(new WriteArticleDraftListener(this));
	}

	public void gotoLogin()
	{
		// Started with request code 2309. If login returns RESULT_OK and the user is logged in,
		// onActivityResult calls submitArticle(true), which resumes the send.
		Intent intent = new Intent(CollegeWriteArticleActivity.this,CollegeLoginActivity.class);
		intent.putExtra("register_from",isAddArticle ? "write-article":"reply-article");
		intent.putExtra("college_cid", collegeCid);
		startActivityForResult(intent,2309);
	}
	
	public void startRotateImage(String path, int index)
	{
		// The index is saved before launching because the rotate result carries only the new path.
		rotateTargetIndex = index;
		Intent intent = new Intent();
        intent.setClass(CollegeWriteArticleActivity.this, CollegeRotateActivity.class);
        intent.putExtra("extra_college_rotate_image_path",path);
        startActivityForResult(intent, 2328);
	}
	
	/**
	 * Sends a plain comment; a blank or whitespace-only text shows a toast instead. The server
	 * answer arrives in onResult as code 311.
	 */
	public void sendComment()
	{
		if(commentEdit.getText().toString() == null
				|| commentEdit.getText().toString().trim().length() == 0)
		{
			Toast.makeText(CollegeWriteArticleActivity.this, R.string.comment_cannot_void, 0).show();
		}
		else
		{
			AddCommentParam parameter = new AddCommentParam(CollegeWriteArticleActivity.this);
			parameter.setCid(collegeCid);			
			parameter.setSectionid(sectionId);
			parameter.setCommentid(commentId);
			parameter.setUserid(UserConfig.getInstance().getUserId());
			parameter.setContent(commentEdit.getText().toString());
			RPCClient.getInstance().requestAddComment(parameter, CollegeWriteArticleActivity.this);
			
			showProgress();
		}
	}
	
	public void submitArticle(boolean showDialog)
	{
		// Asks the first-section question only for a reply that has a makeup photo and only when
		// showDialog is true. Calling with false goes straight on to sending.
		if(makeupImagePath != null && !isAddArticle && showDialog)
		{
			showDialog(DIALOG_FIRST_SECTION_CONFIRM);
		}
		else
		{
			// Blocks only when all three are missing: no pictures, no makeup photo and no
			// non-blank text. A post with pictures only is allowed.
			if(selectItems.size() == 0 
					&& makeupImagePath == null
					&& (commentEdit.getText().toString() == null
						|| commentEdit.getText().toString().trim().length() == 0))
			{
				Toast.makeText(CollegeWriteArticleActivity.this, R.string.comment_cannot_void, 0).show();
			}
			else
			{
				WriteArticleParam parameter = new WriteArticleParam(CollegeWriteArticleActivity.this);
				parameter.setSource(writeFrom);
				
				// A new article is addressed by gid with a title; a reply is addressed by cid.
				if(isAddArticle)
				{
					String title = titleEdit.getText().toString().trim();
					
					int length = title.length();
					
					// A new article needs a trimmed title of at least 5 characters; "  abc  "
					// trims to 3 and is rejected before any request is made.
					if(length < 5)
					{
						Toast.makeText(CollegeWriteArticleActivity.this, R.string.article_add_title_is_short, 0).show();
						
						return;
					}
					
					parameter.setGid(collegeGid);
					parameter.setTitle(title);
				}
				else
				{
					parameter.setCid(collegeCid);
				}
								
				parameter.setType(produceCommentType);
				if(produceCommentType == 1)
				{
					parameter.setScore((int)ratingBar.getRating());
				}
				parameter.setIsfirst(isFirstSection);
				parameter.setUserid(UserConfig.getInstance().getUserId());
				parameter.setContent(commentEdit.getText().toString());
				
				// Counts the images the server should expect, with the makeup photo counted as
				// one. For example, 3 pictures and a makeup photo give 4. uploadImages then sends
				// 5 parts, because the makeup file is a part of its own.
				if(makeupImagePath == null)
				{
					parameter.setImgs(selectItems.size());
				}
				else
				{
					parameter.setImgs(selectItems.size()+1);
				}
				
				RPCClient.getInstance().requestWriteArticle(parameter, CollegeWriteArticleActivity.this);
				
				submitting = false;//没回调前可以上传照片
				
				showProgress();//显示等待框
				
				if(selectItems.size()>0)//如果有可以上传的图片就显示取消
				{					
					uploadCancelView.setVisibility(View.VISIBLE);
				}
				else
				{
					uploadCancelView.setVisibility(View.GONE);
				}
			}
		
		}
	}
	
	/**
	 * Uploads every picture as a part of the article given by articleId; with nothing to upload,
	 * it finishes the screen instead. Each part carries pnum (total parts), serial (its position),
	 * byte size and MD5, and flag 0 marks a new article while 1 marks a reply.
	 */
	public void uploadImages(String articleId)
	{
		if(selectItems.size()<1
				&& makeupImagePath == null)//如果没有可以上传的图片
		{	
			// Nothing to upload means the article is already complete, so the screen returns
			// RESULT_OK and closes here.
			hideProgress();		
			
			if(scoreInfo != null && scoreInfo.getScore() != 0)
			{
				AddScoreToast toast = null;
				if(isAddArticle)
				{
					toast = new AddScoreToast(this,getString(R.string.release_success),scoreInfo.getScore());
				}
				else
				{
					toast = new AddScoreToast(this,getString(R.string.reply_success),scoreInfo.getScore());
				}
				
				toast.show();
			}
			
			setResult(RESULT_OK);
			finish();
		}
		else
		{
			int size = 0;

			if(makeupImagePath == null)
			{
				size = selectItems.size();				
			}
			else
			{
				// With a makeup photo, part 0 is the makeup file, part 1 is the makeup photo, and
				// part i for i of 2 or more is selectItems[i-2]. For example, 2 pictures give 4
				// parts.
				size = selectItems.size()+2;//如果有妆容照填写+2
			}			
			
			for(int i=0;i<size;i++)
			{
				UploadImageParam param = new UploadImageParam(CollegeWriteArticleActivity.this);
				param.setId(articleId);
				
				if(isAddArticle)
				{
					param.setFlag(0);
				}
				else
				{
					param.setFlag(1);
				}
								
				Bitmap bitmap = null;
				byte[] datas = null;
				
				if(makeupImagePath == null)
				{
					// Ordinary pictures are decoded and then re-encoded as JPEG at quality 100;
					// their width and height go with the part.
					bitmap = BitmapUtils.loadFile(selectItems.get(i).getPath());
					datas = BitmapUtils.compressToBytes(bitmap, Bitmap.CompressFormat.JPEG, 100, false);
					param.setW(bitmap.getWidth());
					param.setH(bitmap.getHeight());
					param.setPurpose(0);
				}
				else
				{
					// The makeup file at Common.ADD_MAKEUP_PATH is read whole as raw bytes, with
					// no width or height set. If the read throws, the exception is printed and
					// the upload stops.
					if(i == 0)//第一张是文件而不是图片
					{
						try
						{
							File file;
							file = new File(Common.ADD_MAKEUP_PATH);
							FileInputStream fileInputStream = new FileInputStream(file);
							datas = new byte[fileInputStream.available()];
							fileInputStream.read(datas);
							fileInputStream.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							hideProgress();
							return;
						}
						
						param.setPurpose(2);
					}
					else
					{
						if(i == 1)//第2张是妆容照
						{
							bitmap = BitmapUtils.loadFile(makeupImagePath);
							param.setPurpose(1);						
						}
						else
						{
							bitmap = BitmapUtils.loadFile(selectItems.get(i-2).getPath());
							param.setPurpose(0);
						}
						
						datas = BitmapUtils.compressToBytes(bitmap, Bitmap.CompressFormat.JPEG, 100, false);						
						param.setW(bitmap.getWidth());
						param.setH(bitmap.getHeight());
					}
				}
				
				String md5 = MD5Utils.md5OfBytes(datas);
				param.setPnum(size);
				param.setSerial(i);
				param.setSize(datas.length);
				param.setFmd5(md5);
				
				// The makeup file goes out as "a.txt" in text/plain; every other part goes out as
				// "a.jpg" in image/jpeg.
				if(param.getPurpose() == 2)//妆容文件
				{
					RPCClient.getInstance().requestUploadImage(param, CollegeWriteArticleActivity.this,
							datas,"a.txt","text/plain");
				}
				else
				{
					RPCClient.getInstance().requestUploadImage(param, CollegeWriteArticleActivity.this,
							datas,"a.jpg","image/jpeg");
				}
				
				// getLastRequestId is read right after the last requestUploadImage call, so this
				// must stay after that call to capture the final part's id.
				if(size == i+1)
				{
					uploadTaskId = RPCClient.getInstance().getLastRequestId();
				}
			}
		}
	}
	
	/**
	 * Sends the finish-upload request for uploadId, but only while submitting is false. It then
	 * changes the progress text to the saving message and hides the cancel option.
	 */
	final void uploadCallback()
	{
		if(!submitting)
		{
			UploadCallBackParam param = new UploadCallBackParam(CollegeWriteArticleActivity.this);
			param.setId(uploadId);
			
			if(isAddArticle)
			{
				param.setFlag(0);
			}
			else
			{
				param.setFlag(1);
			}
			
			RPCClient.getInstance().requestUploadCallback(param,CollegeWriteArticleActivity.this);
			
			uploadTextView.setText(R.string.upload_save);
			uploadCancelView.setVisibility(View.INVISIBLE);
		}		
	}
	
	/**
	 * Any typed title or comment, any picture or a makeup photo brings up the discard
	 * confirmation. The lengths are not trimmed, so whitespace alone counts as content.
	 */
	final void confirmExit()
	{
		if(titleEdit.getText().toString().length()>0
			|| selectItems.size()>0
			|| commentEdit.getText().toString().length()>0
			|| makeupImagePath!=null)
		{	
			showDialog(DIALOG_BACK_CONFIRM);			
		}
		else//没填东西直接退出
		{
			finish();
		}
	}
	
	/**
	 * These are framework-managed dialogs: the Activity builds each id once on its first
	 * showDialog and reuses it afterwards.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
	    Dialog dialog = null;
		switch (id)
	    {
		case DIALOG_FIRST_SECTION_CONFIRM:
			dialog = new AlertDialog.Builder(CollegeWriteArticleActivity.this)	                
	                .setMessage(R.string.set_for_first_section)	                
	                .setPositiveButton(R.string.yes, new SetStatusYesListener(this))
	                .setNegativeButton(R.string.no, new SetStatusNoListener(this))
	                .create();
			break;
		case DIALOG_BACK_CONFIRM:
			dialog = new AlertDialog.Builder(CollegeWriteArticleActivity.this)	                
	                .setMessage(R.string.back_to_write)	                
	                .setPositiveButton(R.string.yes, new ExitDialogConfirmListener(this))
	                .setNegativeButton(R.string.no, new DialogCancelListener(this))
	                .create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
	    }
	    return dialog;
	}
	
	/**
	 * Back first closes the open bar panel and its shadow; only when that panel is not showing
	 * does it go to the exit check.
	 */
	@Override
	public void onBackPressed()
	{
		if (shadowView != null
				&& shadowView.isShown()
				&& barAnimation != null
			    && barAnimation.isShowing()
			    )
		{
			hideBarAnimation();
		}
		else
		{
			confirmExit();
		}
	}

	/**
	 * The request codes are checked in separate if blocks, not else branches, so each code is
	 * handled on its own. A null data intent ends the method early for the gallery, camera, rotate
	 * and makeup codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 263)
		{
			// Result code 3 from screen 263 cancels the camera. Any other result opens ArcCamera,
			// whose picture comes back under code 261.
			if(resultCode == 3)
			{
				return;
			}
			else
			{
				Config.getInstance().setFirstCamera(false);
				Intent intent = new Intent(this, ArcCamera.class);
				intent.putExtra(
				"need_auto_save",
				Config.getInstance()
						.isAutoSave());
				intent.putExtra(
				"extra_is_from_writeacticle",
				true);
				startActivityForResult(intent, 261);
			}
		}
		
		if (requestCode == 2309
				&& resultCode == RESULT_OK)
		{
			if(UserConfig.getInstance().isLoggedIn())
			{
				submitArticle(true);
			}
		}
		
		if (requestCode == 265)
		{
			 if(data == null)
				 return;
			 
			 // The gallery returns the full selection, so addSelectImages replaces the current
			 // pictures instead of adding to them.
			 String[] gallery = data.getStringArrayExtra("selected_item_paths");
			 addSelectImages(gallery);
		}
		
		if (requestCode == 261)
		{
			if(data == null)
				 return;
			 
			String path = data.getStringExtra("extra_college_icon_path");
			
			if(path != null && !"".equals(path) && path.length()>0)
			{
				addSelectItem(-1,path);
			}			
		}
		
		if (requestCode == 2328)
		{
			if(data == null
					|| rotateTargetIndex == -1)
			{
				return;
			}
			
			String imagePath = data.getStringExtra("extra_college_rotate_image_path");
			
			if(imagePath != null && !"".equals(imagePath) && imagePath.length()>0)
			{
				replaceSelectImage(imagePath,rotateTargetIndex);				
			}
		}
		
		// Code 258 returns the makeup photo. Setting makeupImagePath here changes the image count
		// in submitArticle and the part layout in uploadImages.
		if (requestCode == 258)
		{
			if(data == null)
			{
				return;
			}
			
			String path = data.getStringExtra("extra_college_icon_path");
			
			if(path != null && !"".equals(path) && path.length()>0)
			{
				makeupImagePath = path;
				addMakeupView(path);
			}
		}
	}
	
	/**
	 * The container is passed to inflate only for layout parameters, with attachToRoot false, so
	 * the row is attached once by addView. The thumbnail loads on a separate thread.
	 */
	private void addMakeupView(String path)
	{
		if (makeupPictureContainer != null)
		{
			RelativeLayout viewRoot = (RelativeLayout)LayoutInflater.from(CollegeWriteArticleActivity.this).inflate(
						R.layout.puzzle_select_item,
						makeupPictureContainer,//use makeupPictureContainer as root view
						false);
			
			ImageView image = (ImageView)viewRoot.findViewById(R.id.puzzle_select_photo);
			image.setOnClickListener(new WriteTagClickListener(this,path));
			Thread thread = new ThumbnailLoadThread(this,path,image);
		    thread.start();
		    
		    ImageView makeupTag = (ImageView)viewRoot.findViewById(R.id.makeup_tag);
		    makeupTag.setVisibility(View.VISIBLE);
		    
		    ImageView delete = (ImageView)viewRoot.findViewById(R.id.puzzle_select_remove);
			// The delete button's tag holds its row, so the shared delete listener can find which
			// view to remove.
			delete.setTag(viewRoot);
			delete.setOnClickListener(new WriteTagDeleteListener(this));

			makeupPictureContainer.addView(viewRoot,0);//making makeup picture container all time on the top
				
			pictureSelectScroll.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * An at of -1 appends; any other value inserts at that position, which must be between 0 and
	 * the list size. The view goes into the same position as the list item, which keeps the two
	 * aligned.
	 */
	private void addSelectItem(int at, String path) {
	    if (pictureSelectContainer != null) {
	        PuzzleSelectActivity.SelectItem item = new PuzzleSelectActivity.SelectItem(at, path);
	        if (at == -1) {
	            selectItems.add(item);
	        } else {
	            selectItems.add(at, item);
	        }
	        for (int i = 0; i < selectItems.size(); i++) {
	            selectItems.get(i).setIndex(i);
	        }
	        
	        RelativeLayout viewRoot = (RelativeLayout)LayoutInflater.from(CollegeWriteArticleActivity.this).inflate(
					R.layout.puzzle_select_item,
					pictureSelectContainer,
					false);
	        	        
	        // The row's tag holds its SelectItem, which removeSelectView uses to find the matching
	        // list entry.
	        viewRoot.setTag(item);
	        
	        ImageView image = (ImageView)viewRoot.findViewById(R.id.puzzle_select_photo);
	        image.setOnClickListener(new ChooseItemClickListener(this,path,item));
	        Thread thread = new LoadBitmapThread(this,path,image);
		    thread.start();
		    
		    ImageView delete = (ImageView)viewRoot.findViewById(R.id.puzzle_select_remove);
			delete.setTag(viewRoot);
			delete.setOnClickListener(new DeletePictureClickListener(this));
			
	        if (at == -1) {
	            pictureSelectContainer.addView(viewRoot, pictureSelectContainer.getChildCount());
	        } else {
	            pictureSelectContainer.addView(viewRoot, at);
	        }
	        pictureSelectScroll.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * Replaces by removing and then inserting at the same index. For example, with 3 pictures and
	 * at = 1, the list shrinks to 2 and the new path goes back in at 1.
	 */
	private void replaceSelectImage(String path,int at)
	{
		if(path != null
				&& at < selectItems.size())
		{
			removeSelectItemAt(at);
			addSelectItem(at,path);
		}
	}
	
	/**
	 * A null array leaves the current pictures as they are. Otherwise everything is cleared first,
	 * and null or empty paths in the array are skipped.
	 */
	private void addSelectImages(String[] paths)
	{
		if(paths != null)
		{
		    clearSelectItems();
		 
			for(int i=0;i<paths.length;i++)
			{
				String path = paths[i];
			
				if(path == null || path.length() == 0)
				{
					continue;
				}
			
				addSelectItem(-1, path);
			}
		}
	}
	
	/**
	 * Empties both the list and its views together; the scroll strip's visibility is left
	 * unchanged.
	 */
	private void clearSelectItems()
	{
		if (pictureSelectContainer != null)
		{
			selectItems.clear();			
			pictureSelectContainer.removeAllViews();
		}
	}
	
	/**
	 * Removes by position from both the list and the container, which is correct only while the
	 * two stay aligned.
	 */
	private void removeSelectItemAt(int index)
	{
		if(index < selectItems.size())
		{
			selectItems.remove(index);
			pictureSelectContainer.removeViewAt(index);
			
			for(int i=0;i<selectItems.size();i++)
			{
				selectItems.get(i).setIndex(i);
			}
		}
	}
	
	/**
	 * Matches the list entry by the SelectItem stored in the row's tag. The strip is hidden only
	 * when no pictures and no makeup photo remain.
	 */
	void removeSelectView(RelativeLayout v)
	{
		if (v != null
			    && pictureSelectContainer != null)
		{	
			selectItems.remove((PuzzleSelectActivity.SelectItem) v.getTag());
			for(int i=0;i<selectItems.size();i++)
			{
				selectItems.get(i).setIndex(i);
			}
			pictureSelectContainer.removeView(v);
			if(selectItems.size() == 0
					&& makeupImagePath == null)
			{
				pictureSelectScroll.setVisibility(View.GONE);
			}			
		}
	}
	
	/**
	 * Clearing makeupImagePath drops the makeup parts and the extra image count from any later
	 * submit or upload.
	 */
	void removeMakeupView(RelativeLayout v)
	{
		if (v != null
			    && pictureSelectContainer != null)
		{	
			makeupPictureContainer.removeView(v);
			makeupImagePath = null;
			
			if(selectItems.size() == 0)
			{
				pictureSelectScroll.setVisibility(View.GONE);
			}			
		}
	}
	
	/**
	 * The shadow is shown and hidden together with the bar, which lets onBackPressed check the
	 * shadow to tell that the bar is open.
	 */
	final void showBarAnimation()
	{
		if (shadowView != null
				&& barAnimation != null)
		{
			shadowView.setVisibility(View.VISIBLE);
			barAnimation.show(true);
		}
	}
	
	final void hideBarAnimation()
	{
		if (shadowView != null
				&& barAnimation != null)
		{
			shadowView.setVisibility(View.GONE);
			barAnimation.hide(true);
		}
	}
	
	/**
	 * Closes the picture source panel together with its shadow.
	 */
	final void hideHeadOption()
	{
		if (shadowView != null
				&& headOptionView != null)
		{
			shadowView.setVisibility(View.GONE);
			headOptionView.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Each handled result code (311 comment, 328 article, 330 upload, 331 other) is wrapped in a
	 * runnable and run with runOnUiThread, so view changes happen on the main thread. Other codes
	 * are ignored, and only the upload result also receives arg.
	 */
	@Override
	public void onResult(final int requestId, final int what, final int arg, final Object data)
	{
		switch(what)
        {
	        case 311:
	        	runOnUiThread(new CommentResultRunnable(this,requestId,data));
	        	break;
        	case 328:
        		runOnUiThread(new WriteArticleResultRunnable(this,requestId,data));
	        	break;
        	case 330:
        		runOnUiThread(new UploadImageResultRunnable(this,requestId,data,arg));
	        	break;
        	
	        case 331:
        		runOnUiThread(new CommonCollegeResultRunnable(this,requestId,data));
        		break;
        	default:
        		break;
        }
	}

	/**
	 * Emoji and backspace from the emotion panel always go to the comment field, never to the
	 * title field.
	 */
	@Override
	public void onEmojiconClicked(Emojicon emojicon)
	{
		EmotionFragment.inputEmojicon(commentEdit, emojicon);
	}

	@Override
	public void onBackspaceClicked()
	{
		EmotionFragment.sendBackspace(commentEdit);
	}
}
