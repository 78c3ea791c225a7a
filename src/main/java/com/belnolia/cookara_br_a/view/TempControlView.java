package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belnolia.cookara_br_a.R;

/**
 * Circular dial with 270 degrees of ticks. Dragging around the centre sets the temperature between
 * minTemp and maxTemp in whole ticks.
 */
public class TempControlView extends View {

    //Private Variable--------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * View.
     */
    private int width; // View 의 width
    private int height; // View 의 height
    private int titleColor = Color.parseColor("#303F9F"); // 제목 색을 정의합니다.
    private int bgColor = Color.parseColor("#303F9F"); // 배경 색을 정의합니다. 눈금과 활
    private String title = "Tempo"; //Temperature 제목

    /**
     * Measure temperature angle.
     */
    private int scaleHeight = dp2px(10); //눈금의 길이
    private int dialRadius; // The radius of the dial. : The radius of the top view = this value
    private int arcRadius; // The radius of the arc. : The radius of the arc = this value
    private int angleRate = 1; //눈금 한 칸당 배율
    private int ShowTemp = 0;
    private int minTemp = 0; // 최소 온도
    private int maxTemp = 50; // 최대 온도
    /**
     * Degrees per tick, for example 270 / (50 - 0) / 1 = 5.4. It is recomputed only in setTemp,
     * and the range must not be empty.
     */
    private float angleOne = 270.0f / (maxTemp-minTemp) / angleRate; //눈금의 한 칸이 의미하는 각도
    private float rotateAngle; // 눈금을 선택할 때 회전 각도
    private float currentAngle; //현재 화면의 입력으로부터의 회전 각도
    private int temperature = 15; //현재 온도 눈금

    /**
     * Paint
     */
    private Paint titlePaint; // 제목 Paint
    private Paint tempFlagPaint; // 온도의 신호 Paint
    private Paint tempPaint; // TEXT Paint
    private Paint dialPaint; // Measure라인의 Paint : TempControlView의 눈금
    private Paint arcPaint; // Measure Paint Arc line : Temperature Control bar와 제어 큰 원
    private Paint buttonPaint;



