package com.wellatra.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.base.R;

/**
 * InstructionsView
 * "更多操作"按钮: 三个竖排的圆点, 点击由使用者处理(如滑出操作菜单)
 */
public class InstructionsView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InstructionsView(Context context) {
        this(context, null);
    }

    public InstructionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.font_gray));
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (36 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 16f;
        float cx = getWidth() / 2f;
        float gap = radius * 3;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx, getHeight() / 2f + i * gap, radius, paint);
        }
    }
}
