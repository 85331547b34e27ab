/*
 * Android list adapter that shows one row per CourseCategory: the category name above a vertical
 * LinearLayout built from that category's Detail entries. getView inflates or recycles a row
 * through ViewHolder, setConvertView binds the name, and fillItemLayout rebuilds the inner layout
 * on every bind. It picks a builder by styleType: a horizontal card strip (fillRowLayout), a
 * full-width cover card (buildCoverLayout), or one normal item (buildLiveItem or buildWeikeLayout,
 * chosen by assoType). Clicks reach the AdapterCallBack given to setAdatperCallBack, mostly
 * through itemAction's assoType switch, and do nothing while no callback is set.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.CourseCategory;
import quanedor.xinweitech.cn.yj.model.data.Course;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class CourseAdapter extends BaseAdapter {

    /**
     * Course.assoType values. fillItemLayout only builds normal items for LIVE, SERIES,
     * WORD_THEORY and LIGONG_THEORY, while itemAction also routes TRAIN and WEBVIEW.
     */
    public static final int COURSE_TYPE_WEBVIEW = -1;
    public static final int COURSE_TYPE_LIVE = 0;
    public static final int COURSE_TYPE_SERIES = 1;//系列微课
    public static final int COURSE_TYPE_WORD_THEORY = 2;//文字理论
    public static final int COURSE_TYPE_LIGONG_THEORY = 3;//理工文化课
    public static final int COURSE_TYPE_TRAIN = 4;//视唱练耳

    /**
     * Held by reference, not copied. It is null until setData, and getCount then reports 0 so the
     * list asks for no views.
     */
    private List<CourseCategory> mItems;

    /**
     * CourseCategory.Detail.styleType values. fillItemLayout adds no view for a detail whose
     * styleType is any other value.
     */
    public static final int STYLE_TYPE_NORMAL = 0;//常规排版
    public static final int STYLE_TYPE_ROW = 1;//旋转木马
    public static final int STYLE_TYPE_COVER = 2;//覆盖式推广

    LayoutInflater mInflater;
    /**
     * Strings and pixel sizes are resolved when the adapter is constructed, so BaseApplication
     * must already hold its context and resources by then.
     */
    String playCountStr = BaseApplication.getResString(R.string.weike_detail_view_count);
    String rmbStr = BaseApplication.getResString(R.string.coupon_price);
    /**
     * 12dp side margin and 15dp bottom margin, converted to pixels once and used by the strip and
     * cover blocks.
     */
    int marginLeft = CommonUtil.dip2px(12f);
    int marginBottom = CommonUtil.dip2px(15f);
    /**
     * Format string filled with course.signNum in buildLiveItem.
     */
    String applyStr;

    public CourseAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
        applyStr = BaseApplication.getResString(R.string.header_apply_count);

    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Always notifies the list view after replacing the data.
     */
    public void setData(List<CourseCategory> items) {
        setData(items, true);
    }

    /**
     * With freshen false the list is swapped silently, leaving the caller to call
     * notifyDataSetChanged before the list view reads the new data.
     */
    public void setData(List<CourseCategory> items, boolean freshen) {
        this.mItems = items;
        if (freshen) {
            notifyDataSetChanged();
        }
    }

    public List<CourseCategory> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position outside the list throws from List.get.
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the name view and the inner layout so recycled rows skip findViewById.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row's root layout params from XML are not applied;
            // the lint warning is suppressed for this.
            convertView = mInflater.inflate(R.layout.course_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.course_item_name);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.course_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Holder is null only when a recycled view carries no tag, and that row is then returned
        // unbound.
        if (holder != null) {
            setConvertView(holder, position, convertView);
        }
        return convertView;
    }

    public void setConvertView(ViewHolder holder, int position, View convertView) {
        CourseCategory category = (CourseCategory) getItem(position);
        holder.name.setText(category.name);
        // A null or empty detail list clears the inner layout, so a recycled row does not keep the
        // previous category's blocks.
        if (category.detail != null && category.detail.size() > 0) {
            fillItemLayout(holder.itemLayout, category.detail);
        } else {
            holder.itemLayout.removeAllViews();
        }
    }

    /**
     * Clears and re-inflates every block on each bind. No inner views are reused across binds.
     */
    public void fillItemLayout(LinearLayout layout, List<CourseCategory.Detail> details) {
        layout.removeAllViews();
        boolean isLast;
        int count = details.size();
        for (int i = 0; i < count; i++) {
            CourseCategory.Detail detail = details.get(i);
            isLast = i == count - 1;
            if (detail.styleType == STYLE_TYPE_ROW) {//旋转木马

                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) mInflater.inflate(R.layout.course_row, null);
                fillRowLayout((RelativeLayout) horizontalScrollView.findViewById(R.id.course_row_layout), detail.children);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(marginLeft, 0, marginLeft, 0);
                // Only the last detail in a category gets the 15dp bottom margin, which spaces the
                // category from the next row.
                if (i == count - 1) {
                    params.setMargins(marginLeft, 0, marginLeft, marginBottom);
                }
                layout.addView(horizontalScrollView, params);

            } else if (detail.styleType == STYLE_TYPE_COVER) {//覆盖式推广

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The cover spans the screen minus both side margins, with height a fixed fraction
                // of that width. For example, 1080px at density 3 gives 36px margins, width 1008
                // and height (int)(1008*0.31339)=315.
                params.height = (int) ((BaseApplication.mScreenWidth - marginLeft * 2) * 0.3133903133903134f);
                params.width = BaseApplication.mScreenWidth - marginLeft * 2;
                params.setMargins(marginLeft, 0, marginLeft, 0);
                // Only the first child is shown, so children must hold at least one course or
                // get(0) throws.
                layout.addView(buildCoverLayout(detail.children.get(0)), params);

            } else if (detail.styleType == STYLE_TYPE_NORMAL) {//常规排版

                // A normal-style detail also shows only its first child and needs children to be
                // non-empty.
                final Course course = detail.children.get(0);
                switch (course.assoType) {
                    case COURSE_TYPE_LIVE://直播
                        // Live items get count and index so the last one hides its separator.
                        // Weike items get isLast for the same purpose.
                        layout.addView(buildLiveItem(course, count, i));
                        break;
                    case COURSE_TYPE_SERIES://视频
                        layout.addView(buildWeikeLayout(isLast, course, i));
                        break;
                    case COURSE_TYPE_WORD_THEORY://文字理论
                        layout.addView(buildWeikeLayout(isLast, course, i));
                        break;
                    case COURSE_TYPE_LIGONG_THEORY://理工文化课
                        layout.addView(buildWeikeLayout(isLast, course, i));
                        break;
                }

            }
        }
    }

    //旋转木马
    public void fillRowLayout(RelativeLayout layout, List<Course> courses) {
        layout.removeAllViews();
        int count = courses.size();
        // With one course the card spans the screen minus 24dp (12dp per side). With more, each
        // card is half of screen minus 29dp (24dp plus the 5dp gap), so exactly two fit on screen
        // and the rest scroll.
        int w = BaseApplication.mScreenWidth - CommonUtil.dip2px(24f);
        if (count > 1) {
            w = (BaseApplication.mScreenWidth - CommonUtil.dip2px(29f)) / 2;
        }
        // Keeps a 346:190 aspect. For example, 1080px at density 3 gives w=(1080-87)/2=496 and
        // h=496*190/346=272.
        int h = w * 190 / 346;
        for (int i = 0; i < count; i++) {
            final Course course = courses.get(i);
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.course_row_item, null);
            ImageView image = (ImageView) itemLayout.findViewById(R.id.course_row_item_img);
            ImageView type = (ImageView) itemLayout.findViewById(R.id.course_row_item_tpye);
            TextView name = (TextView) itemLayout.findViewById(R.id.course_row_item_name);

            // vType 1 shows the VIP label and 0 and 2 hide it. Any other value leaves the label as
            // the layout inflates it.
            switch (course.vType) {
                case 0:
                    type.setVisibility(View.GONE);
                    break;
                case 1:
                    type.setVisibility(View.VISIBLE);
                    type.setImageResource(R.drawable.label_vip);
                    break;
                case 2:
                    type.setVisibility(View.GONE);
                    break;
            }
            HttpManager.getInstance().loadCommonImage(image, course.imgIdxName);//加载图片
            name.setText(course.title);
            // Ids run 1..count so the RIGHT_OF rule below can name the previous card by id i. For
            // the first card the anchor id is 0, which RelativeLayout treats as no anchor, so that
            // card sits at the left edge.
            itemLayout.setId(i + 1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            // The 5dp gap before every card after the first matches the extra 5dp taken out in the
            // width formula.
            if (i > 0) {
                params.setMargins(CommonUtil.dip2px(5f), 0, 0, 0);
            }
            // 排在前一项（id 为 i）的右侧
            params.addRule(RelativeLayout.RIGHT_OF, i);
            layout.addView(itemLayout, params);

            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemAction(course);
                }
            });
        }
    }

    //覆盖式推广
    public RelativeLayout buildCoverLayout(final Course course) {
        // Builds a standalone cover card whose click goes through itemAction like the strip cards.
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.course_cover_item, null);
        RoundedImageView coverImg = (RoundedImageView) layout.findViewById(R.id.course_cover_item_img);
        TextView name = (TextView) layout.findViewById(R.id.course_cover_item_name);
        TextView summary = (TextView) layout.findViewById(R.id.course_cover_item_summary);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemAction(course);
            }
        });
        HttpManager.getInstance().loadCommonImage(coverImg, course.imgIdxName);//加载图片
        // Webview-type covers leave the name view as the layout inflates it. All other types show
        // the title.
        if (course.assoType != COURSE_TYPE_WEBVIEW) {
            name.setText(course.title);
        }
        summary.setText(course.summary);
        return layout;
    }

    /**
     * Does nothing when no callback is set or when assoType matches none of the constants.
     * LIGONG_THEORY shares onWordClick with WORD_THEORY.
     */
    public void itemAction(Course course) {
        if (mActionCallBack != null) {
            switch (course.assoType) {
                case COURSE_TYPE_LIVE://直播--直播间
                    mActionCallBack.onLiveClick(course);
                    break;
                case COURSE_TYPE_SERIES://视频--系列微课
                    mActionCallBack.onWeikeClick(course);
                    break;
                case COURSE_TYPE_WORD_THEORY://文字理论
                    mActionCallBack.onWordClick(course);
                    break;
                case COURSE_TYPE_TRAIN://视唱练耳
                    mActionCallBack.onWeTrainClick(course);
                    break;
                case COURSE_TYPE_LIGONG_THEORY://理工文化课
                    mActionCallBack.onWordClick(course);
                    break;
                case COURSE_TYPE_WEBVIEW://webview
                    mActionCallBack.onWebviewClick(course);
                    break;
            }
        }
    }

    public RelativeLayout buildLiveItem(final Course course, int count, int i) {
        RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(
                R.layout.course_video_header, null);
        RoundedImageView image = (RoundedImageView) itemLayout.findViewById(R.id.course_video_header_img);
        TextView name = (TextView) itemLayout.findViewById(R.id.course_video_header_name);
        TextView teacher = (TextView) itemLayout.findViewById(R.id.course_video_header_teacher);
        TextView currPrice = (TextView) itemLayout.findViewById(R.id.course_video_header_currprice);
        TextView oriPrice = (TextView) itemLayout.findViewById(R.id.course_video_header_oriprice);
        TextView vipPrice = (TextView) itemLayout.findViewById(R.id.course_video_header_vipprice);
        TextView vipPricePre = (TextView) itemLayout.findViewById(R.id.course_video_header_vipprice_pre);
        TextView free = (TextView) itemLayout.findViewById(R.id.course_video_header_free);
        TextView limitCount = (TextView) itemLayout.findViewById(R.id.course_video_header_limit_count);
        TextView limitTime = (TextView) itemLayout.findViewById(R.id.course_video_header_limit_time);
        TextView time = (TextView) itemLayout.findViewById(R.id.course_video_header_count);
        TextView applyCount = (TextView) itemLayout.findViewById(R.id.course_video_header_apply_count);
        View sp = itemLayout.findViewById(R.id.course_video_header_sp);
        ImageView status = (ImageView) itemLayout.findViewById(R.id.course_video_header_status);
        // The image is 320 units wide scaled by mUIScale, with a 320:200 aspect. For example,
        // mUIScale 1.5 gives 480x300.
        int width = (int) (320 * BaseApplication.mUIScale);
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = width * 200 / 320;
        // Only the first item in a category gets the 12dp left margin on its image.
        if (i == 0) {
            ((RelativeLayout.LayoutParams) image.getLayoutParams()).setMargins(CommonUtil.dip2px(12f), 0, 0, 0);
        }

        // The limit labels are shown only when data is present. Because the view is freshly
        // inflated each time, no visibility from an earlier course carries over.
        if (course.limBmNum != 0) {//限xx人报名
            limitCount.setVisibility(View.VISIBLE);
            limitCount.setText("限" + course.limBmNum + "人报名");
        }

        if (!TextUtils.isEmpty(course.limWord)) {//限时优惠
            limitTime.setVisibility(View.VISIBLE);
            limitTime.setText(course.limWord);
        }

        // The separator below the item is hidden only for the last detail in the category.
        if (i == count - 1) {
            sp.setVisibility(View.GONE);
        } else {
            sp.setVisibility(View.VISIBLE);
        }

        // This empty listener is replaced further down, because a view keeps only the last
        // listener set.
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        HttpManager.getInstance().loadCommonImage(image, course.imgIdxName);//加载图片
        name.setText(course.title);
        if (course.teachers != null && course.teachers.size() > 0) {
            // Only the first teacher is shown, prefixed with a dash.
            teacher.setText("-" + course.teachers.get(0).userName);
        }
        // vType 0 shows the free label and hides the other price views. Otherwise a zero current
        // or original price shows empty text, a zero VIP price shows the free label, and a missing
        // price object hides all price views.
        if (course.vType == 0) {//免费
            currPrice.setText(R.string.free);
            oriPrice.setVisibility(View.GONE);
            vipPrice.setVisibility(View.GONE);
            vipPricePre.setVisibility(View.GONE);
        } else {
            if (course.price != null) {
                if (course.price.currPrice == 0) {
                    currPrice.setText("");
                } else {
                    currPrice.setText(rmbStr + CommonUtil.formatPriceToString(course.price.currPrice));
                }

                if (course.price.oriPrice == 0) {
                    oriPrice.setText("");
                } else {
                    // Passes spannableStrike the full "/" + currency + price text together with
                    // the same text without the leading slash.
                    oriPrice.setText(CommonUtil.spannableStrike("/"
                            + rmbStr + CommonUtil.formatPriceToString(course.price.oriPrice),
                            rmbStr + CommonUtil.formatPriceToString(course.price.oriPrice)));
                }

                if (course.price.vipPrice == 0) {
                    vipPrice.setText(R.string.free);
                } else {
                    vipPrice.setText(rmbStr + CommonUtil.formatPriceToString(course.price.vipPrice));
                }
            } else {
                currPrice.setVisibility(View.GONE);
                oriPrice.setVisibility(View.GONE);
                vipPrice.setVisibility(View.GONE);
                vipPricePre.setVisibility(View.GONE);
            }
        }

        // Builds "start-end  N" + the lesson-count suffix and passes spannableColor the "  N" part
        // together with the light-blue colour.
        time.setText(CommonUtil.spannableColor(R.color.text_light_blue, course.startTime + "-" + course.endTime + "  "
                        + course.classHour + BaseApplication.getResString(R.string.live_item_count),
                "  " + course.classHour));

        applyCount.setText(String.format(applyStr, course.signNum));

        // Unlike the other builders, live items call onLiveClick directly rather than going
        // through itemAction, whatever the course's assoType.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onLiveClick(course);
                }
            }
        });
        return itemLayout;
    }

    public RelativeLayout buildWeikeLayout(boolean isLast, final Course course, int i) {
        RelativeLayout itemLayout = (RelativeLayout) mInflater
                .inflate(R.layout.weike_list_item, null);
        RelativeLayout layout = (RelativeLayout) itemLayout
                .findViewById(R.id.weike_list_item_rly);
        RoundedImageView image = (RoundedImageView) itemLayout
                .findViewById(R.id.weike_list_item_pic);
        ImageView type = (ImageView) itemLayout
                .findViewById(R.id.weike_list_item_type);
        ImageView videoImg = (ImageView) itemLayout.findViewById(R.id.weike_list_item_video_icon);
        TextView title = (TextView) itemLayout
                .findViewById(R.id.weike_list_item_title);
        TextView purpose = (TextView) itemLayout
                .findViewById(R.id.weike_list_item_summary);
        TextView count = (TextView) itemLayout
                .findViewById(R.id.weike_list_item_view_count);
        TextView currPrice = (TextView) itemLayout.findViewById(R.id.weike_list_item_currprice);
        TextView vipPricePre = (TextView) itemLayout.findViewById(R.id.weike_list_item_vipprice_pre);
        TextView vipPrice = (TextView) itemLayout.findViewById(R.id.weike_list_item_vipprice);
        TextView classSp = (TextView) itemLayout.findViewById(R.id.weike_list_item_class_sp);
        TextView classCount = (TextView) itemLayout.findViewById(R.id.weike_list_item_class_count);
        View sp = itemLayout.findViewById(R.id.weike_list_item_sp);

        // The outer image frame is 234 units wide scaled by mUIScale, with a 234:140 aspect. For
        // example, mUIScale 1.5 gives 351x210.
        int width = (int) (234 * BaseApplication.mUIScale);
        layout.getLayoutParams().width = width;
        layout.getLayoutParams().height = width * 140 / 234;
        // The first item's 12dp left margin is set on the image, while the size above goes on its
        // enclosing layout.
        if (i == 0) {
            ((RelativeLayout.LayoutParams) image.getLayoutParams()).setMargins(CommonUtil.dip2px(12f), 0, 0, 0);
        }
        // The VIP price, its prefix and the class separator are hidden for every weike item,
        // whatever the course's price.
        vipPricePre.setVisibility(View.GONE);
        classSp.setVisibility(View.GONE);
        vipPrice.setVisibility(View.GONE);

        // Lesson count followed by the "节" suffix.
        classCount.setText(course.classHour + "节");
        switch (course.vType) {
            case 0:
                type.setVisibility(View.GONE);
                break;
            case 1:
                type.setVisibility(View.VISIBLE);
                type.setImageResource(R.drawable.label_vip);
                break;
            case 2:
                type.setVisibility(View.GONE);
                break;
        }

        // Replaced by the listener set further down. The later one checks the callback first,
        // although itemAction checks it as well.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemAction(course);
            }
        });
        title.setText(course.title);
        purpose.setText(course.summary);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sp
                .getLayoutParams();
        // A separator height of 0 hides it below the last item; other items get a 1px line.
        if (isLast) {
            params.height = 0;
        } else {
            params.height = 1;
        }
        HttpManager.getInstance().loadCommonImage(image, course.imgIdxName);//加载图片
        // Play count followed by a fixed "人学过" suffix rather than the playCountStr resource.
        count.setText(String.valueOf(course.playNum) + "人学过");
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    itemAction(course);
                }
            }
        });
        return itemLayout;
    }

    /**
     * Null until setAdatperCallBack is called. Every click path checks for null before using it.
     */
    AdapterCallBack mActionCallBack;

    public void setAdatperCallBack(AdapterCallBack callback) {
        this.mActionCallBack = callback;
    }

    /**
     * Receives clicks routed by assoType. Word-theory and LIGONG_THEORY courses both arrive at
     * onWordClick.
     */
    public interface AdapterCallBack {
        public void onWeikeClick(Course course);

        public void onLiveClick(Course course);

        public void onWordClick(Course course);

        public void onWeTrainClick(Course course);

        public void onWebviewClick(Course course);
    }

    /**
     * Only name and itemLayout are filled in getView. sp is never assigned there.
     */
    static class ViewHolder {
        TextView name;
        LinearLayout itemLayout;
        public View sp;
    }
}
