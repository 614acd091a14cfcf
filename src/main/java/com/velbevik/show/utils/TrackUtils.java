package com.velbevik.show.utils;

import android.content.Context;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.TrackLogInfo;
import com.velbevik.show.server.data.TrackLogListParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects user-behaviour records in memory and sends them to the server in batches of ten; the
 * static buffer and timers are shared by every caller, with no synchronisation.
 */
public class TrackUtils {

    public static final String PAGE_RECMD = "page_recmd"; // 推荐
    public static final String PAGE_GROUP = "page_group"; // 圈子
    public static final String USER_MINE = "user-mine"; // 个人中心
    public static final String WEB = "web"; // 百科
    public static final String PUSH_MSG = "push-msg"; // 推送信息
    public static final String TOP_BANNER = "top_banner"; // banner
    public static final String MORE_MAKEUP = "more_makeup"; // 更多下载美妆部分
    public static final String LEARN_HAIR = "learn_hair"; // 学发型
    public static final String SORT_GROUP = "sort_group"; // 圈子搜索
    public static final String PUSH_LAUNCH = "push_launch"; // 通过推送消息启动app
    
    // 记录行为到服务器需要使用的type
    public static final String SCHOOL_IN = "school_in"; // 进入学校
    public static final String SCHOOL_OUT = "school_out"; // 退出学校
    public static final String SCHOOL_CHANNEL_IN = "school_channel_in"; // 浏览学院频道
    public static final String SCHOOL_TOPIC_IN = "school_topic_in"; // 浏览学院话题
    public static final String SCHOOL_TOPIC_TIME = "school_topic_time"; // 浏览话题所用时间
    public static final String SCHOOL_TOPIC_VIEW_FLOOR = "school_topic_viewfloor"; // 浏览到第几楼
    public static final String SCHOOL_USER_REGISTER = "school_user_register"; // 用户注册（登录）
    public static final String SCHOOL_TOPIC_BUTTON_CLICK = "school_topic_button_click"; // 点击投票等按钮
    public static final String SCHOOL_MAKEUP_CLICK = "school_makeup_click"; // 点击美妆课程
    public static final String SCHOOL_MAKEUP_SHARE = "school_makeup_share"; // 分享美妆课程
    public static final String SCHOOL_MAKEUP_SAVE = "school_makeup_save"; // 保存美妆课程
    public static final String SCHOOL_MAKEUP_REPLY = "school_makeup_reply"; // 回复美妆课程
    
    public static final String OVERALL_TIMELAST = "overall_timelast"; // 统计使用时长
    public static final String MSG_CLOSE = "msg_close"; // 关闭弹层
    public static final String MSG_BUTTON_CLICK = "msg_buttonclick"; // 点击消息页面按钮跳转到指定页面
    public static final String ADD_SCORE = "addscore"; // 喜欢文章加分
    public static final String SAVE_SHARE = "saveshare"; // 保存帖子和分享帖子到微信
    
    public static final String GROUP_ONLY_VIEW_BEST = "group-OnlyViewBest";
    public static final String GROUP_LAST_REPLY = "group-last-reply";
    public static final String GROUP_LAST_ARTICLE = "group-last-article";
    
    public static final String MY_PARTICIPATION = "my-participation";
    public static final String FAVORITE_ARTICLE = "favorite-article";
    public static final String WRITE_ARTICLE = "write-article";
    public static final String REPLY_ARTICLE = "reply-article";
    public static final String VIEW_ARTICLE = "view-article";
    public static final String FOLLOW_USER = "follow-user";
    public static final String TRYLIST = "trylist";
    
    public static final String VIEW_ALL = "view-all";
    public static final String MORE = "more";
    public static final String ONLY_VIEW_AUTHOR = "only-view-author";
    public static final String ONLY_VIEW_PIC = "only-view-pic";
    public static final String REDIRECT_FLOOR = "redirect-floor";
    public static final String GO_TOP = "go-top";
    public static final String LAST_REPLY = "last-reply";
    
    public static final String SELF_CAPTURE = "selfcapture";
    
    public static final String BEAUTY = "beauty"; // 美颜
    public static final String MAKEUP = "makeup"; // 美妆
    public static final String HAIR = "hair"; // 美型
    public static final String PUZZLE = "puzzle"; // 拼图
    public static final String LANDSCAPE = "landscape"; // 风景
    public static final String INITIATIVE = "initiative"; // 主动通过app进入
    
    // 整体的打点
    public static final String HOME_PAGE = "home_page"; // 主页
    public static final String LEARN_MAKEUP = "learn_makeup"; // 美妆学校
    public static final String LEARN_SKIN = "learn_skin"; // 美肤学校
    public static final String SHOW_PHOTO = "show_photo"; // 晒图
    
    
    /**
     * School stay time in milliseconds, summed over pause/resume spans until leaveSchool reports
     * and clears it.
     */
    private static long accumulatedTime = 0;
    /**
     * Zero means no span is running; accumulating then adds nothing.
     */
    private static long startTime = 0;
    /**
     * Records not yet sent; emptied each time a batch goes out.
     */
    private static List<TrackLogInfo> pendingLogs = new ArrayList<TrackLogInfo>();

