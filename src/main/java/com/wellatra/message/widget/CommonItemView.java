/*
 * Builds one row of a message list as a vertical LinearLayout of stacked sections: a date or
 * spacer strip, a title, a goods list, label/value content rows, a footer block for three module
 * types, and a button bar. init creates the section containers and their child views from the
 * CommonVO held at construction, so the number of goods, content and button views starts from that
 * VO. bindView then pushes the current VO's data into them through each nested helper's static
 * update, which grows or shrinks the goods and content views to match the VO's lists. The nested
 * helper classes only hold widget references for one section. Click handlers reach the host only
 * when the Context is a CommonListActivity, passing the row position given to bindView.
 */
package com.wellatra.message.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.HtmlUtil;
import com.wellatra.message.R;
import com.wellatra.message.activity.CommonListActivity;
import com.wellatra.message.utils.MessageIntentUtils;
import com.wellatra.message.vo.CommonVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 消息列表的item页主要分为五部分，线条、标题、商品列表、文本内容、按钮
 *
 */
public class CommonItemView extends LinearLayout {

    /**
     * Set only by init, and only when a CommonVO was present; bindView hands it to every section
     * update.
     */
    private Context mContext;
    /**
     * Content row views, one per content entry at build time; ContentView.update adds or removes
     * entries so this list and llContent's rows stay the same length as the data.
     */
    private ArrayList<ContentView> mContentViews;
    /**
     * Goods views in display order; stays null when init saw no goods, and GoodsView.update then
     * returns without adding any.
     */
    private ArrayList<GoodsView> mGoodsViews;

    /**
     * Section containers, added to this view by init in the order line, title, goods, content,
     * footer, then button; each is full width and wraps its content height.
     */
    private LinearLayout llLine;
    private LinearLayout llTitle;
    private LinearLayout llGoods;
    private LinearLayout llContent;
    private LinearLayout llButton;
    /**
     * Holds the footer view for the "wellatra", "dmdrecharge" and "dmdconsume" module types, on a
     * color_f4 background.
     */
    private LinearLayout llWellatraMessage;

    /**
     * Data behind the row. The VO present when init runs decides which views are built; setting it
     * later only changes what the next bindView draws.
     */
    private CommonVO mCommonVO;
    /**
     * Created by init when the VO has buttons, or on first need by ButtonView.update through
     * addButtonView, which stores it here so later binds reuse it.
     */
    private ButtonView mButtonView;
    private WellatraMessageView mWellatraMessageView;
    private TitleView mTitleView;
    private DivisionLineView mDivisionLineView;
    /**
     * Pixel sizes of 12dp and 10dp, static and so shared by all rows; init recomputes them before
     * anything reads them, and ContentView.create and DivisionLineView.create use them for padding
     * and the spacer height.
     */
    private static int dp12;
    private static int dp10;

    /**
     * Does not rebuild child views; it only replaces the data, so bindView must be called
     * afterwards to show it.
     */
    public void setCommonVO(CommonVO mCommonVO) {
        this.mCommonVO = mCommonVO;
    }

    /**
     * No VO and no init call, so the view stays an empty LinearLayout.
     */
    public CommonItemView(Context context) {
        super(context);
    }

    /**
     * The VO is assigned before init because init returns at once when it is null.
     */
    public CommonItemView(Context context, CommonVO mCommonVO) {
        super(context);
        this.mCommonVO = mCommonVO;
        init(context, null);
    }


    /**
     * mCommonVO is still null here, so init returns without building any section.
     */
    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Same as the VO constructor but also passes the XML attributes to the superclass.
     */
    public CommonItemView(Context context, AttributeSet attrs, CommonVO commonVO) {
        super(context, attrs);
        mCommonVO = commonVO;
        init(context, attrs);
    }