    /**
     * Canvas.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter;

    /**
     * Image.
     */
    private Bitmap buttonImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rotate); // button 이미지
    private Bitmap buttonImageShadow = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rotate_shadow); //button 섀도우 이미지

    /**
     * Touch action 포즈.
     */
    private boolean isDown;
    private boolean isMove;

    /**
     * listener.
     */
    private OnTempChangeListener onTempChangeListener;
    private OnClickListener onClickListener;





    /**
     * Creates a new instance with the context and view based on the passed xml layout
     *
     * @param context context - current having context (activity)
     * @param attrs - current xml layout passes
     * @param defStyleAttr the XML file resources
     */
    public TempControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TempControlView(Context context) {
        this(context, null);
    }

    public TempControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * TempControlView 생성자 init()
     */
    private void init() {

        //눈금 Paint
        dialPaint = new Paint();
        dialPaint.setAntiAlias(true); // 안티 앨리어싱 전화
        dialPaint.setStrokeWidth(dp2px(2));
        dialPaint.setStyle(Paint.Style.STROKE);

        //큰 원 Paint
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true); // 안티 앨리어싱 전화
        arcPaint.setColor(bgColor);
        arcPaint.setStrokeWidth(dp2px(2));
        arcPaint.setStyle(Paint.Style.STROKE);

        //title 글 Paint
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true); // 안티 앨리어싱 전화
        titlePaint.setTextSize(sp2px(15));
        titlePaint.setColor(Color.parseColor("#3B434E"));
        titlePaint.setStyle(Paint.Style.STROKE);

        //온도 플래그 Paint
        tempFlagPaint = new Paint();
        tempFlagPaint.setAntiAlias(true); // 안티 앨리어싱 전화
        tempFlagPaint.setTextSize(sp2px(25));
        tempFlagPaint.setColor(Color.parseColor("#E4A07E"));
        tempFlagPaint.setStyle(Paint.Style.STROKE);

        //버튼 Paint
        buttonPaint = new Paint();
        tempFlagPaint.setAntiAlias(true); // 안티 앨리어싱 전화

        //경로 그리기 위해 중간에 끊 겼다.
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        //온도 text Paint
        tempPaint = new Paint();
        tempPaint.setAntiAlias(true); // 안티 앨리어싱 전화
        tempPaint.setTextSize(sp2px(60));
        tempPaint.setColor(Color.parseColor("#E27A3F"));
        tempPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * onSizeChanged().
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //show setting
        width = Math.min(h,w);
        height = width;
        dialRadius = width/2 - dp2px(20);
        arcRadius = dialRadius - dp2px(20);
    }

    /**
     * onDraw().
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawArc(canvas);
        drawText(canvas);
        drawButton(canvas);
        drawTemp(canvas);
    }

    /**
     * duty 눈금 그리기
     */
    private void drawScale(Canvas canvas) {
        canvas.save();

        canvas.translate(getWidth()/2, getHeight()/2); //translate
        // Start angle of the tick sweep.
        canvas.rotate(-133); //rotate

        //눈금 그리기
        dialPaint.setColor(bgColor);
        // Draws every tick in bgColor. The total sweep is ticks * angleOne = 270 degrees.
        for(int i = 0; i < angleRate*(maxTemp-minTemp); i++){
            canvas.drawLine(0, -dialRadius, 0, -dialRadius+scaleHeight, dialPaint);
            canvas.rotate(angleOne);
        }

        // 270 + 90 brings the canvas back to the start angle, so the progress ticks are drawn over
        // the first ticks.
        canvas.rotate(90);

        dialPaint.setColor(progressColor);
        for(int i = 0; i < (temperature-minTemp)*angleRate; i++){
            canvas.drawLine(0, -dialRadius, 0, -dialRadius+scaleHeight, dialPaint);
            canvas.rotate(angleOne);
        }
        canvas.restore();
    }

    /**
     * 아크 그리기
     */
      private void drawArc(Canvas canvas) {
        // Sets the arc color only. Nothing is drawn.
        canvas.save();

        canvas.translate(getWidth()/2, getHeight()/2); //translate
        canvas.rotate(137); //rotate

        RectF oval = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);

        arcPaint.setColor(bgColor); //화 색 설정
        //arc 그리기 not used...
        canvas.restore();
    }

    /**
     * title 화 페이스 Draw
     */
    private void drawText(Canvas canvas) {
        canvas.save();

        titlePaint.setColor(titleColor);  //title Text 색
        // Overrides the sp-based size from init with 24 raw pixels on every draw.
        titlePaint.setTextSize(24);           //size
        float textWidth = titlePaint.measureText(title);   // title 단어 width get
        canvas.drawText(title,
                        (width-textWidth)/2f + dp2px(3),
                        dialRadius*2+dp2px(18),
                        titlePaint);
        /**
         * temp 시작 번호 설정
         * 0~9 , 10 변화
         * 한 자리 두 자리 시프팅하지 않기 위해
         */
        String temp = "";
        // Pads a one-digit minimum so it has the same width as a two-digit label, for example 5
        // becomes "05".
        if(minTemp < 10){
            temp = "0" + minTemp;
        }else{
            temp = minTemp + "";
        }

        //temp 끝 번호 get
        String temp_max = "" + maxTemp;
        float temp_max_width = titlePaint.measureText(temp_max);

        //temp 끝 번호와 끝 부분 대칭에 대한 위치 조정하다.
        canvas.rotate(55, width/2, height/2);
        tempFlagPaint.setTextSize(20); //temp 문자 표시 size, 초기 번호 최종 번호 단일
        canvas.drawText(temp,
                (width - temp_max_width) / 2f,
                height + dp2px(0),
                tempFlagPaint);

        canvas.rotate(-105, width/2, height/2);
        // The end label shows maxTemp * 4, matching the division by 4 in setTemp. With maxTemp 50
        // it shows 200.
        canvas.drawText( (maxTemp*4) + "",
                (width - temp_max_width) / 2f,
                height + dp2px(0),
                tempFlagPaint);

        canvas.restore();
    }

    /**
     * contrl 버튼 그리기
     */
    private void drawButton(Canvas canvas) {
        // Builds a matrix that rotates the thumb by rotateAngle + 45 around its own centre and
        // centres it in the view. Only the draw filter is applied to the canvas.
        int Thumb_width = buttonImage.getWidth();
        int Thumb_height = buttonImage.getHeight();
        int Thumb_shadow_width = buttonImageShadow.getWidth();
        int Thumb_shadow_height = buttonImageShadow.getHeight();

        Matrix matrix = new Matrix();
        matrix.setTranslate(Thumb_width/2, Thumb_height/2);
        matrix.preRotate(rotateAngle + 45f);
        matrix.preTranslate(-Thumb_width / 2, -Thumb_height / 2);
        matrix.postTranslate((width - Thumb_width) / 2, (height - Thumb_height) / 2);
        canvas.setDrawFilter(paintFlagsDrawFilter);
    }

    /**
     * temp 화 페이스 Draw
     */
    private void drawTemp(Canvas canvas){
        canvas.save();
        canvas.translate(getWidth()/2, getHeight()/2); //translate

        tempPaint.setTextSize(30); //원 안 text size
        float valueWidth = tempPaint.measureText(temperature + ""); //text width
        // Half of ascent plus descent is the offset from the baseline to the text centre. Drawing
        // at -textHeight centres the text on y = 0.
        float textHeight = (tempPaint.ascent() + tempPaint.descent())/2;


        // The value is shown only while temperature is at most 25, and the shown number is capped
        // at 100.
        if(temperature <= 25) {
            if(ShowTemp > 100) {
                ShowTemp = 100;
            }
            canvas.drawText(ShowTemp + "",
                        -valueWidth / 2f - dp2px(1),
                        -textHeight,
                        tempPaint);
        }


        canvas.restore();

    }

    /**
     * Touch set
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) { // 뷰가 클릭 될 때 호출 우리가 터치를 처리 할 수 있도록 잘 같은 uping 항목을 선택
        switch(event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                // calcAngle wraps at 0/360, so crossing that line gives a step of about ±360. For
                // example, going from 358 to 2 gives -356, which is corrected to +4.
                float degree = calcAngle(event.getX(), event.getY());
                float moveAngle = degree - currentAngle;
                if(moveAngle < -270f) { // If the angle of a motion is exactly negative, an angle calculation error occurs. To compensate for this, add 360
                    moveAngle += 360f;
                } else if(moveAngle > 270f) { // If the movement angle is exactly positive, an angle calculation error occurs.
                    moveAngle -= 360f;
                }
                IncreaseAngle(moveAngle);
                currentAngle = degree;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                // Records the starting angle so the first move produces a delta instead of a jump.
                currentAngle = calcAngle(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(isDown) {
                    if(isMove) {
                        // On release, the thumb snaps to the whole tick of the rounded
                        // temperature. A drag notifies the change listener; a tap without movement
                        // notifies the click listener instead.
                        rotateAngle = (temperature-minTemp) * angleRate * angleOne;
                        invalidate();
                        if(onTempChangeListener != null) {
                            onTempChangeListener.change(temperature);
                        }
                        isMove = false;
                    } else {
                        if(onClickListener != null) {
                            onClickListener.onClick(temperature);
                        }
                    }
                    isDown = false;
                }
                break;
        }
        // Always consumes the event so that move and up events keep arriving. View's own click
        // handling is never reached.
        return true;
    }

    /** 터치 좌표의 각도(도 단위)를 계산한다.
     */
    private float calcAngle(float x, float y) {
        // Returns degrees clockwise from 3 o'clock, with y pointing down, in the range [0, 360). A
        // point straight above the centre, or exactly at it, returns -90.
        double touchAngle; // 3시 방향을 0도로 하여 시계 방향으로 증가하는 각도
        // Uses the square side from onSizeChanged, while drawing uses getWidth()/2. Touch and
        // drawing share a centre only in a square view.
        float diffX = x - width/2; // (0,0)은 독을 중심으로 새로운 좌표계를 구축하기위한 위치 결정됩니다.
        float diffY = y - height/2; // (0, 0)은 중심점 죽을 새로운 좌표계를 수립하기 위해 선택된 위치 전용

        if(diffX != 0) {
            float tmpValue = Math.abs(diffY/diffX);

            if(diffX > 0) {
                if(diffY >= 0) {
                    touchAngle = Math.atan(tmpValue);
                } else {
                    touchAngle = Math.PI*2 - Math.atan(tmpValue);
                }
            } else {
                if(diffY >= 0) {
                    touchAngle = Math.PI - Math.atan(tmpValue);
                } else {
                    touchAngle = Math.PI + Math.atan(tmpValue);
                }
            }
        } else {
            if(diffY > 0) {
                touchAngle = Math.PI/2;
            } else {
                touchAngle = -Math.PI/2;
            }
        }
        return (float)(touchAngle*180/Math.PI);
    }


    /**
     * Keeps the angle within 0..270 and rounds to the nearest tick. For example, 100 / 5.4 =
     * 18.52, plus 0.5, gives 19.
     */
    private void IncreaseAngle(float angle) {
        rotateAngle += angle;

        if(rotateAngle < 0) { //각도가-있을 경우
            rotateAngle = 0;
        } else if(rotateAngle > 270) { //각도가 setDegree 할 값에 설정된 각도보다 크다
            rotateAngle = 270;
        }
        temperature = (int)((rotateAngle/angleOne)/angleRate+0.5)+minTemp;
    }


    /**
     * 눈금 배율 설정
     */
    public void setAngleRate(int rate) {
        // angleOne is not recomputed here. Call this before setTemp.
        angleRate = rate;
    }

    /**
     * Temperature 설정
     */
    public void setTemp(int temp) {
        setTemp(minTemp, maxTemp, temp);
    }

    /**
     * temp setting
     */
    public void setTemp(int min, int max, int temp) {
        // Any input at or above minTemp is divided by 4 using integer division, while ShowTemp
        // keeps the raw value. For example, 60 gives temperature 15 and shows 60. Inputs below the
        // minimum become minTemp.
        minTemp = min;
        maxTemp = max;
        if(temp < minTemp) {
            temperature = minTemp;

        }
        else{
            temperature = temp/4;
        }
        ShowTemp = temp; //setting
        angleOne = 270.0f / (maxTemp-minTemp) / angleRate; //계산 된 각도의 누락 부분에 대한 보정
        // Places the thumb at the new value, so the next drag starts from there.
        rotateAngle = ((temperature-minTemp) * angleRate) * angleOne;
        invalidate(); // 보기 다시 그려야한다 invalidate () 메서드를 호출합니다.
    }

    public void setOnTempChangeListener(OnTempChangeListener onTempChangeListener) {
        this.onTempChangeListener = onTempChangeListener;
    }

    //온도 변화 주기 위해 사 이러언트 사용
    public interface OnTempChangeListener {
        void change(int temp);
    }

    //클릭 시 현재 온도 전달
    public interface OnClickListener {
        void onClick(int temp);
    }

    /**
     * Uses this view's own listener type, which receives the temperature. It does not use View's
     * listener.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * convert the dp unit to a px.
     */
    public int dp2px(float dpVal) {
        // The result is truncated. For example, 10dp at density 2.625 is 26.25, which becomes
        // 26px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * convert the sp unit to a px.
     */
    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }
    /**
     * 눈금 설정 (표시되는 부분)
     */
    private int progressColor = Color.parseColor("#FF4081"); // 액색 설정
    /**
     * 제목 색 반환
     */
    public int getTitleColor() {
        return this.titleColor;
    }

    /**
     * 제목 색을 설정하십시오.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        invalidate();
    }

    /**
     * 색 표시 부분 눈금 설정
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * 눈금의 기본 색상 설정
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * 제목 설정
     */
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }
}
