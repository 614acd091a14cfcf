/*
 * Binds each ProbationInfo, from a list shared with its owner, to a recycled row: title, like
 * count, quantity, first showcase image, status buttons and an end-time countdown. Images come
 * from a RemoteImageCache keyed by the MD5 of the URL, with a listener that is given the ListView
 * and the target view. The countdown compares the item's overdate with serverTime, which stays
 * unset until setServerDate gets a non-null value, so no countdown is drawn before that. Every
 * bind reports its time view to changeListener, so setOnItemChangeListener must be called before
 * rows are shown. Click listeners are rebuilt on each bind with the current position.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.ProbationInfo;
import com.velbevik.show.utils.MD5Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 试用中心列表项 */
public class CollegeProbationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Same list object the caller passes in, not a copy. getCount and getView read it directly, so
     * the caller must notify the adapter after changing it.
     */
    private List<ProbationInfo> items;
    private RemoteImageCache imageCache;
    Context context;
    OnItemChangeListener changeListener;
    /**
     * Server clock in milliseconds. It is null until setServerDate is called, and a null argument
     * keeps the previous value.
     */
    private Long serverTime; // 当前服务器端时间

    public CollegeProbationAdapter(Context context, List<ProbationInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageCache = new RemoteImageCache(context,
                5,
                Common.SERVER_DIR_PATH, 10);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        changeListener = listener;
    }

    public void setServerDate(Long date) {
        if (date != null) {
            serverTime = date;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when earlier items are inserted
        // or removed.
        return position;
    }

    /**
     * Holds a row's child views on the row's tag so recycled rows need no findViewById lookups.
     */
    private class ViewHolder {
        View tryOver;
        ImageView timeBg;
        ImageView timeOverplusBg;
        TextView timeText;
        TextView freeCount;
        TextView produceName;
        View applyTryButton;
        View feedbackButton;
        TextView participants;
        ImageView produceImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent and its views are cached in a holder on its tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_tryout_center, null);
            holder.tryOver = convertView.findViewById(R.id.try_over);
            holder.timeBg = (ImageView) convertView.findViewById(R.id.iv_time_bg);
            holder.timeOverplusBg = (ImageView) convertView.findViewById(R.id.iv_time_overplus_bg);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.produceName = (TextView) convertView.findViewById(R.id.tv_free_produce_name);
            holder.applyTryButton = (View) convertView.findViewById(R.id.btn_apply_try);
            holder.feedbackButton = (View) convertView.findViewById(R.id.btn_feedback);
            holder.participants = (TextView) convertView.findViewById(R.id.tv_participants);
            holder.produceImage = (ImageView) convertView.findViewById(R.id.iv_tryout_produce);
            holder.freeCount = (TextView) convertView.findViewById(R.id.tv_free_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProbationInfo item = items.get(position);

        String produceName = item.getTitle();

        holder.produceName.setText(produceName);
        holder.participants.setText(item.getLikes() + "");
        // The quantity is followed by the unit string.
        holder.freeCount.setText(item.getNum() + context.getString(R.string.unit));

        // 添加背景图片
        String url = (String) item.getShowimgs().get(0);

        // Only the first showcase URL is used, so each item needs at least one. The image view is
        // tagged with that URL before loading starts.
        if (holder.produceImage != null) {
            holder.produceImage.setTag(url);
            loadImage(position, parent, url, holder.produceImage);

        }
        long checkoutTime = 0;
        Long endTime = null;

        // overdate is parsed as yyyyMMddHHmmss in the device's default locale. On a parse failure
        // endTime stays null and no countdown branch runs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            Date d = sdf.parse(item.getOverdate());

            endTime = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both buttons are hidden first because a recycled row may still show the previous item's
        // button. Then status 1 shows feedback, 0 shows apply and -1 shows the ended marker.
        holder.applyTryButton.setVisibility(View.GONE);
        holder.feedbackButton.setVisibility(View.GONE);

        if (item.getStatus() == 1) {
            holder.feedbackButton.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 0) {
            holder.applyTryButton.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == -1) {
            holder.tryOver.setVisibility(View.VISIBLE);
        }

        // The countdown needs both times and skips status -1. checkoutTime is the remaining time
        // in milliseconds.
        if (endTime != null && serverTime != null) {
            if (item.getStatus() != -1) {
                checkoutTime = endTime - serverTime;
                // Already past the end: hide both time backgrounds, clear the text, hide the apply
                // button and show the ended marker, whatever the status said.
                if (checkoutTime < 0) {
                    holder.timeBg.setVisibility(View.GONE);
                    holder.timeOverplusBg.setVisibility(View.GONE);
                    holder.tryOver.setVisibility(View.VISIBLE);
                    holder.timeText.setText("");
                    holder.applyTryButton.setVisibility(View.GONE);
                } else if (checkoutTime > 86400000) {
                    holder.tryOver.setVisibility(View.GONE);
                    holder.timeOverplusBg.setVisibility(View.GONE);
                    holder.timeBg.setVisibility(View.VISIBLE);
                    // 计算倒数的天数、小时数、分钟数
                    long day = checkoutTime / 86400000;
                    long hour = (checkoutTime / 3600000) - 24 * day;
                    long min = (checkoutTime / 60000) - 24 * day * 60 - 60 * hour;
                    String time = day + context.getString(R.string.day) + hour
                            + context.getString(R.string.try_hour) + min
                            + context.getString(R.string.minute);
                    // Each unit label is styled as the one character at its index, and the digits
                    // between labels get the number style, so the unit strings are expected to be
                    // single characters.
                    int dayPostion = time.indexOf(context.getString(R.string.day));
                    int hourPosition = time.indexOf(context.getString(R.string.try_hour));
                    int minPostion = time.indexOf(context.getString(R.string.minute));
                    SpannableString timeSpan = new SpannableString(time);
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_num_style), 0,
                            dayPostion, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_text_style),
                            dayPostion, dayPostion + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_num_style),
                            dayPostion + 1, hourPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_text_style),
                            hourPosition, hourPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_num_style),
                            hourPosition + 1, minPostion, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_text_style),
                            minPostion, minPostion + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.timeText.setText(timeSpan);
                } else if (checkoutTime > 0) {
                    // 计算倒数的天数、小时数、分钟数、秒数
                    long day = checkoutTime / 86400000;
                    // For under a day, 3725000 ms gives hour 1, minute 62-60=2 and second
                    // 3725-3600-120=5. A zero hour or minute is left out of the text.
                    long hour = (checkoutTime / 3600000) - 24 * day;
                    long min = (checkoutTime / 60000) - 24 * day * 60 - 60 * hour;
                    long second = (checkoutTime / 1000) - day * 24 * 60 * 60 - 60 * hour * 60 - 60
                            * min;
                    String time = new String();

                    if (hour > 0) {
                        time += hour + context.getString(R.string.try_hour);
                    }

                    if (min > 0) {
                        time += min + context.getString(R.string.minute);
                    }

                    time += second + context.getString(R.string.second);

                    int hourPosition = time.indexOf(context.getString(R.string.try_hour));
                    int minPostion = time.indexOf(context.getString(R.string.minute));
                    int secondPosition = time.indexOf(context.getString(R.string.second));
                    SpannableString timeSpan = new SpannableString(time);
                    // Spans are added only for labels that are present. With no hour label
                    // hourPosition is -1, so the minute number span starts at hourPosition + 1 =
                    // 0.
                    if (hourPosition != -1) {
                        timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_num_style),
                                0, hourPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_text_style),
                                hourPosition, hourPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (minPostion != -1) {
                        timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_num_style),
                                hourPosition + 1, minPostion, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_text_style),
                                minPostion, minPostion + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_num_style),
                            minPostion + 1, secondPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSpan.setSpan(new TextAppearanceSpan(context, R.style.try_time_text_style),
                            secondPosition, secondPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tryOver.setVisibility(View.GONE);
                    // 对计时的时间进行颜色切换
                    if (endTime - serverTime < 43200000) {
                        holder.timeBg.setVisibility(View.GONE);
                        holder.timeOverplusBg.setVisibility(View.VISIBLE);

                    } else {
                        holder.timeBg.setVisibility(View.VISIBLE);
                        holder.timeOverplusBg.setVisibility(View.GONE);
                    }

                    holder.timeText.setText(timeSpan);
                }

            }
        }

        // The time view carries the item's cid, so a receiver can tell which item a recycled view
        // currently shows.
        holder.timeText.setTag(items.get(position).getCid());

        holder.feedbackButton
                .setOnClickListener(new FreeProductFeedbackClickListener(this, position));

        // Called on every bind, so changeListener must be set.
        changeListener.onTimeViewBound(holder.timeText);

        // Listeners are recreated on each bind so they hold this bind's position rather than one
        // from the view's previous item.
        convertView.setOnClickListener(new FreeProductClickListener(this, position));

        holder.applyTryButton.setOnClickListener(new FreeProductApplyClickListener(this,
                position));

        return convertView;
    }

    /**
     * Returns early when the parent, URL or image view is missing. Otherwise it builds an
     * ImageInfo with the same settings as the preview screen, adds the row position, and asks the
     * cache.
     */
    private void loadImage(int i, ViewGroup parent, String url, ImageView iv) {
        if (parent == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            return;
        }

        if (iv == null) {
            return;
        }
        if (imageCache != null) {
            String cacheId = MD5Utils.md5OfBytes(url.getBytes());
            if (cacheId != null && cacheId.length() != 0) {
                ImageInfo cache = new ImageInfo();
                cache.setId(cacheId);
                cache.setImageUrl(url);
                cache.setFormat(Bitmap.CompressFormat.JPEG);
                cache.setQuality(100);
                cache.setSample(false);
                cache.setPosition(i);
                // The listener receives the parent cast to ListView, so this adapter must be
                // attached to a ListView.
                cache.setListener(new ProbationImageLoadListener(this, (ListView) parent, iv));

                Bitmap bitmap = imageCache.getBitmap(cache);
                // Set even when the result is null, so a cache miss clears whatever image the
                // recycled view still held.
                iv.setImageBitmap(bitmap);
            }
        }
    }

    OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        clickListener = l;
    }

    /**
     * Implemented by the list's owner to receive row taps by position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * onTimeViewBound receives each countdown view as it is bound; onItemChanged takes a row
     * position.
     */
    public interface OnItemChangeListener {
        void onTimeViewBound(TextView view);

        void onItemChanged(int position);
    }
}