    /**
     * 记录用户行为到web server
     *
     * @param context
     * @param type 用户操作的类型，如 PAGE_GROUP
     * @param para1 参数1
     * @param para2 参数2
     * @param para3 参数3
     * @param para4 参数4
     * @param para5 参数5
     */
    public static void addTrackLog(Context context, String type, String para1,
                                   String para2, String para3, String para4, String para5) {
        // A null context drops the record silently and also skips the SCHOOL_IN timer restart.
        if (context != null) {
            TrackLogInfo info = new TrackLogInfo();
            info.setType(type);
            info.setPara1(para1);
            info.setPara2(para2);
            info.setPara3(para3);
            info.setPara4(para4);
            info.setPara5(para5);
            pendingLogs.add(info);
            // Send once ten records are waiting; the batch is copied first so clearing the buffer
            // afterwards cannot empty the list handed to the request.
            if (pendingLogs.size() >= 10) {
                TrackLogListParam param = new TrackLogListParam(context);
                List<TrackLogInfo> list = new ArrayList<TrackLogInfo>();
                list.addAll(pendingLogs);
                param.setList(list);
                // A null listener means the send result is ignored; records are not kept for
                // retry.
                RPCClient.getInstance().requestTrackLogList(param, null);
                pendingLogs.clear();
            }
            // Entering the school discards any earlier stay time and starts a fresh span, after
            // the record itself is queued.
            if (type != null && type.equals(SCHOOL_IN)) {
                restartTimer();
            }
        }
    }

    /**
     * Adds the running span to the total and stops it, so a pause followed by a leave or a second
     * pause counts the span once.
     */
    public static void pauseTimer() {
        accumulateTime();
    }

    public static void resumeTimer() {
        startTimer();
    }

    /**
     * Reports the stay in seconds as text, e.g. 90500 ms gives "90.5", then zeroes the timer so
     * the next stay starts clean.
     */
    public static void leaveSchool(Context context) {
        accumulateTime();
        addTrackLog(context, SCHOOL_OUT,
                UserConfig.getInstance().getUserId(),
                accumulatedTime / 1000.0f + "",
                null, null, null);
        resetTimer();
    }

    private static void restartTimer() {
        resetTimer();
        startTimer();
    }

    private static void resetTimer() {
        accumulatedTime = 0;
        startTime = 0;
    }

    private static void startTimer() {
        startTime = System.currentTimeMillis();
    }

    private static void accumulateTime() {
        long now = System.currentTimeMillis();
        if (startTime != 0) {
            accumulatedTime = accumulatedTime + (now - startTime);
        }
        startTime = 0;
    }

    /**
     * Sends whatever is buffered even if fewer than ten; an empty buffer sends nothing.
     */
    public static void flushTrackLogs(Context context) {
        if (!pendingLogs.isEmpty()) {
            TrackLogListParam param = new TrackLogListParam(context);
            List<TrackLogInfo> list = new ArrayList<TrackLogInfo>();
            list.addAll(pendingLogs);
            param.setList(list);
            RPCClient.getInstance().requestTrackLogList(param, null);
            pendingLogs.clear();
        }
    }

    /**
     * Per-instance topic reading timer with the same pause/resume rules as the static school
     * timer, kept apart so topic timing does not disturb the school total.
     */
    public static class TimeAddUp {
        private long accumulatedTime = 0;
        private long startTime = 0;

        /**
         * Calls the inner private methods, which shadow the static ones of the same name, so only
         * this instance's fields change.
         */
        public void restart() {
            resetTimer();
            startTimer();
        }

        public void pause() {
            accumulateTime();
        }

        public void resume() {
            startTimer();
        }

        /**
         * Adds the current span, reports it in seconds as the third parameter after the topic id,
         * then clears the timer.
         */
        public void logTopicTime(Context context, String topicId) {
            accumulateTime();
            addTrackLog(context, SCHOOL_TOPIC_TIME,
                    UserConfig.getInstance().getUserId(),
                    topicId,
                    accumulatedTime / 1000.0f + "",
                    null, null);
            resetTimer();
        }

        private void resetTimer() {
            accumulatedTime = 0;
            startTime = 0;
        }

        private void startTimer() {
            startTime = System.currentTimeMillis();
        }

        private void accumulateTime() {
            long now = System.currentTimeMillis();
            if (startTime != 0) {
                accumulatedTime = accumulatedTime + (now - startTime);
            }
            startTime = 0;
        }
    }

}
