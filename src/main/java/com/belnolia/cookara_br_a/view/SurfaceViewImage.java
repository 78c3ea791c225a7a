package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belnolia.cookara_br_a.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Pans a bitmap back and forth across the surface. A Timer thread draws each frame, so drawing
 * state is shared between that thread and the UI thread.
 */
public class SurfaceViewImage extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SurfaceViewTest1";

    private SurfaceHolder surfaceHolder = null; // SurfaceView 네이티브 창의 핸들러 클래스

    private int surfaceW; // Surface Width
    private int surfaceH; // Surface Height
    private int imageW = 0; // Image Width
    private int imageH = 0; // Image Height
    private int gap = 0; // Image X축 위치 간격
    private int oneGap = 2; //이미지가 한번에 움직이는 간격(X-vector)

    public volatile boolean isDraw = false; // 그림이 현재 그려지고 있는지 유무
    private boolean PosDirection = true; //그림 좌우 이동 flag

    private Canvas canvas;
    private Timer timer;
    private TimerTask timerTask;

    private Bitmap bitmap = null; // 화면에 표시 할 그림
    private Paint mBitPaint = null;


    /**
     * 전달 된 xml 레이아웃을 기반으로 컨텍스트 및 뷰를 사용하여 새 인스턴스를 만듭니다.
     * context : 현재 컨텍스트 (액티비티)
     * attrs : 현재 xml 레이아웃을 전달
     */
    public SurfaceViewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "SurfaceViewTest1: ");

        /*  R.drawable 을 이미지로 디코딩  */
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner2);
        imageH = bitmap.getHeight(); // bitmap 의 높이
        imageW = bitmap.getWidth(); // bitmap 의 너비

        mBitPaint = new Paint();
        mBitPaint.setColor(Color.RED);

        /**
         *  SurfaceHolder 인터페이스 데이터를 가져 오는 인터페이스
         *  launching 과 관련된 콜백을 관리하고 surface의 formation을 제어 할 수 있습니다.
         */
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

     /**
      * Synchronized on this so that a bitmap swap in setBitmap cannot land halfway through a
      * frame. gap moves between 0 and imageW - surfaceW by oneGap per frame, and the turn itself
      * uses one frame. With imageW 1000 and surfaceW 600, a pass is 200 frames, about 10 s at 50
      * ms.
      */
     private synchronized void imageDraw() {
        if(isDraw) {
            canvas = surfaceHolder.lockCanvas(new Rect(0, 0, surfaceW, surfaceH)); // Canvas 받기
            if (canvas == null) return; // surface 가 아직 없거나 이미 사라졌다

            /** 비트맵 좌우 이동 버전   **/
            if(PosDirection){
                // When the image is narrower than the surface, the bound is negative, so gap stays
                // 0 and only the direction flips each frame.
                if(gap < (imageW - surfaceW)) //비트맵 너비와 surface 너비 비교 후 넓면, 오
                    gap = gap + oneGap;
                else if(gap >= (imageW - surfaceW)) //작다면 왼쪽 으로 turn
                    PosDirection = false;
            }
            else{
                if(gap > 0) //gap 이 0일때까지
                    gap = gap - oneGap;
                else if(gap <= 0) // 0일 때까지 좌로 이동하도록
                    PosDirection = true; // 이동을 멈추지 않고 방향을 오른쪽으로 바꾸도록
            }

            // The source is a surfaceW-wide slice starting at gap, at full image height. The
            // destination is the whole surface, so only the height is scaled.
            Rect src = new Rect(0+ gap, 0, surfaceW + gap, imageH);
            Rect dst = new Rect(0, 0, surfaceW, surfaceH);

            canvas.drawBitmap(bitmap, src, dst, mBitPaint); //gap 간격부터 이미지를 출력 rect 영역 다른 뷰

            // Every successful lockCanvas must be paired with this call. The only early return is
            // for a null canvas.
            surfaceHolder.unlockCanvasAndPost(canvas); // Canvas 해제 및 Double-Buffer
        }
    }

    /**
     * Public method to change the image.
     *
     * @param bitmap image bitmap.
     */
    public void setBitmap(Bitmap bitmap){
        // Drawing is paused and then held for 100 ms, two timer periods, so a frame already in
        // progress ends before the swap. If the sleep is interrupted, the bitmap is left unchanged
        // but drawing still resumes.
        Log.d(TAG, "setBitmap: change photo");
        isDraw = false;
        try{
            Thread.sleep(100);
            Log.d(TAG, "setBitmap: change photo1");
            synchronized (this) {
                this.bitmap = bitmap;
                resetImageData(); //이미지 정보 reset
            }
            Log.d(TAG, "setBitmap: change photo2");
        } catch (InterruptedException e){
            e.printStackTrace();
        }
        isDraw = true;
        Log.d(TAG, "setBitmap: change photo3");
    }

    /**
     * The caller holds the lock. gap returns to 0 so the new image starts at its left edge.
     */
    private void resetImageData() {
        this.imageH = bitmap.getHeight();
        this.imageW = bitmap.getWidth();
        gap = 0; //왼쪽 끝부터
    }


    /**
     * (non-Javadoc)
     *
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        // The size is read only here. surfaceChanged does not update it, so a later resize keeps
        // the old window.
        surfaceH = getHeight(); // Surface Height 얻기
        surfaceW = getWidth(); // Surface Width 얻기

        isDraw = true;


        /* TimerTask Thread */
        timer = new Timer(); // 이미지를 출력하기 위한 타이머
        // isDraw is checked here and again inside imageDraw, because it can change between the two
        // checks.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                if (isDraw)
                    imageDraw();
            }
        };

        // 타이머 실행
        timer.schedule(timerTask, 300, 50);

    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int,
     *         int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: ");


    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: ");
        // Drawing is stopped first, and the 60 ms wait is longer than one 50 ms period. This lets
        // a running frame post its canvas before the surface goes away.
        isDraw = false;
        try{
            Thread.sleep(60);
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        } catch (InterruptedException e){
            e.printStackTrace();
        }
    }

}