    /**
     * As with the AttributeSet constructor, no VO is set, so init builds nothing.
     */
    public CommonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Builds the section skeleton once per view. After the five containers, the root may get a
     * divider after the content rows, and llButton is appended last so the buttons stay at the
     * bottom.
     */
    private void init(final Context context, AttributeSet attrs) {
        if (mCommonVO == null) {
            return;
        }
        mContext = context;
        // Set before DivisionLineView.create and ContentView.createList run, since both read these
        // statics.
        dp12 = DisplayUtils.dip2px(context, 12);
        dp10 = DisplayUtils.dip2px(context, 10);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        llGoods = new LinearLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitting the children.
        llGoods.setLayoutParams(new LayoutParams(-1, -2));
        llGoods.setOrientation(VERTICAL);

        llContent = new LinearLayout(context);
        llContent.setLayoutParams(new LayoutParams(-1, -2));
        llContent.setOrientation(LinearLayout.VERTICAL);

        llWellatraMessage = new LinearLayout(context);
        llWellatraMessage.setLayoutParams(new LayoutParams(-1, -2));
        llWellatraMessage.setOrientation(LinearLayout.VERTICAL);
        llWellatraMessage.setBackgroundColor(context.getResources().getColor(R.color.color_f4));

        llTitle = new LinearLayout(context);
        llTitle.setLayoutParams(new LayoutParams(-1, -2));
        llTitle.setOrientation(VERTICAL);

        llButton = new LinearLayout(context);
        llButton.setLayoutParams(new LayoutParams(-1, -2));
        llButton.setOrientation(VERTICAL);

        llLine = new LinearLayout(context);
        llLine.setLayoutParams(new LayoutParams(-1, -2));
        llLine.setOrientation(VERTICAL);

        // This add order fixes the vertical order of the sections; bindView's updates fill these
        // containers in place and never reorder them.
        addView(llLine);
        addView(llTitle);
        addView(llGoods);
        addView(llContent);
        addView(llWellatraMessage);
        /***Line部分*****/
        if (mCommonVO != null) {
            // The date or spacer strip is built for every row that has a VO.
            mDivisionLineView = DivisionLineView.create(context, mCommonVO);
            llLine.addView(mDivisionLineView.rootView);
        }
        /***商品部分*****/
        if (mCommonVO.goodsVOs != null && mCommonVO.goodsVOs.size() > 0) {
            // Goods views alternate with 2.5dp white dividers, one fewer divider than views: for 3
            // goods llGoods holds goods, divider, goods, divider, goods. GoodsView.update relies
            // on every view after the first having its divider just before it.
            int size = mCommonVO.goodsVOs.size();
            mGoodsViews = GoodsView.createList(context, size);
            for (int i = 0; i < size; i++) {
                llGoods.addView(mGoodsViews.get(i).rootView);
                if (i < size - 1) {
                    llGoods.addView(createDivideView(context, true));
                }
            }
        }
        /***文本详情部分*****/
        if (mCommonVO.contentVOs != null && mCommonVO.contentVOs.size() > 0) {
            int size = mCommonVO.contentVOs.size();
            mContentViews = ContentView.createList(context, size);
            for (int i = 0; i < size; i++) {
                // Without goods, a 0.5dp divider leads llContent to separate the rows from the
                // section above; with goods no divider is added here.
                if (i == 0 && !mCommonVO.isHasGoods()) {
                    llContent.addView(createDivideView(context, false));
                }
                llContent.addView(mContentViews.get(i).container);
                // After the last row, a 0.5dp divider with a 10dp top margin goes into the root,
                // not llContent, so it lands after the footer container and before llButton.
                if (i == size - 1) {
                    addView(createDivideView(context, false, dp10));
                }
            }
        }
        /***标题部分*****/
        if (StringUtils.isEqual(mCommonVO.moduleType, "wellatra") || (StringUtils.isEqual(mCommonVO.moduleType, "dmdrecharge") || StringUtils.isEqual(mCommonVO.moduleType, "dmdconsume"))) {
            mWellatraMessageView = WellatraMessageView.create(context);
            llWellatraMessage.addView(mWellatraMessageView.rootView);
        } else {
            mTitleView = TitleView.create(context);
            llTitle.addView(createDivideView(context, false));
            llTitle.addView(mTitleView.rootView);
        }
        /***按钮部分*****/
        addView(llButton);
        // With no buttons no ButtonView is built here; ButtonView.update creates one on the first
        // bind that has a non-null button list.
        if (mCommonVO.buttonVOs != null && mCommonVO.buttonVOs.size() > 0) {
            int size = mCommonVO.buttonVOs.size();
            mButtonView = this.addButtonView(size, context);
        }
    }

    /**
     * Inflates a bar laid out for size buttons, appends it and a 0.5dp divider to llButton, and
     * stores it in mButtonView so bindView reuses it; each call appends another bar.
     */
    public ButtonView addButtonView(final int size, final Context context) {

        mButtonView = ButtonView.create(context, size);//oneButton 使用twoButton样式
        llButton.addView(mButtonView.rootView);
        //按钮与下方分割线
        llButton.addView(createDivideView(context, false));

        return mButtonView;
    }

    /**
     * Returns at once when no VO is set. Otherwise refreshes every section from mCommonVO;
     * position is captured by the button and footer click handlers and handed back to
     * CommonListActivity.onButtonClick.
     */
    public void bindView(final int position) {
        if (mCommonVO == null) {
            return;
        }
        DivisionLineView.update(mContext, mDivisionLineView, mCommonVO);
        TitleView.update(mContext, llTitle, mTitleView, mCommonVO);
        GoodsView.update(mContext, llGoods, mGoodsViews, mCommonVO.goodsVOs);
        ButtonView.update(mContext, mButtonView, mCommonVO.buttonVOs, position, this);
        ContentView.update(mContext, llContent, mContentViews, mCommonVO.contentVOs, mCommonVO);
        WellatraMessageView.update(mContext, mWellatraMessageView, llWellatraMessage, mCommonVO, position);
    }

