/*
 * Draws a bar chart with two axes, tick marks, number labels and arrowheads, taking the title,
 * axis names, text color and text size from XML attributes when they are given. The title and axis
 * names are read once at construction, while onDraw recomputes the origin and axis lengths from
 * the current view size on every draw before calling each drawing step. All steps share one Paint,
 * and any color, stroke width, text size or bold setting one step makes carries into the steps
 * after it, so the drawing order decides how each part looks. Bars come from columnInfo, one per
 * row.
 */
package com.fendavio.vck.app.test.graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fendavio.vck.R;

/**
 * 柱状图
 */

public class BaseView extends View {
    /**
     * Start values only; onDraw replaces both from the view size before every draw.
     */
    private int originX = 100;
    private int originY = 800;
    int arrowSize = 30;//箭头尺寸
    int sw;
    private Paint mPaint;
    /**
     * Each row is {bar value in Y-axis divisions, ARGB color}; row i becomes bar i, and a value
     * equal to axisDividedSizeY reaches the top of the Y axis.
     */
    public int[][] columnInfo = {
            {6, 0xff0000ff},
            {4, 0xffff0000},
            {7, 0xffffff00},
            {3, 0xffff00ff},
            {8, 0xff00ffff},
            {1, 0xff00ff00},
    };
    private int width;//X轴长度
    private int height;//Y轴长度
    int axisDividedSizeX = 9;//X轴分为多少份
    int axisDividedSizeY = 8;//Y轴分为多少份
    private String mGraphTitle;
    private String mXAxisName;
    private String mYAxisName;
    private int mAxisTextColor;
    private float mAxisTextSize;


