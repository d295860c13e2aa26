/*
 * Draws up to as many line series as the current chart type has colours. The series sit over a
 * fixed row of equally spaced columns. Each series is a stroked polyline with a translucent fill
 * beneath it, dashed drop lines under each point, and a white-centred ring on the selected column.
 * setData picks the colours, scans the values for the vertical range, lays out the column x
 * positions and pixel scales, and then invalidates. onSizeChanged redoes that layout and keeps the
 * selection. onDraw and drawPoint read those shared fields, and per-type toggle flags hide single
 * series; when every flag is off, a flat line at the zero level replaces the chart. A short tap
 * selects the nearest column and reports its zero-based index to the listener.
 */
package com.wellatra.shopbusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.R;

public class ChartView extends View {
    /**画实线**/
    private Paint solidPaint;
    /**画虚线**/
    private Paint dottedPaint;
    /**
    负数满view
     */
    Paint negativePaint;
    /**曲线数据 **/
    private double[][] data = null;
    /**表格类型  收入|流量|账户|单**/
    private int chartType = CHART_TYPE_ACCOUNT;
    /**
     * Chart kinds passed to setData and setChartType.
     */
    public static final int CHART_TYPE_REVENUE = 1;
    public static final int CHART_TYPE_FLOW = 2;
    public static final int CHART_TYPE_ACCOUNT = 3;
    public static final int CHART_TYPE_ORDER = 4;
    /**曲线颜色**/
    private int[] DATALINECOLORS = new int[] { Color.BLUE, Color.RED };
    /**负数颜色**/
    private int negativeFullColor = 0x10000000;
    /**曲线填充颜色**/
    private int[] FILLDATACOLORS = new int[] { 0x120000ff, 0x12ff0000 };
    /**最大值 **/
    private double maxVisibleCount;
    /**最小值**/
    private double minVisibleCount;
    /**水平位置**/
    private int[] dottedLineHorizontalLocation;
    /**行间距 **/
    private double CHARTSPACE;
    /**数值间距 **/
    private double DATASPACE;
    /**虚线颜色**/
    private int dottedLineColor;
    /**虚线宽度**/
    private int dottedLineWidth;
    /**实线宽度**/
    private int solidLineWidth;
    /**
     * Radius of the selection rings; it is also subtracted from the drawable height when
     * CHARTSPACE is computed.
     */
    private int pointRadius;
    /**
     * One-based index of the selected column. initDottedLineHorizontalLocation sets it to
     * onePageItemCount, the last column. In the fallback chart, a value below 1 or above
     * onePageItemCount selects nothing.
     */
    private int showPointPosition;
    /** 一页最多显示多少条**/
    private int onePageItemCount;
    /**
     * Pixel gap between neighbouring columns, shared by the x layout and by tap hit-testing.
     */
    int dataItemWidth;

    /** 这里需要注意，必须将图形整体高度减去柱子最低高度作为分母进行计算*/
    private int negativeHeight;// 负值高度
    private int positiveHeight;// 正值高度
    private int zeroItemMinHeight;// 最小值高度（当柱子数值为0时，能看到的最低表格高度）
    /**
     * The first column's x position; lastItemMarginRight is the gap between the last column and
     * the right edge.
     */
    private int firstItemMarginLeft;
    private int lastItemMarginRight;
    /**
     * Per-series visibility flags. For CHART_TYPE_FLOW, TOGGLE_FLOW_UV gates series 0 and
     * TOGGLE_FLOW_PV gates series 1. For the account and order types, their three flags gate
     * series 0, 1 and 2 in declaration order. CHART_TYPE_REVENUE has no flags.
     */
    private boolean TOGGLE_FLOW_UV = true;
    private boolean TOGGLE_FLOW_PV = true;
    private boolean TOGGLE_ACCOUNT_ADD = true;
    private boolean TOGGLE_ACCOUNT_LOSS = true;
    private boolean TOGGLE_ACCOUNT_NETGROWTH = true;