    /**
     * 创建分割线
     *
     * @param isGoodsDivide 是否是商品列表的分割线
     * @return 分割线控件
     */
    private static View createDivideView(final Context cn, boolean isGoodsDivide) {
        // A topMargin of 0 puts the divider directly under the previous view.
        return createDivideView(cn, isGoodsDivide, 0);
    }

    /**
     * 创建分割线
     *
     * @param isGoodsDivide 是否是商品列表的分割线
     * @param topMargin     距离上方的间隙
     * @return 分割线控件
     */
    private static View createDivideView(final Context mContext, boolean isGoodsDivide, int topMargin) {
        // Both branches create a new full-width View; goods dividers are 2.5dp and white, all
        // others 0.5dp in color_dd.
        View view = null;
        if (isGoodsDivide) {
            view = new View(mContext);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            LayoutParams layoutParams = new LayoutParams(-1, DisplayUtils.dip2px(mContext, 2.5));
            layoutParams.topMargin = topMargin;
            view.setLayoutParams(layoutParams);
        } else {
            view = new View(mContext);
            LayoutParams layoutParams = new LayoutParams(-1, DisplayUtils.dip2px(mContext, 0.5));
            view.setLayoutParams(layoutParams);
            layoutParams.topMargin = topMargin;
            view.setBackgroundColor(mContext.getResources().getColor(R.color.color_dd));
        }
        return view;
    }

    /**
     * Top strip of a row: a TextView that shows pushTime as a centered date, or an empty strip
     * dp10 high in color_f2 when no date is shown.
     */
    public static class DivisionLineView {
        private TextView textView;
        private View rootView;

