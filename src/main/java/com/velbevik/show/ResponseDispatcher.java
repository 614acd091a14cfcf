/*
 * Acts on a server response for the start activity, choosing a branch by message type. Every
 * branch first needs HTTP 200 and a response object with code 1, and ignores anything else.
 * Depending on the type, it updates the reply badge, opens a concerned message, or starts
 * background downloads for daily makeups, promotion hairs or makeup templates. The account branch
 * stores the account data instead. Several branches write to the activity's shared preferences or
 * to Config, so their results outlive this call.
 */
package com.velbevik.show;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.CheckreplyRes;
import com.velbevik.show.server.data.ConcernedMessageInfo;
import com.velbevik.show.server.data.ConcernedMessageRes;
import com.velbevik.show.server.data.GetMakeUpListRes;
import com.velbevik.show.server.data.GetMakeupTemplateInfo;
import com.velbevik.show.server.data.GetMakeupTemplatesRes;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.server.data.PromotionHairRes;
import com.velbevik.show.theards.DailyMakeupDownloader;
import com.velbevik.show.theards.MakeupTemplateDownloader;
import com.velbevik.show.theards.PromotionHairDownloader;

import org.apache.http.HttpStatus;

import java.util.List;

class ResponseDispatcher implements Runnable {

    final StartActivity activity;
    /**
     * Selects the switch branch; types without a case fall to default and do nothing.
     */
    private final int messageType;
    /**
     * Cast to the class matching messageType only after the status check, so a mismatched object
     * would throw ClassCastException there.
     */
    private final Object response;
    /**
     * HTTP status of the request; only HttpStatus.SC_OK (200) leads to any work.
     */
    private final int resultCode;

    ResponseDispatcher(StartActivity activity, int messageType, int resultCode, Object response) {
        this.activity = activity;
        this.messageType = messageType;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        switch (messageType) {
            // reply check
            case 118: {
            	 if (resultCode == HttpStatus.SC_OK) {
                     final CheckreplyRes res = (CheckreplyRes) response;
                     if (res != null && res.getCode() == 1) {
                         // A zero count leaves both the badge and the stored tip unchanged.
                         final int num = res.getNum();
                         if (num != 0) {
                             final TextView numTipTxt = (TextView) activity.findViewById(R.id.num_tip);
                             numTipTxt.setVisibility(View.VISIBLE);
                             // Counts above 9 are shown as "N": 12 shows N, while 7 shows 7.
                             if (num > 9) {
                                 numTipTxt.setText("N");
                             } else {
                                 numTipTxt.setText(String.valueOf(num));
                             }
                             // The preference keeps the exact count as a string, not the shortened
                             // badge text.
                             activity.preferences.edit().putString("number_tip", String.valueOf(num)).commit();
                         }
                     }
            	 }
            	break;
            }
            // concerned messages
            case 212: {
            	if (resultCode == HttpStatus.SC_OK) {
            		final ConcernedMessageRes res = (ConcernedMessageRes) response;
            		if (res != null && res.getCode() == 1) {
            			final List<ConcernedMessageInfo> msgList = res.getList();
            			if (msgList != null && msgList.size() > 0) {
            				// Only the first message in the list is used.
            				final ConcernedMessageInfo info = msgList.get(0);
            				if (info != null) {
            					// If a message layout is already open, this message is dropped and
            					// the shown date is not saved.
            					if (!activity.isMessageLayoutShown()) {
                    				activity.openMessageWeb(info.getUrl(), String.valueOf(info.getId()));
                    				final Config config = Config.getInstance();
        							config.saveDateMessageShown();
            					}
            				}
            			}
            		}
            	}
            	break;
            }
            // daily makeup list
            case 332: {
            	if (resultCode == HttpStatus.SC_OK) {
            		final GetMakeUpListRes res = (GetMakeUpListRes) response;
            		if (res != null && res.getCode() == 1 && res.getList() != null) {
            			// All stored daily makeups are deleted first, then one
            			// DailyMakeupDownloader thread starts per item, so an empty list just
            			// clears them.
            			MKDataHelper.deleteAllDailyMakeups(activity.getContentResolver());
            			List<MakeUpInfo> list = res.getList();
            			for (int i = 0; i < list.size(); i++) {
            				final DailyMakeupDownloader dmUpdater = new DailyMakeupDownloader(activity, list.get(i));
            				dmUpdater.start();
            			}
            			
            		}
            	}
            	break;
            }
            // promotion hairs
            case 211: {
            	if (resultCode == HttpStatus.SC_OK) {
            		final PromotionHairRes res = (PromotionHairRes) response;
            		if (res != null && res.getCode() == 1) {
            			List<HairTemplateItemInfo> list = res.getList();
            			if (list != null) {
            				// One downloader thread handles the whole list, unlike the per-item
            				// threads of the makeup branches.
            				final PromotionHairDownloader downloader = new PromotionHairDownloader(list);
            				downloader.start();
            			}
            		}
            	}
            	break;
            }
            // makeup templates
            case 209: {
            	if (resultCode == HttpStatus.SC_OK) {
            		final GetMakeupTemplatesRes res = (GetMakeupTemplatesRes) response;
            		if (res != null && res.getCode() == 1) {
            			final SharedPreferences shPref = activity.preferences;
            			// A missing preference reads as 0, so any server version above 0 triggers
            			// a refresh the first time.
            			int localVer = shPref.getInt("makeup_template_ver", 0);
            			// Equal or older server versions skip the refresh; e.g. local 3 and server
            			// 4 stores 4, deletes locked templates and starts a downloader for each
            			// listed template.
            			if (localVer < res.getVer()) {
            				// The version is committed before any download starts, so a later
            				// response with the same version does nothing even if these downloads
            				// have not finished.
            				shPref.edit().putInt("makeup_template_ver", res.getVer()).commit();
            				MKDataHelper.deleteLockedMakeupTemplates(activity.getContentResolver());
            				
            				List<GetMakeupTemplateInfo> list = res.getList();
            				for (int i = 0; i < list.size(); i++) {
            					GetMakeupTemplateInfo info = list.get(i);
            					final MakeupTemplateDownloader downloader = new MakeupTemplateDownloader(activity, info, null);
            					downloader.start();
            				}
            			}
            		}
            	}
            	break;
            }
            
            // account
            case 301: {
            	if (resultCode == HttpStatus.SC_OK) {
            		final AccountRes res = (AccountRes) response;
            		if (res != null && res.getCode() == 1) {
            			// The response is kept in accountResult, and Config gets its new-message
            			// count before updateCollegeMsgBadge is called.
            			activity.accountResult = res;
            			int msgNumber = activity.accountResult.getNewmessages();
            			final Config config = Config.getInstance();
            			config.setCollegeNewMsgNum(msgNumber);
                        activity.updateCollegeMsgBadge();
            		}
            	}
            
            	break;
            }
            default:
                break;
        }
    }
}