    private boolean TOGGLE_ORDER_PLACEORDER = true;
    private boolean TOGGLE_ORDER_PAY_ORDER = true;
    private boolean TOGGLE_ORDER_PAYNUMBER = true;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Each toggle setter stores its flag and redraws only when the first series holds at least one
     * value; otherwise the flag takes effect at the next draw.
     */
    public void setTOGGLE_FLOW_UV(boolean TOGGLE_FLOW_UV) {
        this.TOGGLE_FLOW_UV = TOGGLE_FLOW_UV;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    public void setTOGGLE_FLOW_PV(boolean TOGGLE_FLOW_PV) {
        this.TOGGLE_FLOW_PV = TOGGLE_FLOW_PV;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    public void setTOGGLE_ACCOUNT_ADD(boolean TOGGLE_ACCOUNT_ADD) {
        this.TOGGLE_ACCOUNT_ADD = TOGGLE_ACCOUNT_ADD;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    public void setTOGGLE_ACCOUNT_LOSS(boolean TOGGLE_ACCOUNT_LOSS) {
        this.TOGGLE_ACCOUNT_LOSS = TOGGLE_ACCOUNT_LOSS;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    public void setTOGGLE_ACCOUNT_NETGROWTH(boolean TOGGLE_ACCOUNT_NETGROWTH) {
        this.TOGGLE_ACCOUNT_NETGROWTH = TOGGLE_ACCOUNT_NETGROWTH;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    public void setTOGGLE_ORDER_PLACEORDER(boolean TOGGLE_ORDER_PLACEORDER) {
        this.TOGGLE_ORDER_PLACEORDER = TOGGLE_ORDER_PLACEORDER;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    public void setTOGGLE_ORDER_PAY_ORDER(boolean TOGGLE_ORDER_PAY_ORDER) {
        this.TOGGLE_ORDER_PAY_ORDER = TOGGLE_ORDER_PAY_ORDER;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    public void setTOGGLE_ORDER_PAYNUMBER(boolean TOGGLE_ORDER_PAYNUMBER) {
        this.TOGGLE_ORDER_PAYNUMBER = TOGGLE_ORDER_PAYNUMBER;
        if (data != null && data.length > 0 && data[0].length > 0)
            invalidate();
    }

    /**
     * Reads the styleable attributes, falling back to dp defaults, a 1px dotted width and seven
     * columns. setData later overwrites the column count with the longest series length.
     */
    private void init(AttributeSet attrs) {
        TypedArray mTa = getContext().obtainStyledAttributes(attrs, R.styleable.ChartView);
        firstItemMarginLeft = mTa.getDimensionPixelSize(R.styleable.ChartView_ChartView_firstItemMarginLeft,
            DisplayUtils.dp2px(getContext(), 15));
        lastItemMarginRight = mTa.getDimensionPixelSize(R.styleable.ChartView_ChartView_lastItemMarginRight,
            DisplayUtils.dp2px(getContext(), 15));
        zeroItemMinHeight = mTa.getDimensionPixelSize(R.styleable.ChartView_ChartView_zeroItemMinHeight,
            DisplayUtils.dp2px(getContext(), 10));
        pointRadius = mTa.getDimensionPixelSize(R.styleable.ChartView_ChartView_PointRadius,
            DisplayUtils.dp2px(getContext(), 4));
        solidLineWidth = mTa.getDimensionPixelSize(R.styleable.ChartView_ChartView_solidLineWidth,
            DisplayUtils.dp2px(getContext(), 3));
        dottedLineWidth = mTa.getDimensionPixelSize(R.styleable.ChartView_ChartView_dottedLineWidth, 1);
        dottedLineColor = mTa.getColor(R.styleable.ChartView_ChartView_dottedLineColor, 0xffb1c9fa);
        onePageItemCount = mTa.getInteger(R.styleable.ChartView_ChartView_onePageItemCount, 7);
        mTa.recycle();

        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeWidth(solidLineWidth);
        solidPaint.setStrokeCap(Paint.Cap.ROUND);
        dottedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setStrokeWidth(dottedLineWidth);
        // The dashed pattern is 4px on and 4px off, starting 2px into the pattern; onDraw and
        // hideChartDrawPath rebuild this effect after each solid selected line.
        dottedPaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onePageItemCount is zero after setData with empty data, which skips the relayout.
        if (data != null && onePageItemCount > 0) {
            // The selection is saved first because initDottedLineHorizontalLocation resets it to
            // the last column.
            int position = showPointPosition;
            initDottedLineHorizontalLocation();
            showPointPosition = position;
            initParams();
        }
    }

    /**
     * Needs onePageItemCount >= 1, which setData guarantees by returning early on empty data. It
     * uses the measured width at the time of the call; onSizeChanged recomputes it on resize. Example:
     * width 1080, margins 45, count 7 gives (1080-90)/6 = 165, so x = 45, 210, … 1035.
     */
    private void initDottedLineHorizontalLocation() {
        showPointPosition = onePageItemCount;
        dottedLineHorizontalLocation = new int[onePageItemCount];
        dottedLineHorizontalLocation[0] = firstItemMarginLeft;
        try {
            // With a single column the divisor is zero, so the integer division throws; the catch
            // then uses the whole span, and only x = firstItemMarginLeft is ever used.
            dataItemWidth = (getMeasuredWidth() - firstItemMarginLeft - lastItemMarginRight)
                / (onePageItemCount - 1);
        } catch (ArithmeticException e) {
            e.printStackTrace();
            dataItemWidth = getMeasuredWidth() - firstItemMarginLeft - lastItemMarginRight;
        }

        for (int i = 1; i < onePageItemCount; i++) {
            dottedLineHorizontalLocation[i] = firstItemMarginLeft + dataItemWidth * i;
        }
    }

    /**
     * A value v is placed at y = (maxVisibleCount − |v|) / DATASPACE × CHARTSPACE, which is its
     * share of maxVisibleCount measured down from the top across height − zeroItemMinHeight −
     * pointRadius. Example: height 320, zeroItemMinHeight 10 and pointRadius 10 give CHARTSPACE 3;
     * maxVisibleCount 600 gives DATASPACE 6, so the value 300 lands at (600 − 300) / 6 × 3 = 150.
     */
    private void initParams() {
        // 每一格里面,数值的大小
        // CHARTSPACE表示纵轴上每两份数据之间的距离,被分为100等分,为什么要分100份?
        //因为我们纵轴只是代表了一个比例,我们不必要精确到具体数据,故先除以100
        CHARTSPACE = ((double) getMeasuredHeight() - zeroItemMinHeight - pointRadius) / 100;
        // maxVisibleCount也被分100份,每份都是数值
        //一个是比例,一个是数值,相除,就反应出来了某个数值该占比例的多少,例如:最大值为900(maxVisibleCount),要占9个格子,那么单位数值为100
        DATASPACE = maxVisibleCount / 100;

        // Here maxVisibleCount already spans max − min, so negativeHeight is the band below the
        // zero line in proportion to |min|. Example: height 320, zeroItemMinHeight 10 and values
        // 500 and −100 give maxVisibleCount 660, so negativeHeight = 310 × 100 / 660 = 46. When no
        // value is negative, the old negativeHeight stays but is not read.
        if (minVisibleCount < 0) {
            //负值高度= 图形整体高度 - 柱子最低高度 * 负数范围占数值范围比例
            negativeHeight = (int) (((double) getMeasuredHeight() - zeroItemMinHeight)
                * (Math.abs(minVisibleCount) / maxVisibleCount));
            positiveHeight = (int) (((double) getMeasuredHeight() - zeroItemMinHeight)
                * ((maxVisibleCount + minVisibleCount) / maxVisibleCount));
        }
    }

    /**
     * Replaces the data and chart type and recomputes everything derived from them. Both bounds
     * start the scan at zero, so maxVisibleCount never drops below 0 and minVisibleCount never
     * rises above 0. Null or empty data is still stored, leaves the counts at zero, and returns
     * before layout and redraw.
     */
    public void setData(double[][] data, int chartType) {
        setChartType(chartType);
        this.data = data;
        maxVisibleCount = 0;
        minVisibleCount = 0;
        onePageItemCount = 0;
        if (data == null || data.length == 0 || data[0].length == 0)
            return;

        // Each series needs its own line and fill colour from setChartType; CHART_TYPE_REVENUE has
        // one colour, so two revenue series throw.
        if (data.length > DATALINECOLORS.length) {
            throw new IllegalArgumentException("bad data chartType >>>>COLORS.size<data.size");
        }
        for (int i = 0; i < data.length; i++) {
            // onePageItemCount becomes the longest series length, so shorter series leave the
            // later columns empty.
            if (onePageItemCount < data[i].length)
                onePageItemCount = data[i].length;
            for (int k = 0; k < data[i].length; k++) {
                if (data[i][k] > maxVisibleCount) {
                    maxVisibleCount = data[i][k];
                }
                if (data[i][k] < minVisibleCount) {
                    minVisibleCount = data[i][k];
                }
            }
        }
        try {
            // Subtracting the minimum turns maxVisibleCount into the full range, and 10% headroom
            // is then added. Example: 500 and −100 give 600, then 660.
            if (minVisibleCount < 0) {
                maxVisibleCount -= minVisibleCount;
            }
            // 防止出现最大值和数据一样多
            if (maxVisibleCount != 0)
                maxVisibleCount = maxVisibleCount + maxVisibleCount / 10;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Before the first measure the view's width and height are zero; onSizeChanged repeats
        // this layout once the view has a size.
        initDottedLineHorizontalLocation();
        initParams();
        invalidate();
    }

    /**
     * Swaps the per-series line palette, the fill palette and the dashed-line colour. Each fill is
     * the line colour at low alpha. An unknown type is still recorded but keeps the previous
     * palettes.
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
        if (chartType == CHART_TYPE_REVENUE) {
            dottedLineColor = 0xffaddfff;
            DATALINECOLORS = new int[] { 0xff54bafd };
            FILLDATACOLORS = new int[] { 0x1254bafd };
        } else if (chartType == CHART_TYPE_FLOW) {
            dottedLineColor = 0xffffd2ae;
            DATALINECOLORS = new int[] { 0xfffd621d, 0xfffece00 };
            FILLDATACOLORS = new int[] { 0x12fd621d, 0x12fece00 };

        } else if (chartType == CHART_TYPE_ACCOUNT) {
            dottedLineColor = 0xffb1c9fa;
            DATALINECOLORS = new int[] { 0xff6797fe, 0xffff5e70, 0xffc1c3d3 };
            FILLDATACOLORS = new int[] { 0x126797fe, 0x12ff5e70, 0x12c1c3d3 };
        } else if (chartType == CHART_TYPE_ORDER) {
            dottedLineColor = 0xff95cdfb;
            DATALINECOLORS = new int[] { 0xffc4cad5, 0xff31a8ff, 0xff3167ff };
            FILLDATACOLORS = new int[] { 0x12c4cad5, 0x1231a8ff, 0x123167ff };
        }
        dottedPaint.setColor(dottedLineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data nothing is drawn, not even the baseline.
        if (data == null)
            return;

        //绘制虚线表格底线
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), dottedPaint);

        // Series are drawn in index order, so later series paint over earlier ones.
        for (int i = 0; i < data.length; i++) {
            // 开始绘制实线
            solidPaint.setStyle(Paint.Style.STROKE);
            solidPaint.setColor(DATALINECOLORS[i]);
            Path dataPath = new Path();
            // maxVisibleCount is zero only when every value is zero, since any negative value
            // makes it positive. In that case, or when every toggle of the type is off, one flat
            // zero-level chart replaces all series and the loop stops.
            if (chartType == CHART_TYPE_REVENUE && maxVisibleCount == 0) {
                hideChartDrawPath(canvas, dataPath);
                break;
            } else if (chartType == CHART_TYPE_FLOW) {
                if ((TOGGLE_FLOW_PV == false && TOGGLE_FLOW_UV == false) || maxVisibleCount == 0) {
                    hideChartDrawPath(canvas, dataPath);
                    break;
                } else if ((i == 0 && TOGGLE_FLOW_UV == false) || (i == 1 && TOGGLE_FLOW_PV == false)) {
                    continue;
                }
            } else if (chartType == CHART_TYPE_ACCOUNT) {
                if ((TOGGLE_ACCOUNT_ADD == false && TOGGLE_ACCOUNT_LOSS == false && TOGGLE_ACCOUNT_NETGROWTH == false)
                    || maxVisibleCount == 0) {
                    hideChartDrawPath(canvas, dataPath);
                    break;
                } else if ((i == 0 && TOGGLE_ACCOUNT_ADD == false) || (i == 1 && TOGGLE_ACCOUNT_LOSS == false)
                    || (i == 2 && TOGGLE_ACCOUNT_NETGROWTH == false)) {
                    continue;
                }
            } else if (chartType == CHART_TYPE_ORDER) {
                if ((TOGGLE_ORDER_PLACEORDER == false && TOGGLE_ORDER_PAY_ORDER == false && TOGGLE_ORDER_PAYNUMBER == false)
                    || maxVisibleCount == 0) {
                    hideChartDrawPath(canvas, dataPath);
                    break;
                } else if ((i == 0 && TOGGLE_ORDER_PLACEORDER == false) || (i == 1 && TOGGLE_ORDER_PAY_ORDER == false)
                    || (i == 2 && TOGGLE_ORDER_PAYNUMBER == false)) {
                    continue;
                }
            }

            if (data[i].length == 0)
                continue;
            for (int k = 0; k < data[i].length; k++) {
                // Distance from the top for this point. Using |v| lets negative values reuse the
                // same scale before the branches below adjust them.
                int dataHeight = (int) (((maxVisibleCount - Math.abs(data[i][k])) / DATASPACE) * CHARTSPACE);
                // 如果为数值为0,则Y坐标固定
                if (data[i][k] == 0) {
                    // The zero line sits zeroItemMinHeight above the bottom, and is raised by
                    // negativeHeight when a negative band is shown.
                    dataHeight = getMeasuredHeight() - zeroItemMinHeight;
                    if (minVisibleCount < 0) {
                        dataHeight -= negativeHeight;
                    }
                }
                // With a negative band, positive points move up by its height, and negative points
                // are measured down from the zero line. Example: zero line at 320 − 10 − 46 = 264,
                // DATASPACE 6.6, CHARTSPACE 3 and value −100 give 264 + 100 / 6.6 × 3 = 309.
                if (minVisibleCount < 0) {
                    if (data[i][k] > 0) {
                        dataHeight -= negativeHeight;
                    } else if (data[i][k] < 0) {
                        dataHeight = getMeasuredHeight() - zeroItemMinHeight - negativeHeight
                            + (int) ((Math.abs(data[i][k]) / DATASPACE) * CHARTSPACE);
                    }
                }
                // The path starts at x = 0 at the first point's height, so the line and fill reach
                // the left edge.
                if (k == 0) {
                    dataPath.moveTo(0, dataHeight);
                }
                dataPath.lineTo(dottedLineHorizontalLocation[k], dataHeight);
                //开始画虚线
                Path mPath = new Path();
                // A drop line runs from the point to the bottom for a non-negative value, or to
                // the zero line for a negative one. The selected column (showPointPosition is
                // one-based) is drawn solid and thick. Afterwards the dashed width and effect are
                // restored, because dottedPaint is shared with all later dashed drawing.
                if (k != showPointPosition - 1) {
                    mPath.moveTo(dottedLineHorizontalLocation[k], dataHeight);
                    if (data[i][k] >= 0) {
                        mPath.lineTo(dottedLineHorizontalLocation[k], getMeasuredHeight());
                    } else {
                        mPath.lineTo(dottedLineHorizontalLocation[k], getMeasuredHeight() - zeroItemMinHeight
                            - (minVisibleCount < 0 ? negativeHeight : 0));
                    }
                    canvas.drawPath(mPath, dottedPaint);
                } else {
                    dottedPaint.setStrokeWidth(solidLineWidth);
                    dottedPaint.setPathEffect(null);
                    mPath.moveTo(dottedLineHorizontalLocation[k], dataHeight);
                    if (data[i][k] >= 0) {
                        mPath.lineTo(dottedLineHorizontalLocation[k], getMeasuredHeight());
                    } else {
                        mPath.lineTo(dottedLineHorizontalLocation[k], getMeasuredHeight() - zeroItemMinHeight
                            - (minVisibleCount < 0 ? negativeHeight : 0));
                    }
                    canvas.drawPath(mPath, dottedPaint);
                    dottedPaint.setStrokeWidth(dottedLineWidth);
                    dottedPaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 },
                        2));
                }
            }
            // The line is stroked first. The same path is then closed down to the bottom under
            // this series' last point and back to x = 0, then filled, so each series fills only
            // its own span.
            canvas.drawPath(dataPath, solidPaint);
            dataPath.lineTo(dottedLineHorizontalLocation[data[i].length - 1], getMeasuredHeight());
            dataPath.lineTo(0, getMeasuredHeight());
            dataPath.close();
            solidPaint.setStyle(Paint.Style.FILL);
            solidPaint.setColor(FILLDATACOLORS[i]);
            canvas.drawPath(dataPath, solidPaint);
        }

        // The dashed zero line runs to the last column and the area below it is shaded. This
        // happens after all series, so the shade lies over their fills.
        if (minVisibleCount < 0) {
            Path negativePath = new Path();
            negativePath.moveTo(0, getMeasuredHeight() - zeroItemMinHeight - negativeHeight);
            negativePath.lineTo(dottedLineHorizontalLocation[dottedLineHorizontalLocation.length - 1],
                getMeasuredHeight() - zeroItemMinHeight - negativeHeight);
            canvas.drawPath(negativePath, dottedPaint);
            negativePath.lineTo(dottedLineHorizontalLocation[dottedLineHorizontalLocation.length - 1],
                getMeasuredHeight());
            negativePath.lineTo(0, getMeasuredHeight());
            negativePath.close();
            // The shading paint is created on first use and reused after that.
            if (negativePaint == null) {
                negativePaint = new Paint();
                negativePaint.setAntiAlias(true);
                negativePaint.setStyle(Paint.Style.FILL);
                negativePaint.setColor(negativeFullColor);//填充背景色
            }
            canvas.drawPath(negativePath, negativePaint);
        }
        // Rings are drawn last so they sit on top of the lines and shading.
        drawPoint(canvas, showPointPosition);
    }

    /**
     * Flat fallback chart at the zero level. It uses the first series' colours and still rings the
     * selected column, if there is one.
     */
    private void hideChartDrawPath(Canvas canvas, Path dataPath) {
        // The flat line runs from the left edge to lastItemMarginRight short of the right edge,
        // and the fill closes down to the bottom.
        dataPath.moveTo(0, getMeasuredHeight() - zeroItemMinHeight - (minVisibleCount < 0 ? negativeHeight : 0));
        dataPath.lineTo(getMeasuredWidth() - lastItemMarginRight,
            getMeasuredHeight() - zeroItemMinHeight - (minVisibleCount < 0 ? negativeHeight : 0));
        canvas.drawPath(dataPath, solidPaint);
        dataPath.lineTo(getMeasuredWidth() - lastItemMarginRight, getMeasuredHeight());
        dataPath.lineTo(0, getMeasuredHeight());
        dataPath.close();
        solidPaint.setColor(FILLDATACOLORS[0]);
        solidPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(dataPath, solidPaint);

        // Drop lines start at the zero level for every column. The selected one starts
        // solidLineWidth / 4 higher and is drawn solid, after which the dashed style is restored.
        for (int k = 0; k < onePageItemCount; k++) {
            //开始画虚线
            Path mPath = new Path();
            if (k != showPointPosition - 1) {
                mPath.moveTo(dottedLineHorizontalLocation[k], getMeasuredHeight() - zeroItemMinHeight
                    - (minVisibleCount < 0 ? negativeHeight : 0));
                mPath.lineTo(dottedLineHorizontalLocation[k], getMeasuredHeight());
                canvas.drawPath(mPath, dottedPaint);
            } else {
                dottedPaint.setStrokeWidth(solidLineWidth);
                dottedPaint.setPathEffect(null);
                mPath.moveTo(dottedLineHorizontalLocation[k], getMeasuredHeight() - zeroItemMinHeight
                    - solidLineWidth / 4 - (minVisibleCount < 0 ? negativeHeight : 0));
                mPath.lineTo(dottedLineHorizontalLocation[k], getMeasuredHeight());
                canvas.drawPath(mPath, dottedPaint);
                dottedPaint.setStrokeWidth(dottedLineWidth);
                dottedPaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 },
                    2));
            }
        }

        // No ring is drawn when the selection falls outside 1..onePageItemCount, for example when
        // there are no columns.
        if (showPointPosition < 1 || showPointPosition > onePageItemCount)
            return;
        solidPaint.setColor(Color.WHITE);
        solidPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(dottedLineHorizontalLocation[showPointPosition - 1], getMeasuredHeight()
            - zeroItemMinHeight - (minVisibleCount < 0 ? negativeHeight : 0), pointRadius, solidPaint);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setColor(DATALINECOLORS[0]);
        canvas.drawCircle(dottedLineHorizontalLocation[showPointPosition - 1], getMeasuredHeight()
            - zeroItemMinHeight - (minVisibleCount < 0 ? negativeHeight : 0), pointRadius, solidPaint);
    }

    /**
     * Time of the last ACTION_DOWN, used to tell a tap shorter than ACTIVE_CLICKEVENT_TIME (200
     * ms) from a longer press.
     */
    private long downTime;
    private final int ACTIVE_CLICKEVENT_TIME = 200;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture coming to this view, so ACTION_UP
        // arrives after ACTION_DOWN. Only a quick tap that lands on a different column changes the
        // selection, redraws and notifies the listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - downTime < ACTIVE_CLICKEVENT_TIME) {
                    if (data == null)
                        return true;
                    // Rounds the touch x to the nearest pixel.
                    int touchX = (int) (event.getX() + 0.5f);
                    int touchPosition = getShowPointPosition(touchX);
                    if (touchPosition != showPointPosition) {
                        showPointPosition = touchPosition;
                        invalidate();
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(showPointPosition - 1);
                    }
                }
                break;

        }
        return true;
    }

    /**
     * Maps a touch x to the one-based nearest column. A tap left of halfway to the second column
     * gives 1, and one right of halfway back from the last column gives onePageItemCount.
     * Otherwise the offset from the first column is divided by dataItemWidth and rounded by the
     * remainder. Example: margin 45, width 165, x 300 gives offset 255 and remainder 90 > 82, so
     * 255 / 165 + 2 = 3, the column at x 375.
     */
    private int getShowPointPosition(int touchX) {
        int position = 1;
        if (touchX < firstItemMarginLeft + dataItemWidth / 2) {
            position = 1;
        } else if (touchX > getMeasuredWidth() - lastItemMarginRight - dataItemWidth / 2) {
            position = onePageItemCount;
        } else {
            int temp = (touchX - firstItemMarginLeft) % dataItemWidth;
            if (temp > dataItemWidth / 2) {
                position = (touchX - firstItemMarginLeft) / dataItemWidth + 2;
            } else {
                position = (touchX - firstItemMarginLeft) / dataItemWidth + 1;
            }
        }
        return position;
    }

    /**
     * Rings the clickItem-th (one-based) column on each visible series, drawing a white fill under
     * a ring in the series colour. The y position repeats the calculation in onDraw so the ring
     * sits on the line. A clickItem below 1 ends the loop.
     */
    private void drawPoint(Canvas canvas, int clickItem) {
        for (int i = 0; i < data.length; i++) {
            if (chartType == CHART_TYPE_FLOW) {
                if ((i == 0 && TOGGLE_FLOW_UV == false) || (i == 1 && TOGGLE_FLOW_PV == false)) {
                    continue;
                }
            } else if (chartType == CHART_TYPE_ACCOUNT) {
                if ((i == 0 && TOGGLE_ACCOUNT_ADD == false) || (i == 1 && TOGGLE_ACCOUNT_LOSS == false)
                    || (i == 2 && TOGGLE_ACCOUNT_NETGROWTH == false)) {
                    continue;
                }
            } else if (chartType == CHART_TYPE_ORDER) {
                if ((i == 0 && TOGGLE_ORDER_PLACEORDER == false) || (i == 1 && TOGGLE_ORDER_PAY_ORDER == false)
                    || (i == 2 && TOGGLE_ORDER_PAYNUMBER == false)) {
                    continue;
                }
            }

            // A series shorter than the selected column gets no ring.
            if (data[i].length >= clickItem) {
                if (clickItem - 1 < 0) {
                    return;
                }
                int dataHeight = (int) (((maxVisibleCount - Math.abs(data[i][clickItem - 1])) / DATASPACE) * CHARTSPACE);
                // 如果为数值为0,则Y坐标固定
                if (data[i][clickItem - 1] == 0) {
                    dataHeight = getMeasuredHeight() - zeroItemMinHeight;
                    if (minVisibleCount < 0) {
                        dataHeight -= negativeHeight;
                    }
                }
                if (minVisibleCount < 0) {
                    if (data[i][clickItem - 1] > 0) {
                        dataHeight -= negativeHeight;
                    } else if (data[i][clickItem - 1] < 0) {
                        dataHeight = getMeasuredHeight() - zeroItemMinHeight - negativeHeight
                            + (int) ((Math.abs(data[i][clickItem - 1]) / DATASPACE) * CHARTSPACE);
                    }
                }
                /**画点**/
                solidPaint.setStyle(Paint.Style.FILL);
                solidPaint.setColor(Color.WHITE);
                canvas.drawCircle(dottedLineHorizontalLocation[clickItem - 1], dataHeight, pointRadius,
                    solidPaint);

                solidPaint.setStyle(Paint.Style.STROKE);
                solidPaint.setColor(DATALINECOLORS[i]);
                canvas.drawCircle(dottedLineHorizontalLocation[clickItem - 1], dataHeight, pointRadius,
                    solidPaint);
            }
        }
    }

    private OnItemClickListener itemClickListener;

    /**
     * Replaces any previous listener; null stops notifications.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

        itemClickListener = listener;
    }

    /**
     * Receives the zero-based column index after a tap changes the selection.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
