/*
 * FrameLayout that clips its children to a rounded rectangle the size of the view, then strokes a
 * rounded gradient border over them. The stroke paint, gradient and corner radius are fixed once
 * in the constructor from dimension resources. dispatchDraw sets the clip, lets the children draw,
 * and draws the border last so it sits on top.
 */
package tortenia.quaveren.com.hongbao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NewViewGroup extends FrameLayout {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float cornerRadius;

    public NewViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);



        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_5));
        mPaint.setAntiAlias(true);
        // The gradient runs over a fixed 0,0 to 100,100 pixel diagonal and mirrors beyond it. On
        // larger views the colours repeat back and forth instead of stretching.
        Shader shader = new LinearGradient(0, 0, 100, 100, new int[]{Color.RED, Color.GREEN}, null,
                Shader.TileMode.MIRROR);
        mPaint.setShader(shader);
        cornerRadius = context.getResources().getDimension(R.dimen.dp_15);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path clipPath = new Path();
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(),
                        getMeasuredHeight()), cornerRadius, cornerRadius,
                Path.Direction.CW);
        // On API 26 and up, the one-argument clipPath is used, which intersects with the current
        // clip. Older releases use REPLACE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        super.dispatchDraw(canvas);
        Path borderPath = new Path();
        borderPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(),
                        getMeasuredHeight()), cornerRadius, cornerRadius,
                Path.Direction.CW);
        // The clip is still active here, so only the inner half of the stroke, which is centred on
        // the edge, is visible.
        canvas.drawPath(borderPath, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