    public BaseView(Context context) {
        super(context);
        init(null);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by index within RectGprashStyle: 0 title, 1 X name, 2 Y name, 3
            // text size, 4 text color; an absent string attribute leaves its field null, and the
            // TypedArray must not be used after recycle.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RectGprashStyle);
            mGraphTitle = typedArray.getString(0);
            mXAxisName = typedArray.getString(1);
            mYAxisName = typedArray.getString(2);
            mAxisTextColor = typedArray.getColor(4, getContext().getResources().getColor(R.color.black));
            mAxisTextSize = typedArray.getDimension(3, 12f);
            typedArray.recycle();
        } else {
            mGraphTitle = "";
            mXAxisName = "";
            mYAxisName = "";
            mAxisTextColor = getContext().getResources().getColor(R.color.black);
            mAxisTextSize = 12f;
        }

        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);//防抖动
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //边距宽度
        originX = 30;
        // With a 1080×800 view, originY is 770, width is 1080 − 30 − 30 = 1020 and height is 770 −
        // 30 = 740, so each arrowhead ends exactly at a view edge.
        originY = getHeight() - 30;
        width = getWidth() - originX - arrowSize;//x轴长度
        height = originY - arrowSize;//Y轴长度
        //图表标题
        drawTitle(canvas, mPaint);
        //x轴
        drawXAxis(canvas, mPaint);
        //x轴刻度
        drawXAixScale(canvas, mPaint);
        //x轴刻度值
        drawXAixScaleValue(canvas, mPaint);
        //x轴箭头
        drawXAxisArrow(canvas, mPaint);

        //y轴
        drawYAxis(canvas, mPaint);
        //y轴刻度
        drawYAxisScale(canvas, mPaint);
        //y轴刻度值
        drawYAxisScaleValue(canvas, mPaint);
        //y轴箭头
        drawYAxisArrows(canvas, mPaint);
        //实际绘图（柱子）
        drawColumn(canvas, mPaint);
    }

    private void drawColumn(Canvas canvas, Paint mPaint) {
        if (columnInfo != null) {
            // Integer division: with width 1020 and 9 divisions, each slot is 113 px and the 3 px
            // remainder is dropped.
            float oneXDistance = width / axisDividedSizeX;//一个单位的长度
            for (int i = 0; i < columnInfo.length; i++) {
                mPaint.setColor(columnInfo[i][1]);
                // The multiply is done before the integer divide. With height 800 and value 6, the
                // top is 600 px above originY.
                float top = originY - height * columnInfo[i][0] / axisDividedSizeY;//柱子顶部起始位置
                // Bar i fills slot i+1 to i+2, so the slot beside the origin stays empty; with a
                // 113 px slot and originX 30, bar 0 spans x 143 to 256 and stands on the X axis.
                canvas.drawRect(oneXDistance * (i + 1) + originX, top, oneXDistance * (i + 2) + originX, originY, mPaint);
            }
        }
    }

    private void drawYAxisArrows(Canvas canvas, Paint mPaint) {
        Path path = new Path();//三角形
        // The tip sits arrowSize above the axis top, with a 20 px wide base at the axis end; the
        // name is drawn in the green left by drawYAxis.
        path.moveTo(originX, originY - height - arrowSize);
        path.lineTo(originX - 10, originY - height);
        path.lineTo(originX + 10, originY - height);
        path.close();
        canvas.drawPath(path, mPaint);
        canvas.drawText(mYAxisName, originX + 20, originY - height, mPaint); //画Y轴名称
    }

    private void drawXAxisArrow(Canvas canvas, Paint mPaint) {
        Path path = new Path();//三角形
        // The tip lands at originX + width + arrowSize, which onDraw makes equal to the view
        // width; the name goes 30 px below, in the blue set by drawXAixScaleValue.
        path.moveTo(originX + width + arrowSize, originY);
        path.lineTo(originX + width, originY + 10);
        path.lineTo(originX + width, originY - 10);
        path.close();
        canvas.drawPath(path, mPaint);
        canvas.drawText(mXAxisName, originX + width, originY + 30, mPaint); //画X轴名称
    }

    private void drawXAxis(Canvas canvas, Paint mPaint) {
        // The red and the 5 px stroke also apply to the X tick marks drawn next, which set no
        // paint of their own.
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(5);
        canvas.drawLine(originX, originY, originX + width, originY, mPaint); //画x轴
    }

    private void drawYAxis(Canvas canvas, Paint mPaint) {
        // The green set here carries into the Y ticks, Y labels and Y arrow.
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(5);
        canvas.drawLine(originX, originY, originX, originY - height, mPaint); //画y轴
    }

    private void drawTitle(Canvas canvas, Paint mPaint) {
        // TextUtils.isEmpty covers both null and empty, so a view without a title attribute draws
        // no title.
        if (!TextUtils.isEmpty(mGraphTitle)) {
            mPaint.setTextSize(mAxisTextSize);
            mPaint.setColor(mAxisTextColor);
            mPaint.setFakeBoldText(true);
            int x = (int) (getWidth() / 2 - mPaint.measureText(mGraphTitle));
            int y = (int) mAxisTextSize;
            canvas.drawText(mGraphTitle, x, y, mPaint);
        }
    }

    private void drawXAixScale(Canvas canvas, Paint mPaint) {
        float oneXDistance = width / axisDividedSizeX;//一个大刻度的长度
        // Ticks start one slot right of the origin and rise 10 px above the axis; none is drawn at
        // the origin.
        for (int i = 0; i < axisDividedSizeX; i++) {//画刻度线
            canvas.drawLine(originX + oneXDistance * (i + 1), originY, originX + oneXDistance * (i + 1), originY - 10, mPaint);
        }
    }

    //X轴刻度值
    private void drawXAixScaleValue(Canvas canvas, Paint mPaint) {
        mPaint.setColor(Color.BLUE);
        mPaint.setTextSize(16);
        mPaint.setFakeBoldText(true);
        // This local 10 shadows the field's 9, so labels 0 to 9 are spaced width/10 apart (102 px
        // for width 1020) and each is shifted 35 px left.
        int axisDividedSizeX = 10;
        float oneXDistance = width / axisDividedSizeX;//一个大刻度的长度

        for (int i = 0; i < axisDividedSizeX; i++) {//画数字
            canvas.drawText("" + i, i * oneXDistance + originX - 35, originY + 30, mPaint);
        }
    }

    private void drawYAxisScale(Canvas canvas, Paint mPaint) {
        // Integer division again: a height of 740 over 8 divisions gives 92 px per tick, and each
        // tick points 10 px right of the axis.
        float oneYDistance = height / axisDividedSizeY;//一个大刻度的长度
        for (int i = 0; i < axisDividedSizeY; i++) {//画刻度线
            canvas.drawLine(originX, originY - oneYDistance * (i + 1), originX + 10, originY - oneYDistance * (i + 1), mPaint);
        }
    }

    //Y轴刻度值
    private void drawYAxisScaleValue(Canvas canvas, Paint mPaint) {
        int size = 10;
        // Ten labels are spaced height/10 apart (74 px for height 740); because i * dis is a
        // float, they read 0.0, 20.0 up to 180.0.
        float oneYDistance = height / size;//一个大刻度的长度
        float dis = 20;
        for (int i = 0; i < size; i++) {//画数字
            canvas.drawText((i * dis) + "", originX - 30, originY - i * oneYDistance + 10, mPaint);
        }
    }

}
