/*
 * Shows conference content on a SurfaceView through its own GL thread and turns touch input into
 * pan, pinch-zoom, annotation or remote-input actions. surfaceCreated starts RenderRunnable and
 * blocks until that thread runs. The thread sets up EGL, initializes the Conference renderer, then
 * waits for the first surfaceChanged size before it resizes and enters its draw loop.
 * surfaceDestroyed blocks until the thread has torn EGL down. Touch handling changes the shared
 * scale and midDraw offset on the UI thread and calls update(), which wakes the loop to draw with
 * them; resizes are queued as ResizeEvent objects that run on the GL thread.
 */
package com.huawei.meeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ConfGLView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
   
    /**
     * Limits applied by scale(); a pinch that would go to MIN_SCALE or below also recenters the
     * drawing by zeroing midDraw.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;
    
    public static final int NONE_NEW = 0;
    public static final int RE_NEW = 1;

    /**
     * setMode accepts only values from MODE_NONE to MODE_CONTROL. onTouch moves between NONE, DRAG
     * and ZOOM by itself and never leaves MODE_ANNOT, which only setMode changes.
     */
    public static final int     MODE_NONE = 0;              //空闲模式 
    public static final int     MODE_DRAG = 1;              //拖动模式 
    public static final int     MODE_ZOOM = 2;              //缩放模式 
    public static final int     MODE_ANNOT = 3;             //绘制模式
    public static final int     MODE_CONTROL = 4;           //控制模式
    
    private static final String TAG = "GLSurfaceView";
    private static final String TAG_RENDER_RUNNABLE = TAG + ".Render";
    
    private static final boolean DEBUG = true;
    
    /**
     * Every renderer call in this class runs on the GL thread, from run() or from a queued
     * ResizeEvent, after initEGL has made the EGL context current there.
     */
    private Conference renderer = Conference.getInstance();
    
    private RenderRunnable          renderRunnable;
    /**
     * All four start with zero permits and are recreated in each surfaceCreated. The GL thread
     * releases the start, GL-initialize and destroy semaphores; surfaceChanged releases
     * surfaceReady.
     */
    private Semaphore               renderThreadStartSemaphore;
    private Semaphore               renderThreadDestroySemaphore;
    private Semaphore               surfaceReadySemaphore;
    private Semaphore               glInitializeSemaphore;
    
    private ConfAnnoHandler annoHandler = new ConfAnnoHandler();
    private ConfInstance    conf = null;
    /**
     * Also read by the GL thread: a draw in MODE_NONE passes clearAndDraw = 1, any other mode
     * passes 0.
     */
    private int             mode = MODE_NONE;
    private TupLogUtil      logUtil = TupLogUtil.getInstance();
    
    /**
     * Zero width and height mean no size has arrived yet. surfaceChanged uses that state to spot
     * the first call, and surfaceDestroyed restores it.
     */
    private int             surfaceWidth = 0;
    private int             surfaceHeight = 0;
    private int             viewtype = 0;
    
    /**
     * Zoom saved for each view type, so setViewType can give each view back its own scale.
     */
    float                   lastDsScale = 1.0f;
    float                   lastAsScale = 1.0f;
    float                   lastWbScale = 1.0f; 
    
    /**
     * Current zoom factor; scale() keeps it within 1 to 4, though SetScaleFactor stores any value.
     * The draw passes it as a percentage, so 2.5 becomes 250.
     */
    float                   scale = 1.0f;
    /**
     * Copy of tempBoundary from the last horizontal clamp in drag(): 1 or -1 when the x offset hit
     * the right or left limit, 0 otherwise.
     */
    int                     xBoundary = 0;
    int                     tempBoundary = 0;
    private float           oldDistance = 0;
    private float           newDistance = 0;
    /**
     * Pan offset in pixels sent to confRenderDraw; the vertical touch delta is subtracted, so
     * dragging down lowers y.
     */
    PointF                  midDraw = new PointF();
    /**
     * Midpoint of the first two pointers, written by spacing() and read by pointsMidNotChange().
     */
    private PointF          midPoints = new PointF();         
    /**
     * Last touch position; drag deltas are measured from it, and ACTION_MOVE moves it forward
     * after each drag.
     */
    PointF                  startpoint = new PointF();
    PointF                  lastPoint = new PointF();
    boolean                 bMouseDown = false;
    private long            lastTouchTime = 0;
    private GestureDetector gestureDetector = null;
    

	/**
	 * Minimum milliseconds between annotation move points; setMode(MODE_ANNOT) lowers waittime to
	 * 1.
	 */
	private static final int TOUCH_WAIT_TIME = 50;
	int waittime = TOUCH_WAIT_TIME;

    
    public ConfGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ConfGLView(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // The GL window surface later made from this holder uses an RGB_565 buffer.
        holder.setFormat(PixelFormat.RGB_565);
        
        viewtype = ConfInstance.VIEW_AS;
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (Conference.IsOpenLogPrint)
            Log.d(TAG, "pre surfaceCreated()...");
        
        // Touches are handled only once a surface exists and a render thread is starting.
        setOnTouchListener(this);
        
        // Fresh semaphores for each surface lifetime, so no permit left from an earlier
        // create/destroy cycle is used by the new thread.
        renderRunnable = new RenderRunnable();
        renderThreadStartSemaphore = new Semaphore(0);
        renderThreadDestroySemaphore = new Semaphore(0);
        surfaceReadySemaphore = new Semaphore(0);
        glInitializeSemaphore = new Semaphore(0);
        
        new Thread(renderRunnable, "GL_Thread").start();
        
        // wait until render thread has started, so that render thread is ready to accept rendering command before any external rendering request is made.
        renderThreadStartSemaphore.acquireUninterruptibly();
        
        if (Conference.IsOpenLogPrint)
            Log.d(TAG, "post surfaceCreated()");
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, final int height) {
        // A zero or negative size is ignored and does not count as the first size.
        if (width <= 0 || height <= 0)
            return;
        
        if (width == surfaceWidth && height == surfaceHeight)
            return; // Ignore surfaceChanged() call for focus change
        
        // First size since creation or destruction. The sizes are stored before waiting, so the GL
        // thread reads them after surfaceReady is released. Waiting on glInitializeSemaphore makes
        // sure initEGL and confRenderInit have finished first. A failed init also releases it, so
        // this wait does not hang.
        if (surfaceWidth == 0 && surfaceHeight == 0) {
            // surface not ready
            surfaceWidth = width;
            surfaceHeight = height;
            glInitializeSemaphore.acquireUninterruptibly();
            
            if (Conference.IsOpenLogPrint)
                Log.d(TAG, "Surface ready: w = " + width + ", h = " + height);
            surfaceReadySemaphore.release();
        }
        else {  // Viewport resize
        	// Later size changes go through the event queue, so the renderer hears of them only on
        	// the GL thread.
        	surfaceWidth = width;
            surfaceHeight = height;
            
            if (Conference.IsOpenLogPrint)
                Log.d(TAG, "Surface resize: w = " + width + ", h = " + height);
            
            resize();
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (Conference.IsOpenLogPrint)
            Log.d(TAG, "pre surfaceDestroyed()...");
        
        // destroy() clears the loop flag and interrupts the thread, whether it is waiting for the
        // surface or for a resume.
        if (renderRunnable != null) {
            renderRunnable.destroy();
        }
        
        // Blocks until the GL thread has run destroyEGL, or has given up after a failed init, so
        // the surface is not released while EGL still uses it.
        renderThreadDestroySemaphore.acquireUninterruptibly();
        // Back to zero so the next surfaceChanged takes the first-size path that hands off to a
        // new GL thread.
        surfaceWidth = 0;
        surfaceHeight = 0;
        
        if (Conference.IsOpenLogPrint)
            Log.d(TAG, "post surfaceDestroyed()");
    }

    public void setScreenSize(int width,int height){

    }

    /**
     * The detector gets each event first in onTouch; events it consumes skip all mode handling.
     */
    public void setGD(GestureDetector gd){
    	gestureDetector = gd;
    }
    
    /**
     * Also read by the GL thread; until a conference is set, neither draws nor resizes reach the
     * renderer.
     */
    public void setConf(ConfInstance c) {
        if (logUtil != null) {
            logUtil.LOG_INFO("confGLViewHandler", "setConf,conf = " + c);
        }
        conf = c;
        annoHandler.setConf(conf);
    }
    
    public void setUserId(int userId) {
        annoHandler.setUserId(userId);
    }
    
    public boolean setMode(int m) {
        if (m < MODE_NONE || m > MODE_CONTROL)
            return false;
        mode = m;
        if (mode == MODE_ANNOT) {
        	waittime = 1;
        }
        return true;
    }
    
    /**
     * Saves the current scale under the old view type and restores the saved one for the new type.
     * For example, AS at 2.0 switching to WB, saved at 1.0, draws WB at 1.0, and switching back
     * gives AS 2.0 again.
     */
    public void setViewType(int type) {
        if (viewtype != type) {
            switch (viewtype) {
            case ConfInstance.VIEW_DS:
            	lastDsScale = scale;
                break;
            case ConfInstance.VIEW_AS:
            	lastAsScale = scale;
                break;
            case ConfInstance.VIEW_WB:
                lastWbScale = scale;
                break;
            default:
                break;
            }
            switch (type) {
            case ConfInstance.VIEW_DS:
            	scale = lastDsScale;
                break;
            case ConfInstance.VIEW_AS:
            	scale = lastAsScale;
                break;
            case ConfInstance.VIEW_WB:
            	scale = lastWbScale;
                break;
            default:
                break;
            }
            // Must reset midDraw value,or after we change view,the graph will not be in the center.
            midDraw.x = 0;
            midDraw.y = 0;
            
            viewtype = type;
            if (conf != null) 
                resize();
        }
        
        // The handler is told the view type even when it has not changed.
        annoHandler.setViewType(viewtype);
    }
    
    public boolean setAnnotType(int type, int color, int lineStyle) {
        return annoHandler.setAnnotType(type, color, lineStyle);
    }

    public void setAnnotState(int state){
    	annoHandler.setAnnotState(state);
    }
    
    public void clearAllAnnot() {
        annoHandler.clearAllAnnotation();
    }
    
    public void clearAllAnnot(int viewType) {
        // Gives the handler the current surface size along with the view type to clear.
        annoHandler.clearAllAnnotation(viewType, surfaceWidth, surfaceHeight);
    }

	public float GetScaleFactor() {
		return scale;
	}
	
	public void SetScaleFactor(float scale) {
		this.scale = scale;
	}

	public int GetOffsetBoundary() {
		return xBoundary;
	}

	/**
	 * Half the surface width, the largest offset at scale 1 before clamping; for example, 1080
	 * gives 540.
	 */
	public int GetBoundaryX() {
		return surfaceWidth / 2 ;
	}
	
	public int GetBoundaryY() {
		return surfaceHeight / 2 ;
	}
	
	public int GetOffsetX() {
		return (int)midDraw.x;
	}

	public int GetOffsetY() {
		return (int)midDraw.y;
	}
	
	/**
	 * Returns true for every event, so this view keeps the whole gesture once it has the down
	 * event.
	 */
	@SuppressLint({ "FloatMath", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 在知悉事件发生后，交给GestureDetection处理。
		if (gestureDetector != null
				&& gestureDetector.onTouchEvent(event)) {
			return true;
		}
	    // Masking drops the pointer-index bits, so pointer down and up events match for any
	    // finger.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) 
	    {
	    case MotionEvent.ACTION_DOWN:    
					//记录开始坐标
					
					startpoint.set(event.getX(), event.getY());
                    if (Conference.IsOpenLogPrint) {
                    	Log.d(TAG, "ACTION_DOWN,start.x = " + startpoint.x + ", start.y = " + startpoint.y
	                            + ", w = " + surfaceWidth + ", h = " + surfaceHeight);
	                
	                    if (startpoint.x <= 0 || startpoint.y <= 0)
	                        break;
                    }
	                
	                // A first finger in idle mode starts a drag; a second finger may later turn it
	                // into a zoom.
	                if (mode == MODE_NONE) {
	                    mode = MODE_DRAG; 
	                }
	                else if (mode == MODE_ANNOT){
	                	 //deal with touch down event
	                	 lastPoint = startpoint;
	                	 bMouseDown= true;
	                	 // Begins an annotation stroke at the touch point; later moves are
	                	 // accepted only while bMouseDown is set.
	                	 annoHandler.handleActionDown(lastPoint);
					}	                
	                else if (mode == MODE_CONTROL) 
	                {
	                	 // The coordinate is packed with y in the high half. For example, x = 100
	                	 // and y = 200 give 200 * 65536 + 100 = 13107300.
	                	 int x = (int)event.getX();
	                	 int y = (int)event.getY();
	                	 // x in the low 16 bits, y in the high 16 bits
	                	 long nXY = ((y & 0xFFFF) << 16 )| (x & 0xFFFF);
                	 // On touch down the packed point is sent twice, first with code 2, then with
                	 // code 0; move sends code 2 and lifting sends code 1.
                	 conf.asInputMsg(2, 0, nXY);
                	 conf.asInputMsg(0, 0, nXY);
	                }
	                
	        break;
	    case MotionEvent.ACTION_UP:                                                           //手指抬起
	    // Handles both the last finger lifting and a non-last finger lifting, so a drag or zoom
	    // ends when either happens.
	    case MotionEvent.ACTION_POINTER_UP:                                       //第二个手指抬起
	    	{
	    		if (Conference.IsOpenLogPrint)
	    			Log.d(TAG, "ACTION_POINTER_UP");
				if (mode == MODE_DRAG) //拖拽
				{
					// Applies the movement since the last ACTION_MOVE, then returns to idle.
					drag(event.getX() - startpoint.x, event.getY() - startpoint.y);
					mode=MODE_NONE;
				}
				else if (mode == MODE_ZOOM)                      //缩放
				{							
					float newDist = spacing(event);
	                if (newDist == -1)
	                    break;
	                
					// A final distance of 10 pixels or less gives no last scale step, but the mode
					// still returns to idle.
					if (newDist > 10f) {								
						scale(newDist, oldDistance);
						if (Conference.IsOpenLogPrint)
							Log.d(TAG, "scale");
					}
					mode=MODE_NONE;
				}
	            else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && mode == MODE_ANNOT) {
                    PointF end = new PointF();
                    end.x = event.getX();
                    end.y = event.getY();
                    Log.d(TAG, "ACTION_UP,start.x = " + end.x + ", start.y = " + end.y);
                    annoHandler.handleActionUp(end);
					bMouseDown= false;
                }
	            else if (mode == MODE_CONTROL) {
	            	int x = (int)event.getX();
                	int y = (int)event.getY();
                	long nXY = ((y & 0xFFFF) << 16) | (x & 0xFFFF);
                	conf.asInputMsg(1, 0, nXY);
	            }
				// Wakes the GL thread so the new offset, scale or annotation state is drawn.
				update();
			}
			break;
		case MotionEvent.ACTION_MOVE:                                                            //手移动
	    	{
                if (Conference.IsOpenLogPrint)
                    Log.d(TAG, "ACTION_MOVE,start.x = " + event.getX() + ", start.y = " + event.getY() + ",mode =" + mode + "\n");
                // Move points are spaced by time: with waittime 50, a point arriving 30 ms after
                // the last one is dropped. Points at or beyond the top or left edge (x or y of 0
                // or less) are skipped too.
                if (bMouseDown && mode == MODE_ANNOT) {
                    Calendar rightNow = Calendar.getInstance();
                    if (rightNow.getTimeInMillis() - lastTouchTime < waittime) {
                        break;
                    }
                    lastTouchTime = rightNow.getTimeInMillis();
                    PointF end = new PointF();
                    end.x = event.getX();
                    end.y = event.getY();
                    if (end.x <= 0 || end.y <= 0) 
                        break;
                    //deal with move event
                    annoHandler.handleActionMove(end);

                    // Tracks the latest accepted stroke point; the handler receives each point
                    // itself.
                    lastPoint = end;
                }
				else if (mode == MODE_DRAG)                  //拖拽
				{								
					// The distance moved since the previous move event is applied, then startpoint
					// moves forward, so each delta is counted once.
					drag(event.getX()-startpoint.x , event.getY()-startpoint.y);
					startpoint.x = event.getX();
					startpoint.y = event.getY();
                    update();
                }
				else if (MODE_ZOOM == mode)                  //缩放
				{						
					// Scales by the ratio since the previous move, then stores the new distance.
					// For example, 200 to 220 to 250 pixels gives factors 1.1 and about 1.136,
					// which multiply to 1.25 overall.
					newDistance = spacing(event);	
                    if (newDistance == -1)
                        break;
					
					scale(newDistance, oldDistance);					
					oldDistance = newDistance;
                    update();
				}
				else if (mode == MODE_CONTROL) {
					int x = (int)event.getX();
                	int y = (int)event.getY();
                	// Moves are sent straight away with code 2, without the time spacing used for
                	// annotation.
                	conf.asInputMsg(2, 0, ((y & 0xFFFF) << 16) | (x & 0xFFFF));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL: {
	            Log.i(TAG, "MotionEvent.ACTION_CANCEL");
	            // Only a drag is ended on cancel; other modes keep their state.
	            if (mode == MODE_DRAG) {
	            	mode = MODE_NONE;
	            }
	        }
	        break;
		case MotionEvent.ACTION_POINTER_DOWN:            //第二个手指按下
	    {
	    	if (Conference.IsOpenLogPrint)
	    		Log.d(TAG, "ACTION_POINTER_DOWN");
	    	// Annotation ignores a second finger, so a stroke cannot turn into a zoom.
	    	if (mode == MODE_ANNOT)
	    		break;

            oldDistance=spacing(event);                  //求出几指之间。目前只有2指的。 
            if (oldDistance == -1)
                break;
            // The fingers must be more than 10 pixels apart to enter zoom, which also keeps
            // scale() from dividing by a zero or tiny oldDistance. Any mode other than annotation,
            // control included, can switch to zoom here.
            if (oldDistance > 10f) {												
            	if (Conference.IsOpenLogPrint)
            		Log.d(TAG, "zoom mode");		
            	mode=MODE_ZOOM; 				
            }
			break;
	    }
		default:
			{break;}
		}
		
		return true;
	}
	
    /**
     * Moves the offset, then clamps each axis to what the current scale allows. For example, a
     * 1080-wide surface at scale 2 lets x range from -540 to 540.
     */
    public void drag(float dx, float dy) {
		float heightBoundary = surfaceHeight / 2.0f ;
		float widthBoundary = surfaceWidth / 2.0f ;
    	midDraw.x += dx;
        midDraw.y -= dy;
        midDraw.x = offset(midDraw.x, widthBoundary, scale);
		// Must read tempBoundary right after the x clamp, before the y clamp overwrites it.
		xBoundary = tempBoundary;
        midDraw.y = offset(midDraw.y, heightBoundary, scale);
    }
	
	/**
	 * The new scale is the current one times the change in finger spacing. For example, scale 1.5
	 * with spacing 200 to 300 gives 2.25. The offset then grows by 1.5, and pointsMidNotChange
	 * moves it so the pinch midpoint stays in place. A result of 1 or below snaps to 1 and
	 * recenters.
	 */
	public void scale(float newDist, float oldDist) {
		float temp = oldDist;
		float sc = (scale*newDist) / temp;
		if (sc <= MIN_SCALE)   
		{
			scale = MIN_SCALE;
			midDraw.x = 0;
			midDraw.y = 0;
		}
		else if (sc > MAX_SCALE) {
			scale = MAX_SCALE;
			midDraw.x = midDraw.x * MAX_SCALE/scale;
			midDraw.y = midDraw.y * MAX_SCALE/scale;
		}
		else {
			scale = sc;
			midDraw.x = (midDraw.x * newDist)/ temp;
			midDraw.y = (midDraw.y * newDist)/ temp;
			//计算中心点不变
			pointsMidNotChange(newDist, temp);
		}
	}
	
	/**
	 * Drags by the midpoint's distance from the surface center times (ratio - 1). For example, on
	 * a 1080x1920 surface with midpoint (340, 960) and ratio 1.5, the call is drag(100, 0), so
	 * midDraw.x rises by 100.
	 */
	private void pointsMidNotChange(float newDist, float oldDist) {
		float widthBoundary = surfaceWidth / 2.0f ;
		float heightBoundary = surfaceHeight / 2.0f ;
		float changeX = widthBoundary - midPoints.x;
		float changeY = heightBoundary - midPoints.y;
		float change = newDist / oldDist;
		drag( changeX*(change -1), changeY*(change -1));
	}
	  
	/**
	 * Clamps one axis to plus or minus boundary * (sc - 1) and records which side, if any, was hit
	 * in tempBoundary. For example, with boundary 540 and sc 2, 700 gives (540 + 700) / 2 = 620 >
	 * 540, so it becomes 540 with flag 1. 300 gives 420, so it stays with flag 0. At sc 1 any
	 * nonzero offset clamps to 0.
	 */
	private float offset(float midPoint, float boundary, float sc) {
		if (midPoint >= 0) {
			if((boundary + midPoint)/(sc) > boundary) {
				midPoint = boundary * (sc - 1);
				tempBoundary = 1;
			} else {
				tempBoundary = 0;
			}
		} else {
			if((boundary - midPoint)/(sc) > boundary) {
				midPoint = -(boundary * (sc - 1));
				tempBoundary =-1;
			} else {
				tempBoundary = 0;
			}
		}
		
		return midPoint;
	}
	
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
	    if (event.getPointerCount() >= 2) {
	    	float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			
			midPoints.x = (event.getX(0) + event.getX(1))/2;
			midPoints.y = (event.getY(0) + event.getY(1))/2;
			
			return FloatMath.sqrt(x * x + y * y);
	    }
	    else 
	        return -1;
	}

    /**
     * The event runs at the top of a loop pass, before that pass waits. If the loop is already
     * waiting, the frame drawn on this wake-up comes first and the new size applies from the next
     * pass.
     */
    public void resize() {
        if (renderRunnable != null) {
            renderRunnable.queueEvent(new ResizeEvent());
            renderRunnable.resume();
        }
    }
    
    /**
     * Does nothing until the loop is running; earlier calls are not kept.
     */
    public void update() {
        if (renderRunnable != null) {
            renderRunnable.resume();
        }
    }
    
    public void onPause() {
        if (renderRunnable != null) {
            renderRunnable.pause();
        }
    }
    
    public void onResume() {
        if (renderRunnable != null) {
            renderRunnable.resume();
        }
    }
    
    
     /**
      * Owns the EGL display, context and surface, and is the only thread that touches them or the
      * renderer. The UI thread controls it only through queueEvent, resume and destroy.
      */
     private class RenderRunnable implements Runnable {
        
        private EGL10           egl;
        private Thread          renderThread;
        /**
         * Set by this thread just before the loop and cleared by destroy() on the UI thread. While
         * it is false, queueEvent drops events and resume does nothing.
         */
        private volatile boolean rendering = false;
        /**
         * Starts true, so the loop waits for the first resume() before drawing.
         */
        private AtomicBoolean   paused = new AtomicBoolean(true);
        private ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();

        private EGLContext      eglContext;
        private EGLSurface      eglSurface;
        private EGLDisplay      eglDisplay;
        
        @Override
        public void run() {
            if (Conference.IsOpenLogPrint)
                Log.i(TAG_RENDER_RUNNABLE, "******** Run begin ********");
            
            // Stored so destroy() can interrupt this thread. The start permit is released before
            // EGL setup, so surfaceCreated returns without waiting for initEGL.
            renderThread = Thread.currentThread();
            renderThreadStartSemaphore.release();
            
            // init EGL
            if (initEGL()) {
                if (Conference.IsOpenLogPrint)
                    Log.d(TAG_RENDER_RUNNABLE, "EGL initialized");
               
                // initialize
                if (renderer != null) {
                    // Runs after eglMakeCurrent, so the renderer's GL setup uses this thread's
                    // context.
                    renderer.confRenderInit();
                }
                
                // Lets the first surfaceChanged go on and publish the surface size.
                glInitializeSemaphore.release();
                
                // An interruptible wait, so destroy() can stop the thread before any size arrives.
                try {
                    // wait for surface ready
                    surfaceReadySemaphore.acquire();
                    
                    if (Conference.IsOpenLogPrint)
                        Log.d(TAG_RENDER_RUNNABLE, "Surface ready. Resizing GL scene then entering main loop...");
                    
                    // resize
                    if (renderer != null && conf != null) {
                        // Done directly rather than queued, because queueEvent drops events until
                        // rendering becomes true.
                        renderer.confRenderResize(conf.getConfHandle(), viewtype, surfaceWidth, surfaceHeight);
                    }
                } catch (InterruptedException e) {
                    if (Conference.IsOpenLogPrint) {
                        Log.d(TAG_RENDER_RUNNABLE, "GL Thread interrupted on waiting for surface ready");
                        Log.i(TAG_RENDER_RUNNABLE, "Catch Exception ******** Release Semaphore ********");
                    }
                    // Released after destroyEGL, the same as the normal exit path, so
                    // surfaceDestroyed returns only once EGL teardown is done.
                    destroyEGL();
                    renderThreadDestroySemaphore.release();
                    return;
                }
                
                rendering = true;
                // Each pass runs the queued events, then sleeps until resume() notifies it, then
                // draws one frame. A resume() that arrives while the thread is not waiting is kept
                // in the paused flag, so the next pass draws without waiting.
                while(rendering) {
                    // process all queued events
                    synchronized (eventQueue) {
                        // Runs under the queue lock, so a queueEvent call from the UI thread waits
                        // until the queue is drained.
                        while (eventQueue.size() > 0) {
                            eventQueue.remove(0).run();
                        }
                    }
                    
                    // paused is the monitor and also records whether a resume() is pending; it is
                    // cleared by resume() and set again here before each frame.
                    synchronized (paused) {
                        // A resume() that arrives while this thread is drawing clears the flag, so
                        // the loop skips the wait and draws once more.
                        try {
                            while (paused.get()) {
                                paused.wait();
                            }
                            // Uses up the resume, so the next pass waits again unless another
                            // resume() arrives.
                            paused.set(true);
                        } catch (InterruptedException e) {
                            if (Conference.IsOpenLogPrint)
                                Log.d(TAG_RENDER_RUNNABLE, "GL Thread interrupted on paused state");
                            // destroy() clears rendering before interrupting, so either this break
                            // or the loop condition ends the loop.
                            break;
                        }
                    }
                    
                    // draw
                    if (renderer != null && conf != null) {
                        int clearAndDraw = (mode == MODE_NONE) ? 1:0;
                        // midDraw is cut to whole pixels and scale is sent as a percentage, e.g.
                        // 1.25 as 125.
                        renderer.confRenderDraw(conf.getConfHandle(), viewtype, scale*100, (int)midDraw.x, (int)midDraw.y, clearAndDraw);
                        egl.eglSwapBuffers(eglDisplay, eglSurface);
                    }
                }
                
                if (Conference.IsOpenLogPrint) {
                    Log.d(TAG_RENDER_RUNNABLE, "GL Thread exiting...");
                	Log.i(TAG_RENDER_RUNNABLE,"Exit ******** Release Semaphore ********");
                }
                destroyEGL();
                renderThreadDestroySemaphore.release();
            }
            else {
                // Both semaphores are released even when setup fails, so neither surfaceChanged
                // nor surfaceDestroyed waits forever on a thread that never draws.
                if (Conference.IsOpenLogPrint)
                    Log.e(TAG_RENDER_RUNNABLE, "initEGL() failed. GL Thread exiting...");
                
                glInitializeSemaphore.release();
                renderThreadDestroySemaphore.release();
            }
        }
        
        public void queueEvent(Runnable r) {
            // Events queued before the loop starts, or after destroy(), are dropped, not kept for
            // later.
            if (rendering) {
                synchronized (eventQueue) {
                    eventQueue.add(r);
                }
            }
        }
        
        public void pause() {
        }
        
        public void resume() {
            // Sets the flag and notifies under the same monitor the loop waits on, so a wake-up is
            // not lost between its check and its wait.
            if (rendering) {
                synchronized (paused) {
                    paused.set(false);
                    paused.notifyAll();
                }
            }
        }
        
        public void destroy() {
            rendering = false;
            if (renderThread != null) {
                renderThread.interrupt();
            }
        }
        
        /**
         * Creates the display, config, context and window surface in that order. Each failure
         * releases whatever was already made through destroyEGL and returns false. eglMakeCurrent
         * binds the context to the calling thread, so this must run on the render thread.
         */
        private boolean initEGL() {
        	
        	if (Conference.IsOpenLogPrint)
            	Log.i(TAG_RENDER_RUNNABLE,"Egl init, Begin!");
   
        	
            egl = (EGL10)EGLContext.getEGL();
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            
            if (EGL10.EGL_NO_DISPLAY == eglDisplay) {
                if (Conference.IsOpenLogPrint)
                    Log.e(TAG_RENDER_RUNNABLE, "eglGetDisplay() failed");
                destroyEGL();
                return false;
            }
            
            int[] version = new int[2];
            if (!egl.eglInitialize(eglDisplay, version)) {
                if (Conference.IsOpenLogPrint)
                    Log.e(TAG_RENDER_RUNNABLE, "eglInitialize() failed");
                destroyEGL();
                return false;
            }
            
            if (Conference.IsOpenLogPrint)
                Log.d(TAG_RENDER_RUNNABLE, "EGL version = " + version[0] + "." + version[1]);
            
            // Choose configuration
            int[] configSpec = {
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                    EGL10.EGL_RED_SIZE,    8,
                    EGL10.EGL_GREEN_SIZE,  8,
                    EGL10.EGL_BLUE_SIZE,   8,
                    // no need to care about alpha bits for GL rendering
                    EGL10.EGL_DEPTH_SIZE,  16,
                    EGL10.EGL_NONE
            };
            EGLConfig configs[] = new EGLConfig[1];
            int[]  numConfig = new int[1];
            EGLConfig config = null;
            
            // Asks for at most one matching config and fails when none is returned.
            if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, numConfig) || numConfig[0] <= 0)
            {
                if (Conference.IsOpenLogPrint)
                    Log.e(TAG_RENDER_RUNNABLE, "eglChooseConfig() failed");
                destroyEGL();
                return false;
            }
            
            config = configs[0];
            
            // create EGL rendering context
            eglContext = egl.eglCreateContext(eglDisplay, config, EGL10.EGL_NO_CONTEXT, null);
            
            if (EGL10.EGL_NO_CONTEXT == eglContext) {
                if (Conference.IsOpenLogPrint)
                    Log.e(TAG_RENDER_RUNNABLE, "eglCreateContext() failed");
                destroyEGL();
                return false;
            }
            
            // give the surface a moment to become valid
            if (!getHolder().getSurface().isValid()) {
            	// Waits once for 200 ms; if the surface is still not valid, the check below gives
            	// up.
            	try {
            		if (Conference.IsOpenLogPrint)
            			Log.i(TAG_RENDER_RUNNABLE,"!getHolder().getSurface().isValid()");
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            
            // Both checks call the same holder, so the surface must become valid within that one
            // wait.
            if(!getHolder().getSurface().isValid())
            {
            	destroyEGL();
                return false;
            }
            // create EGL window surface
            eglSurface = egl.eglCreateWindowSurface(eglDisplay, config, getHolder(), null);
            
            if (EGL10.EGL_NO_SURFACE == eglSurface) {
                if (Conference.IsOpenLogPrint)
                    Log.e(TAG_RENDER_RUNNABLE, "eglCreateWindowSurface() failed");
                destroyEGL();
                return false;
            }
            
            // setup EGL context for current thread: render thread
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                
                if (Conference.IsOpenLogPrint)
                    Log.e(TAG_RENDER_RUNNABLE, "eglMakeCurrent() failed");
                destroyEGL();
                return false;
            }

            if (Conference.IsOpenLogPrint)
                Log.i(TAG_RENDER_RUNNABLE, "Egl init success, End!");
            return true;
        }
        
        private void destroyEGL() {
        	if (Conference.IsOpenLogPrint)
            	Log.i(TAG_RENDER_RUNNABLE,"Egl Destroy, Begin!");
        	
        	
            if (egl == null) {
                return;
            }
            
            if (eglDisplay != null && EGL10.EGL_NO_DISPLAY != eglDisplay) {
                // Unbinds the context before destroying the surface and context, then terminates
                // the display.
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                
                if (eglSurface != null && EGL10.EGL_NO_SURFACE != eglSurface) {
                    egl.eglDestroySurface(eglDisplay, eglSurface);
                    // Fields are nulled after release, and egl is nulled at the end, so a second
                    // call returns at once.
                    eglSurface = null;
                }
                
                if (eglContext != null && EGL10.EGL_NO_CONTEXT != eglContext) {
                    egl.eglDestroyContext(eglDisplay, eglContext);
                    eglContext = null;
                }
                
                egl.eglTerminate(eglDisplay);
                eglDisplay = null;
            }
            
            egl = null;
            
                
            if (Conference.IsOpenLogPrint)
            	Log.i(TAG_RENDER_RUNNABLE,"Egl Destroy, End!");
        }
    }
    
    /**
     * Runs on the GL thread through the event queue and reads the surface size when it runs, so it
     * uses the latest size, not the size at queue time.
     */
    private class ResizeEvent implements Runnable {
        public void run() {
            if (renderer != null && conf != null)
            {
                if (logUtil != null) {
                    logUtil.LOG_INFO("ConfGLView ", "ResizeEvent  conf.getConfHandle() = " + conf.getConfHandle());
                }
                renderer.confRenderResize(conf.getConfHandle(), viewtype, surfaceWidth, surfaceHeight);
            }
        }
    }
}