        public static DivisionLineView create(final Context context, CommonVO commonVO) {
            boolean isShowDate = commonVO.isShowDate();
            DivisionLineView divisionLineView = new DivisionLineView();
            divisionLineView.textView = new TextView(context);
            // Height is chosen once here: wrap content when the date is shown, a fixed dp10
            // otherwise.
            divisionLineView.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isShowDate ? ViewGroup.LayoutParams.WRAP_CONTENT : dp10));
            divisionLineView.textView.setBackgroundColor(context.getResources().getColor(R.color.color_f2));
            // Centering, padding and gray 12sp text are applied only when the date shows and
            // pushTime is not empty; with isShowDate true but no pushTime the strip wraps an empty
            // text.
            if (isShowDate && !StringUtils.isEmpty(commonVO.pushTime)) {
                divisionLineView.textView.setGravity(Gravity.CENTER_HORIZONTAL);
                divisionLineView.textView.setText(commonVO.pushTime);
                int tbPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.page_padding_level_six);
                int tbPaddingBottom = context.getResources().getDimensionPixelOffset(R.dimen.page_padding_level_ten);
                divisionLineView.textView.setPadding(0, tbPaddingTop, 0, tbPaddingBottom);
                divisionLineView.textView.setTextSize(12);
                divisionLineView.textView.setTextColor(context.getResources().getColor(R.color.btn_gray_normal));
            }
            divisionLineView.rootView = divisionLineView.textView;

            return divisionLineView;
        }

        /**
         * Only the text changes here; height, padding and styling chosen in create stay as built,
         * so a recycled row keeps its original strip shape. When no date should show, the text is
         * cleared rather than the view hidden.
         */
        public static void update(final Context mContext, final DivisionLineView divisionLineView, CommonVO commonVO) {
            if (commonVO.isShowDate() && !StringUtils.isEmpty(commonVO.pushTime)) {
                divisionLineView.textView.setText(commonVO.pushTime);
            } else {
                divisionLineView.textView.setText("");
            }
        }
    }

    /**
     * Wraps the inflated item_common_title layout with its title, status and read-mark TextViews.
     */
    public static class TitleView {
        private TextView titleView;
        private TextView statusView;
        private TextView readView;
        private View rootView;

        /**
         * Returns null for a null Context; otherwise inflates a new layout.
         */
        public static TitleView create(Context context) {
            return context == null ? null : createWithView(context, null);
        }

        /**
         * With a non-null view, binds the TextViews of that existing layout instead of inflating,
         * which is how update reuses the title already in llTitle.
         */
        public static TitleView createWithView(Context context, View view) {
            TitleView vo = null;
            if (context == null) {
                return vo;
            }
            vo = new TitleView();
            vo.rootView = view == null ? View.inflate(context, R.layout.item_common_title, null) : view;
            vo.titleView = (TextView) vo.rootView.findViewById(R.id.tvTitle);
            vo.statusView = (TextView) vo.rootView.findViewById(R.id.tvStatus);
            vo.readView = (TextView) vo.rootView.findViewById(R.id.tv_isRead);
            return vo;
        }

        /**
         * Returns without work when init built no TitleView, so a row first built for a footer
         * type never gains a title here. The TitleView passed in only acts as that check; the
         * views written to are looked up again from llTitle.
         */
        public static void update(final Context context, LinearLayout llTitle, TitleView vo, CommonVO commonVO) {
            if (vo == null || commonVO == null) {
                return;
            }
            // A "wellatra" item keeps no title, so any title views left from a recycled item are
            // removed.
            if (StringUtils.isEqual(commonVO.moduleType, "wellatra")) {
                if (llTitle != null) {
                    llTitle.removeAllViews();
                }
            } else {
                if (llTitle != null) {
                    int count = llTitle.getChildCount();
                    // An empty llTitle, as left by an earlier "wellatra" bind, is rebuilt as
                    // divider then title.
                    if (count <= 0) {
                        vo = TitleView.create(context);
                        llTitle.addView(createDivideView(context, false));
                        llTitle.addView(vo.rootView);
                    } else {
                        // llTitle holds [divider, title] as init builds it, so the title view is
                        // child 1. When llTitle starts empty, the divider and the title are both
                        // added again in that order.
                        vo = TitleView.createWithView(context, llTitle.getChildAt(1));
                    }
                    vo.titleView.setText(commonVO.title);
                    // The status is rendered as HTML; the title is plain text.
                    vo.statusView.setText(HtmlUtil.fromHtml(commonVO.state));
                    // The read mark shows only for the listed module types and only while deal is
                    // false; every other type hides it.
                    vo.readView.setVisibility((StringUtils.isOneOf(commonVO.moduleType, "wporder", "wpreturnorder", "wellatra", "kld", "ztorder", "kldreturnorder", "newappointment"
                            , "wzx", "dmdorder"))
                            && !commonVO.deal ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Footer block for the three footer module types; wraps item_wellatra_message_footer with its
     * title, detail text, read mark and a clickable detail area.
     */
    public static class WellatraMessageView {
        private TextView titleView;
        private TextView detailView;
        private TextView readView;
        private View rootView;
        private RelativeLayout detailLayout;

        public static WellatraMessageView create(Context context) {
            return context == null ? null : createWithView(context, null);
        }

        public static WellatraMessageView createWithView(Context context, View view) {
            WellatraMessageView vo = null;
            if (context == null) {
                return vo;
            }
            vo = new WellatraMessageView();
            vo.rootView = view == null ? View.inflate(context, R.layout.item_wellatra_message_footer, null) : view;

            LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 20 raw pixels, not converted from dp, so their visible size varies with
            // screen density.
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            vo.rootView.setLayoutParams(layoutParams);
            vo.titleView = (TextView) vo.rootView.findViewById(R.id.title_textview);
            vo.detailView = (TextView) vo.rootView.findViewById(R.id.detail_textview);
            vo.readView = (TextView) vo.rootView.findViewById(R.id.tv_isRead);
            vo.detailLayout = (RelativeLayout) vo.rootView.findViewById(R.id.rl_detail);
            return vo;
        }

        /**
         * Returns when init built no footer view. Otherwise the footer is looked up again as child
         * 0 of llWellatraMessage, or recreated when that container was emptied by an earlier bind.
         */
        public static void update(final Context context, WellatraMessageView vo, LinearLayout llWellatraMessage, CommonVO commonVO, final int position) {
            if (vo == null || commonVO == null) {
                return;
            }
            // Only "wellatra", "dmdrecharge" and "dmdconsume" keep the footer view. Every other module
            // type empties this container on bind.
            if (StringUtils.isEqual(commonVO.moduleType, "wellatra") || StringUtils.isEqual(commonVO.moduleType, "dmdrecharge") || StringUtils.isEqual(commonVO.moduleType, "dmdconsume")) {
                if (llWellatraMessage != null) {
                    int count = llWellatraMessage.getChildCount();
                    if (count <= 0) {
                        vo = WellatraMessageView.create(context);
                        llWellatraMessage.addView(vo.rootView);
                    } else {
                        // Child 0 is the footer root, as this container holds nothing else.
                        vo = WellatraMessageView.createWithView(context, llWellatraMessage.getChildAt(0));
                    }
                    vo.titleView.setText(commonVO.title);
                    vo.detailView.setText(commonVO.footer);
                    // The read mark is the inverse of deal: shown until the message is dealt with.
                    vo.readView.setVisibility(commonVO.deal ? View.GONE : View.VISIBLE);
                    // A new listener replaces the old one on every bind, so the captured position
                    // matches the current row; the click goes to onButtonClick with null in place
                    // of a ButtonVO.
                    vo.detailLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof CommonListActivity) {
                                CommonListActivity mContext = (CommonListActivity) context;
                                mContext.onButtonClick(position, null);
                            }
                        }
                    });
                }
            } else {
                if (llWellatraMessage != null) {
                    llWellatraMessage.removeAllViews();
                }
            }
        }
    }


    /**
     * One label/value row: a horizontal LinearLayout padded dp12 left and right and dp10 on top,
     * holding two wrap-size 14sp black TextViews.
     */
    public static class ContentView {

        private TextView valueView;
        private TextView labelView;
        private View container;

        public static ContentView create(final Context context) {
            if (context == null) {
                return null;
            }
            ContentView contentView = new ContentView();
            LinearLayout layout = new LinearLayout(context);
            layout.setPadding(dp12, dp10, dp12, 0);
            contentView.container = layout;
            contentView.labelView = new TextView(context);
            contentView.labelView.setTextColor(context.getResources().getColor(R.color.font_black));
            contentView.labelView.setTextSize(14);
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            contentView.labelView.setLayoutParams(layoutParams);
            layout.addView(contentView.labelView);

            contentView.valueView = new TextView(context);
            contentView.valueView.setTextColor(context.getResources().getColor(R.color.font_black));
            contentView.valueView.setTextSize(14);
            LayoutParams vLayoutParams = new LayoutParams(-2, -2);
            contentView.valueView.setLayoutParams(vLayoutParams);
            layout.addView(contentView.valueView);
            return contentView;
        }

        /**
         * Returns null for a null Context, else number new rows; a number of 0 gives an empty
         * list.
         */
        public static ArrayList<ContentView> createList(final Context context, int number) {
            if (context == null) {
                return null;
            }
            ArrayList<ContentView> list = new ArrayList<>();
            for (int i = 0; i < number; i++) {
                list.add(ContentView.create(context));
            }
            return list;
        }

        /**
         * First makes voViews the same length as vos, appending rows to container or removing
         * surplus rows from both; then resets and chooses the container's click target; then fills
         * each row. Returns at once if context, vos or voViews is null.
         */
        public static void update(final Context context, ViewGroup container, ArrayList<ContentView> voViews, ArrayList<CommonVO.ContentVO> vos, final CommonVO commonVO) {
            if (context == null || vos == null || voViews == null) {
                return;
            }
            int voViewSize = voViews.size();
            if (voViewSize < vos.size()) {
                // Adds vos.size() - voViewSize rows: with 2 views and 5 entries, 3 rows are
                // appended at the end of container.
                for (int i = 0; i < vos.size() - voViewSize; i++) {
                    ContentView contentView = ContentView.create(context);
                    voViews.add(contentView);
                    container.addView(contentView.container);
                }
            } else if (voViewSize > vos.size()) {
                // The i++, i-- pair keeps i fixed at vos.size() while each pass removes that
                // index, so the list shrinks until its length equals vos.size(): with 4 views and
                // 1 entry, index 1 is removed three times.
                for (int i = vos.size(); i < voViews.size(); i++, i--) {
                    // removeView takes the row's own layout, so a leading divider that init placed
                    // in the container stays.
                    container.removeView(voViews.get(i).container);
                    voViews.remove(i);
                }
            }
            /**绑定数据*/
            final int viewSize = voViews.size();
            if (viewSize > vos.size()) {
                return;
            }
            // Cleared first so a recycled row never keeps the detail link of a module type it no
            // longer has; at most one of the following branches matches, since each tests a
            // different moduleType.
            container.setOnClickListener(null);
            // Each detail link below is attached only when its account permission is set and the
            // host is a CommonListActivity.
            PowerAccountRole accountRole = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
            if (commonVO != null && StringUtils.isEqual(commonVO.moduleType, "appointment") && accountRole != null && accountRole.wangpuSubscribe) {
                if (context instanceof CommonListActivity) {
                    final CommonListActivity mContext = (CommonListActivity) context;
                    container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.openBookDetails(mContext, commonVO.orderId);
                        }
                    });
                }
            }
            if (commonVO != null && StringUtils.isEqual(commonVO.moduleType, "kld") && accountRole != null && accountRole.kldOrder) {
                if (context instanceof CommonListActivity) {
                    final CommonListActivity mContext = (CommonListActivity) context;
                    container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //根据订单类型跳转不同的详情页
                            switch (commonVO.kldType) {
                                case CommonVO.KLD_TYPE_RECEIVABLES:
                                    IntentUtils.openOrderDetail(mContext, commonVO.orderId);
                                    break;
                                case CommonVO.KLD_TYPE_ORDER:
                                    IntentUtils.openOrderDetail(mContext, commonVO.orderId);
                                    break;
                                case CommonVO.KLD_TYPE_RECHARGE:
                                    // For recharge orders the id goes through Long.valueOf first,
                                    // which drops leading zeros ("0042" becomes "42") and throws
                                    // NumberFormatException for a non-numeric id.
                                    IntentUtils.openOrderDetail(mContext, String.valueOf(Long.valueOf(commonVO.orderId).longValue()));
                                    break;
                                case CommonVO.KLD_TYPE_APPOINTMENT:
                                    IntentUtils.openOrderDetail(mContext, commonVO.orderId);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                }
            }
            if (commonVO != null && StringUtils.isEqual(commonVO.moduleType, "kldreturnorder") && accountRole != null && accountRole.kldRightManager) {
                if (context instanceof CommonListActivity) {
                    final CommonListActivity mContext = (CommonListActivity) context;
                    container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageIntentUtils.openKldMaintainRightsDetail(mContext, commonVO.orderNo);
                        }
                    });
                }
            }
            if (commonVO != null && StringUtils.isEqual(commonVO.moduleType, "newappointment") && accountRole != null && accountRole.appReservation) {
                if (context instanceof CommonListActivity) {
                    final CommonListActivity mContext = (CommonListActivity) context;
                    container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.openBookOrderDetail(mContext, commonVO.orderNo);
                        }
                    });
                }
            }
            // The finance link is gated by msAccountInfo.finacialRight of the user info rather
            // than by the account role.
            if (StringUtils.isEqual(commonVO.moduleType, "dmdrecharge") || StringUtils.isEqual(commonVO.moduleType, "dmdconsume")) {
                if (commonVO != null && MCSApplication.getInstance().getUserInfo().msAccountInfo.finacialRight) {
                    if (context instanceof CommonListActivity) {
                        final CommonListActivity mContext = (CommonListActivity) context;
                        container.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.openFinancialDetail(mContext, commonVO.orderId);
                            }
                        });
                    }
                }
            }
            // Rows and entries pair by index; each row is restyled on every pass because a
            // recycled row may have shown another type.
            for (int i = 0; i < viewSize; i++) {
                CommonVO.ContentVO vo = vos.get(i);
                TextView tv = voViews.get(i).valueView;
                TextView tvDes = voViews.get(i).labelView;
                // A switch on a String throws NullPointerException when vo.type is null.
                switch (vo.type) {
                    // Time rows are gray, show the value as plain text, and keep the key as given
                    // with no colon added.
                    case "orderTime":
                        tvDes.setTextColor(context.getResources().getColor(R.color.font_gray));
                        tv.setTextColor(context.getResources().getColor(R.color.font_gray));
                        tv.setOnClickListener(null);
                        tv.setText(vo.value);
                        // An empty key leaves the label with whatever text it held before.
                        if (!TextUtils.isEmpty(vo.key)) {
                            tvDes.setText(vo.key);
                        }
                        break;
                    // Phone rows make the value blue and clickable; a click asks for confirmation
                    // and then dials through IntentUtils.dialPhone, casting the Context to
                    // Activity.
                    case "tel":
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showNoticeWithSure(context, "是否拨打" + vo.value, new DialogUtils.OnDialogSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        IntentUtils.dialPhone((Activity) context, vo.value);
                                    }
                                });

                            }
                        });
                        tvDes.setTextColor(context.getResources().getColor(R.color.font_black));
                        tv.setTextColor(context.getResources().getColor(R.color.font_blue));
                        tv.setText(HtmlUtil.fromHtml(vo.value));
                        if (!TextUtils.isEmpty(vo.key)) {
                            // A full-width colon is appended unless the key already has one: "电话"
                            // becomes "电话：", while "电话：" stays as is.
                            tvDes.setText(vo.key + (vo.key.contains("：") ? "" : "："));
                        }
                        break;
                    // Any other type gets a black label and an HTML-rendered value with no click
                    // action.
                    default:
                        tvDes.setTextColor(context.getResources().getColor(R.color.font_black));
                        tv.setTextColor(context.getResources().getColor(R.color.font_black));
                        tv.setOnClickListener(null);
                        if (!TextUtils.isEmpty(vo.key)) {
                            tvDes.setText(vo.key + (vo.key.contains("：") ? "" : "："));
                        }
                        tv.setText(HtmlUtil.fromHtml(vo.value));
                        break;
                }
            }
        }
    }

    /**
     * 商品列表控件封装类
     */
    public static class GoodsView {
        /**
         * Widget references from the inflated item_common_goods layout: image, name, subtitle and
         * quantity.
         */
        private ImageView imageView;
        private TextView contentView;
        private TextView nameView;
        private TextView numView;
        private View rootView;

        /**
         * Returns null for a null Context; otherwise inflates a new goods row without a parent.
         */
        public static GoodsView create(final Context context) {
            if (context == null) {
                return null;
            }
            GoodsView goodsView = new GoodsView();
            goodsView.rootView = View.inflate(context, R.layout.item_common_goods, null);
            goodsView.imageView = (ImageView) goodsView.rootView.findViewById(R.id.ivGoods);
            goodsView.nameView = (TextView) goodsView.rootView.findViewById(R.id.tvGoodsName);
            goodsView.contentView = (TextView) goodsView.rootView.findViewById(R.id.tvGoodsContent);
            goodsView.numView = (TextView) goodsView.rootView.findViewById(R.id.tvGoosNum);
            return goodsView;
        }

        /**
         * Returns null for a null Context, else number new goods rows; a number of 0 gives an
         * empty list.
         */
        public static ArrayList<GoodsView> createList(final Context context, int number) {
            if (context == null) {
                return null;
            }
            ArrayList<GoodsView> list = new ArrayList<>();
            for (int i = 0; i < number; i++) {
                list.add(GoodsView.create(context));
            }
            return list;
        }

        /**
         * 根据voViews和vos，实例化滚动条中的子项，并且绑定数据*
         */
        public static void update(final Context context, ViewGroup container, ArrayList<GoodsView> goodsViews, ArrayList<CommonVO.GoodsVO> goodsVOs) {
            // Returns without change when init built no goods views, so a row that began with no
            // goods shows none. Otherwise grows or shrinks the views to match goodsVOs and binds
            // each pair by index.
            if (context == null || goodsViews == null || goodsVOs == null) {
                return;
            }
            int goodsViewSize = goodsViews.size();
            if (goodsViewSize < goodsVOs.size()) {//需要增加布局
                // Each added goods view is preceded by a divider, keeping the divider-before-view
                // pattern init set up after the first view.
                for (int i = 0; i < goodsVOs.size() - goodsViewSize; i++) {
                    GoodsView goodsView = GoodsView.create(context);
                    container.addView(createDivideView(context, true));
                    goodsViews.add(goodsView);
                    container.addView(goodsView.rootView);
                }
            } else if (goodsViewSize > goodsVOs.size()) {//需要移除布局
                // i stays at goodsVOs.size() through the i++, i-- pair. Each surplus view's root
                // is removed and then, if it was not the first child, the divider just before it:
                // [g0, d, g1, d, g2] trimmed to one entry becomes [g0, d, g2] and then [g0].
                for (int i = goodsVOs.size(); i < goodsViews.size(); i++, i--) {
                    int index = container.indexOfChild(goodsViews.get(i).rootView);
                    if (index >= 0) {
                        container.removeViewAt(index);
                    }
                    if (index >= 1) {
                        container.removeViewAt(index - 1);
                    }
                    goodsViews.remove(i);
                }
            }
            /**绑定数据*/
            final int viewSize = goodsViews.size();
            for (int i = 0; i < viewSize; i++) {
                // hadMulti is true for two or more goods, which top-aligns the quantity text.
                GoodsView.bind(context, goodsViews.get(i), goodsVOs.get(i), goodsVOs.size() > 1);
            }
        }

        /**
         * 从商品VO中，显示不同的数据信息*
         */
        public static void bind(final Context context, GoodsView voView, CommonVO.GoodsVO vo, boolean hadMulti) {
            // A null view or VO leaves the row unchanged.
            if (voView == null || vo == null) {
                return;
            }
            voView.contentView.setText(vo.subtitle);
            voView.nameView.setText(vo.title);
            voView.numView.setText(vo.num);
            ImageLoaderProxy.withContext(context).load(vo.image).into(voView.imageView);
            // Quantity sits at the top when several goods are listed and is centered vertically
            // for a single one.
            if (hadMulti) {
                voView.numView.setGravity(Gravity.TOP);
            } else {
                voView.numView.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * 按钮控件封装类
     */
    public static class ButtonView {
        /**
         * Buttons from item_common_btn. With one button only twoButton shows; with two, twoButton
         * carries the first ButtonVO and oneButton the second.
         */
        private BorderTextView oneButton;
        private BorderTextView twoButton;
        private View rootView;

        /**
         * Sets visibility and backgrounds for size 0, 1 or 2; any other size leaves the layout as
         * inflated. Text, colors and listeners are set later by update.
         */
        public static ButtonView create(final Context context, final int size) {
            if (context == null) {
                return null;
            }
            ButtonView view = new ButtonView();
            view.rootView = View.inflate(context, R.layout.item_common_btn, null);
            view.oneButton = (BorderTextView) view.rootView.findViewById(R.id.tvOne);
            view.twoButton = (BorderTextView) view.rootView.findViewById(R.id.tvTwo);
            if (size == 0) {//按钮显示数量为0时，不显示该控件
                view.rootView.setVisibility(View.GONE);
            } else if (size == 1) {
                view.oneButton.setVisibility(View.GONE);
                view.twoButton.setVisibility(View.VISIBLE);
                // The lone visible button gets style_five, the same background oneButton gets in
                // the two-button layout.
                view.twoButton.setBackgroundResource(R.drawable.bg_button_style_five);
                view.rootView.setVisibility(View.VISIBLE);
            } else if (size == 2) {
                view.oneButton.setVisibility(View.VISIBLE);
                view.twoButton.setVisibility(View.VISIBLE);
                view.oneButton.setBackgroundResource(R.drawable.bg_button_style_five);
                view.twoButton.setBackgroundResource(R.drawable.bg_button_style_two);
                view.rootView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /***
         * @param view          为null则重新创建
         * @param buttonVOs     显示的项
         */
        public static void update(final Context context, ButtonView view, final ArrayList<CommonVO.ButtonVO> buttonVOs, final int position, CommonItemView commonItemView) {
            // A null list hides the whole bar; a null Context with a list leaves the bar as it
            // was.
            if (context == null || buttonVOs == null) {
                if (buttonVOs == null) {
                    commonItemView.llButton.setVisibility(View.GONE);
                }
                return;
            }
            int size = buttonVOs.size();
            // A row built without buttons gets its bar here, and addButtonView also stores it in
            // mButtonView for later binds.
            if (view == null) {//如果不存在该控件，则新增
                view = commonItemView.addButtonView(size, context);
            }
            // Zero buttons hide llButton; sizes above 2 match no branch and leave the bar as last
            // bound.
            if (size == 0) {//按钮显示数量为0时，不显示该控件
                commonItemView.llButton.setVisibility(View.GONE);
            } else if (size == 1) {
                view.oneButton.setVisibility(View.GONE);
                view.twoButton.setVisibility(View.VISIBLE);
                commonItemView.llButton.setVisibility(View.VISIBLE);
                view.rootView.setVisibility(View.VISIBLE);
                view.twoButton.setText(buttonVOs.get(0).name);
                // The color string only applies when it parses to a non-zero color; otherwise the
                // button keeps its previous colors.
                setBtnBorderColor(view.twoButton, buttonVOs.get(0).color);
                view.twoButton.setBackgroundResource(R.drawable.bg_button_style_five);
                // The listener captures position and the list, so it is replaced on every bind to
                // point at the current row's data.
                view.twoButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof CommonListActivity) {
                            CommonListActivity commonListActivity = (CommonListActivity) context;
                            commonListActivity.onButtonClick(position, buttonVOs.get(0));
                        }
                    }
                });
            } else if (size == 2) {
                view.oneButton.setVisibility(View.VISIBLE);
                view.twoButton.setVisibility(View.VISIBLE);
                commonItemView.llButton.setVisibility(View.VISIBLE);
                view.rootView.setVisibility(View.VISIBLE);
                // The first ButtonVO goes to twoButton and the second to oneButton, each with its
                // own background.
                view.twoButton.setText(buttonVOs.get(0).name);
                setBtnBorderColor(view.twoButton, buttonVOs.get(0).color);
                view.twoButton.setBackgroundResource(R.drawable.bg_button_style_two);
                view.oneButton.setText(buttonVOs.get(1).name);
                setBtnBorderColor(view.oneButton, buttonVOs.get(1).color);
                view.oneButton.setBackgroundResource(R.drawable.bg_button_style_five);
                view.twoButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof CommonListActivity) {
                            CommonListActivity commonListActivity = (CommonListActivity) context;
                            commonListActivity.onButtonClick(position, buttonVOs.get(0));
                        }
                    }
                });
                view.oneButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof CommonListActivity) {
                            CommonListActivity commonListActivity = (CommonListActivity) context;
                            commonListActivity.onButtonClick(position, buttonVOs.get(1));
                        }
                    }
                });
            }
        }
    }

    /**
     * A parsed value of 0 counts as no color and changes nothing. Otherwise the color goes to the
     * text and borderColor, fillColor is zeroed, and invalidate() redraws the button with the new
     * values.
     */
    private static void setBtnBorderColor(BorderTextView target, String s) {
        int color = CommonUtils.parseColor(s);
        if (color != 0) {
            target.setTextColor(color);
            target.borderColor = color;
            target.fillColor = 0;
            target.invalidate();
        }
    }
}
