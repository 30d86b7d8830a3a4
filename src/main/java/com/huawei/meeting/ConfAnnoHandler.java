/*
 * Turns touch gestures on a shared document view into annotation calls on a ConfInstance.
 * annotState, set by setAnnotState, picks the branch that handleActionDown, handleActionMove and
 * handleActionUp take, while createType and createSubType, set through setAnnotType, choose what
 * STATE_CREATE draws. ptOrg links the events: the down event records it, rectangle hit tests on
 * move or up start from it, and the erase-on-move branches advance it to each new point. setConf
 * must be called before any handler or clear method, and userid should be set before the per-user
 * erase states are used. Every call passes viewtype to choose the view.
 */
package com.huawei.meeting;

import android.graphics.PointF;
import android.util.Log;

/** 
 * 手势(选择、绘制、编辑)事件处理类
 *
 */
public class ConfAnnoHandler
{
    /**
     * 应用定义：选择点
     */
    public static final int STATE_SELECT_POINT = 1;
    /**
     * 应用定义：选择矩形
     */
    public static final int STATE_SELECT_RECT = 2;
    /**
     * 应用定义：批注创建
     */
    public static final int STATE_CREATE = 3;
    /**
     * 应用定义：删除
     */
    public static final int STATE_DELETE = 4;
    /**
     * 应用定义：编辑
     */
    public static final int STATE_EDIT = 5;
    /**
     * 应用定义：激光笔
     */
    public static final int STATE_LASERPOINTER = 6;
    /**
     * 应用定义：擦除所有的批注
     */
    public static final int STATE_CLEAR_ALL = 7;
    /**
     * 应用定义：擦除自己的所有批注
     */
    public static final int STATE_CLEAR_MYSELF = 8;
    /**
     * 应用定义：按线条擦除
     */
    public static final int STATE_ERASE_BY_LINE_MYSELF = 9;
    /**
     * 应用定义：按点擦除
     */
    public static final int STATE_ERASE_BY_POINT_MYSELF = 10;
    /**
     * 应用定义：用户擦除自己的所有批注
     */
    public static final int STATE_ERASE_MYSELF = 11;
    /**
     * 应用定义：擦除所有的批注
     */
    public static final int STATE_ERASE_ALL = 12;
 
	
	/**
	 * SDK支持擦除所有人的所有批注：普通擦除       
	 * SDK支持擦除某个用户的所有批注：普通擦除       
	 */
    /**
     * 批注编辑方式：普通擦除
     */
    public static final int DS_HITTEST_MODE_ALL = 0x00;
    /**
     * 批注编辑方式：默认不启用
     */
    public static final int DS_HITTEST_MODE_OTHERS = 0x01;
    /**
     * 批注编辑方式：单个用户擦除模式，个人全擦除等
     */
    public static final int DS_HITTEST_MODE_SOMEONE = 0x02;
    
    /**
     * 批注编辑方式：强制擦除所有批注权限，一般用于主持人或管理员。暂时未启用
     */
    public static final int DS_HITTEST_MODE_ALL_FORCE = 0x03;
    /**
     * 批注编辑方式：默认不启用
     */
    public static final int DS_HITTEST_MODE_OTHERS_FORCE = 0x04;
    /**
     * 批注编辑方式：强制擦除某个用户的批注，用于个人按线条擦除、用户擦除自己的批注
     */
    public static final int DS_HITTEST_MODE_SOMEONE_FORCE = 0x05;

    /**
     * 批注标志：默认值
     */
    public static final int DS_ANNOT_FLAG_EXCLUSIVE = 0x01; 
    /**
     * 批注标志：默认值，批注按用户进行区分
     */
    public static final int DS_ANNOT_FLAG_EXCLUSIVEPERUSER = 0x02;
    /**
     * 批注标志：锁定Anntoation的外形大小
     */
    public static final int DS_ANNOT_FLAG_OUTLINEFEEDBACK = 0x04;  
    /**
     * 批注标志：固定批注的大小
     */
    public static final int DS_ANNOT_FLAG_FIXEDSIZE = 0x08;      
    /**
     * 批注标志：可被选择
     */
    public static final int DS_ANNOT_FLAG_CANBESELECTED = 0x10;      
    /**
     * 批注标志：可被移动
     */
    public static final int DS_ANNOT_FLAG_CANBEMOVED = 0x20;    
    public static final int DS_ANNOT_FLAG_PAGEFRAME = 0x40;
	
    
	/**
	 * An unknown value reaches the default branch in every handler and the state check in both
	 * clear methods, so nothing happens.
	 */
	private int annotState = STATE_CREATE;
	
	/**
	 * The field starts at 12 (the value of STATE_ERASE_ALL), which is the value the createType ==
	 * 12 branches in handleActionMove and handleActionUp test for. STATE_CREATE therefore draws on
	 * move and finishes on up even if setAnnotType is never called.
	 */
	private int createType = STATE_ERASE_ALL;

	/**
	 * With createType 13, the default 3 matches neither the 1-or-2 branch nor the 0 branch in
	 * handleActionDown, so only annotCreateDone runs there.
	 */
	private int createSubType = 3;
    
	/**
	 * Passed to ConfInstance only when createType is 13 and createSubType is 1 or 2.
	 */
	private int localRes = 0;
	// 视图类型
	private int viewtype = 0;
	
	/**
	 * Used as the owner filter in the SOMEONE hit-test modes. clearAllAnnotation(int, int, int)
	 * also overwrites it.
	 */
	private int userid = 0;
	
	/**
	 * 触摸按下时坐标
	 */
	PointF ptOrg = new PointF();

	/**
	 * Every handled branch dereferences conf, so calling a handler or clear method before setConf
	 * throws NullPointerException.
	 */
	private ConfInstance conf = null;

	public void setConf(ConfInstance conf)
	{
		this.conf = conf;
	}

	public void setUserId(int id)
	{
		userid = id;
	}
	public void setViewType(int viewType)
	{
		viewtype = viewType;
	}
	
	/**
     * 设置批注类型
     * @param type 批注类型
     * @param subType 批注子类型
     * @param resId 资源ID
     * @return true成功，false失败
     */
	public boolean setAnnotType(int type , int subType, int resId)
	{
		
        // Only types 11 to 14 inclusive are accepted. A rejected call returns false and keeps the
        // previous type, subtype and resource, so setAnnotType(13, 1, r) succeeds while
        // setAnnotType(10, 1, r) changes nothing.
        if (type < 11 || type > 14)
        {
        	return false;
        }
        createType = type;
		createSubType = subType;
		localRes = resId;
		return true;
	}

	/**
     * 设置批注状态
     * @param state 批注状态
     */
	public void setAnnotState(int state)
	{
		// The value is not validated. See annotState for what an unknown value does.
		annotState = state;
	}
	
	// 在这里要对触摸进行判断，对各种状态分别进行处理
	public void handleActionDown(PointF ptDown)
	{
        // This stores the caller's PointF object itself, not a copy, so if the caller later
        // changes that object, ptOrg changes too.
        ptOrg = ptDown;

	    switch (annotState)
	    {
	        case STATE_SELECT_POINT:
	            // Mode ALL with user 0 tests annotations from any user at the touched point.
	            conf.annotHittestPoint(viewtype,
	            					  conf.getCurDocID(viewtype),
	    		                      conf.getCurPageID(viewtype),
	    		                      (int) ptOrg.x,
	    		                      (int) ptOrg.y,
	    		                      DS_HITTEST_MODE_ALL,
	    		                      0,
	    		                      DS_ANNOT_FLAG_EXCLUSIVE);
	            break;
	
	        case STATE_EDIT:
	        	conf.annotEditStart(viewtype, (int) ptOrg.x, (int) ptOrg.y);
	            break;
	
	        case STATE_CREATE:
	        	// The start point is passed as floats, while most other calls truncate coordinates
	        	// to int.
	        	conf.annotCreateStart(viewtype,
	        					conf.getCurDocID(viewtype),
	        					conf.getCurPageID(viewtype),
	        					createType,
	        					createSubType,
	        					ptOrg.x,
	        					ptOrg.y);
	            // 图形批注：同步特殊批注的位置、大小信息后完成创建
	            if (createType == 13)
	            {
                    // For type 13 the whole creation happens inside the down event, with a box
                    // measured from the touch point. A touch at (100, 200) with subtype 1 passes x
                    // 100 to 160 and y 200 to 260. Subtype 0 uses a 400-pixel box and -1 in place
                    // of localRes.
                    if (createSubType == 1 || createSubType == 2)
                    {
                        conf.annotCreateCustomerUpdate(viewtype,
                                localRes, 1002,
                                (int) ptOrg.x, (int) ptOrg.x + 60,
                                (int) ptOrg.y, (int) ptOrg.y + 60,
                                "");
                    }
                    else if (createSubType == 0)
                    {
                        conf.annotCreateCustomerUpdate(viewtype,
                                -1, 1000,
                                (int) ptOrg.x, (int) ptOrg.x + 400,
                                (int) ptOrg.y, (int) ptOrg.y + 400, "/sdcard/test.jpg");
                    }
		            // Because creation is completed here, move and up add nothing for type 13,
		            // since those methods handle createType 12 only.
		            conf.annotCreateDone(viewtype, (int)ptOrg.x, (int)ptOrg.y, false);
	            }
	           
	            break;
	
	        case STATE_LASERPOINTER:
	            // The touch point is not passed here. Positions reach ConfInstance only through
	            // annotLaserPointerMoveTo on each move.
	            conf.annotLaserPointerStart(viewtype, 0, 0, 6);
	            break;
	        case STATE_ERASE_ALL:
                // A tap erases without any drag: the point hit test runs first and annotDelete
                // follows for the same view. Dragging continues in handleActionMove.
                conf.annotHittestPoint(viewtype,
                        conf.getCurDocID(viewtype),
                        conf.getCurPageID(viewtype),
                        (int) ptOrg.x,
                        (int) ptOrg.y,
                        DS_HITTEST_MODE_ALL,
                        0,
                        DS_ANNOT_FLAG_EXCLUSIVE);
                conf.annotDelete(viewtype);
	            break;
            case STATE_ERASE_MYSELF:
                // Same sequence as STATE_ERASE_ALL, but with mode SOMEONE and userid, so the test
                // is narrowed to that user.
                conf.annotHittestPoint(viewtype,
                        conf.getCurDocID(viewtype),
                        conf.getCurPageID(viewtype),
                        (int) ptOrg.x,
                        (int) ptOrg.y,
                        DS_HITTEST_MODE_SOMEONE,
                        this.userid,
                        DS_ANNOT_FLAG_EXCLUSIVE);
                conf.annotDelete(viewtype);
                break;
            // These calls match STATE_ERASE_MYSELF, but this state has no case in
            // handleActionMove, so it erases only at touch-down points. STATE_ERASE_BY_LINE_MYSELF
            // has no down case, so for it the down event only records ptOrg.
            case STATE_ERASE_BY_POINT_MYSELF:
                conf.annotHittestPoint(viewtype,
                        conf.getCurDocID(viewtype),
                        conf.getCurPageID(viewtype),
                        (int) ptOrg.x,
                        (int) ptOrg.y,
                        DS_HITTEST_MODE_SOMEONE,
                        this.userid,
                        DS_ANNOT_FLAG_EXCLUSIVE);
                conf.annotDelete(viewtype);
                break;
	        default:
	            break;
	    }
	}
	
	/**
	 * Package-private, as is handleActionUp, so move and up events come from code in the same
	 * package, while handleActionDown is public.
	 */
	void handleActionMove(PointF ptCur)
	{
		switch (annotState)
		{
            case STATE_EDIT:
                conf.annotEditUpdate(viewtype, (int) ptCur.x, (int) ptCur.y);
                break;

            case STATE_CREATE:
                // 手写批注
                if (createType == 12)
                {

                    // Coordinates go through as floats, matching annotCreateStart, and are not
                    // truncated.
                    conf.annotCreateDrawingUpdate(viewtype, ptCur.x, ptCur.y);
                    if (com.huawei.meeting.Conference.IsOpenLogPrint)
                    {
                        Log.i("ConfAnnoHandler...handleActionMove", "annotCreateDrawingUpdate  ptCur.y= " + ptCur.y);
                    }
                }
                break;
            case STATE_LASERPOINTER:
                conf.annotLaserPointerMoveTo(viewtype, (int) ptCur.x, (int) ptCur.y);
                break;
            case STATE_ERASE_ALL:
                // The rectangle runs from the previous point to the current one, then ptOrg
                // advances, so a drag is tested as a chain of short segments. Down at (10, 10),
                // then moves to (20, 15) and (30, 25), test 10,10 to 20,15 and then 20,15 to
                // 30,25.
                conf.annotHittestRect(viewtype,
                        conf.getCurDocID(viewtype),
                        conf.getCurPageID(viewtype),
                        (int) ptOrg.x,
                        (int) ptOrg.y,
                        (int) ptCur.x,
                        (int) ptCur.y,
                        DS_HITTEST_MODE_ALL,
                        0,
                        DS_ANNOT_FLAG_EXCLUSIVE);
                conf.annotDelete(viewtype);
                ptOrg = ptCur;
                if (com.huawei.meeting.Conference.IsOpenLogPrint)
                {
                    Log.i("ConfAnnoHandler...handleActionMove...STATE_ERASE_ALL", "conf.getCurDocID(viewtype)=" + (conf.getCurDocID(viewtype)));
                }
                break;
            case STATE_ERASE_MYSELF:
                // The move path uses SOMEONE_FORCE, while the matching down case uses SOMEONE.
                conf.annotHittestRect(viewtype,
                        conf.getCurDocID(viewtype),
                        conf.getCurPageID(viewtype),
                        (int) ptOrg.x,
                        (int) ptOrg.y,
                        (int) ptCur.x,
                        (int) ptCur.y,
                        DS_HITTEST_MODE_SOMEONE_FORCE,
                        this.userid,
                        DS_ANNOT_FLAG_EXCLUSIVE);
                conf.annotDelete(viewtype);
                ptOrg = ptCur;
                if (com.huawei.meeting.Conference.IsOpenLogPrint)
                {
                    Log.i("ConfAnnoHandler...handleActionMove...STATE_ERASE_MYSELF", "conf.getCurDocID(viewtype)=" + (conf.getCurDocID(viewtype)));
                    Log.i("ConfAnnoHandler...handleActionMove...STATE_ERASE_MYSELF", "userid=" + this.userid);
                }
                break;
            case STATE_ERASE_BY_LINE_MYSELF:
                // The calls are identical to the STATE_ERASE_MYSELF move case, and this state has
                // no down or up handling of its own.
                conf.annotHittestRect(viewtype,
                        conf.getCurDocID(viewtype),
                        conf.getCurPageID(viewtype),
                        (int) ptOrg.x,
                        (int) ptOrg.y,
                        (int) ptCur.x,
                        (int) ptCur.y,
                        DS_HITTEST_MODE_SOMEONE_FORCE,
                        this.userid,
                        DS_ANNOT_FLAG_EXCLUSIVE);
                conf.annotDelete(viewtype);
                ptOrg = ptCur;
                if (com.huawei.meeting.Conference.IsOpenLogPrint)
                {
                    Log.i("ConfAnnoHandler...handleActionMove...STATE_ERASE_BY_LINE_MYSELF", "conf.getCurDocID(viewtype)=" + (conf.getCurDocID(viewtype)));
                    Log.i("ConfAnnoHandler...handleActionMove...STATE_ERASE_BY_LINE_MYSELF", "userid=" + this.userid);
                }
                break;

            default:
                break;
        }
	}

	void handleActionUp(PointF ptCur)
	{
		switch (annotState)
		{
    		// The freehand stroke started on down and extended on move is completed here, with
    		// coordinates truncated to int.
    		case STATE_CREATE:
    			// 手写批注
    			if (createType == 12)
                {
                    if (com.huawei.meeting.Conference.IsOpenLogPrint)
                    {
                        Log.i("ConfAnnoHandler...handleActionUp", "annotCreateDone  ptCur.y= " + ptCur.y);
                    }
                    conf.annotCreateDone(viewtype, (int)ptCur.x, (int) ptCur.y, false);
                }
   
    			break;
            // Neither down nor move handles STATE_DELETE, so ptOrg still holds the down point and
            // the rectangle runs from where the touch began to where it ended, with deletion only
            // on release.
            case STATE_DELETE:
                // 更新
                conf.annotHittestRect(viewtype,
                        conf.getCurDocID(viewtype),
                        conf.getCurPageID(viewtype),
                        (int) ptOrg.x,
                        (int) ptOrg.y,
                        (int) ptCur.x,
                        (int) ptCur.y,
                        DS_HITTEST_MODE_ALL,
                        0,
                        DS_ANNOT_FLAG_EXCLUSIVE);

                // 删除选中的批注
                conf.annotDelete(viewtype);
                break;
            case STATE_EDIT:
                conf.annotEditDone(viewtype, (int) ptCur.x, (int) ptCur.y, 0);
                break;
            case STATE_LASERPOINTER:
                // 停止激光笔
                conf.annotLaserPointerStop(viewtype);
                break;
            // The rectangle spans the same down-to-up points as STATE_DELETE, but annotDelete is
            // not called afterwards.
            case STATE_SELECT_RECT:
                // 更新
                conf.annotHittestRect(viewtype,
                		              conf.getCurDocID(viewtype),
                		              conf.getCurPageID(viewtype),
                		              (int) ptOrg.x,
                		              (int) ptOrg.y,
                		              (int) ptCur.x,
                		              (int) ptCur.y,
                		              DS_HITTEST_MODE_ALL,
                                      0,
                		              DS_ANNOT_FLAG_EXCLUSIVE);
                break;
    		default:
    			break;
		}
	}
	
	
    /**
      * 擦除所有的批注（包括自己和他人批注）
      */
    public void clearAllAnnotation()
    {
        // The method acts only in STATE_CLEAR_ALL and otherwise does nothing. It tests a fixed
        // square from (-3000, -3000) to (3000, 3000) with mode ALL and user 0, instead of a
        // touched rectangle.
        if (annotState == STATE_CLEAR_ALL)
        {
            if (com.huawei.meeting.Conference.IsOpenLogPrint)
            {
				Log.i("handleActionMove...STATE_CLEAR_ALL", "viewtype=" + viewtype );
            }

            // 更新
            conf.annotHittestRect(viewtype,
	               conf.getCurDocID(viewtype),
	               conf.getCurPageID(viewtype),
	               -3000,
	               -3000,
	               3000,
	               3000,
	               DS_HITTEST_MODE_ALL,
                0,
	               DS_ANNOT_FLAG_EXCLUSIVE);

           // 删除选中的批注
           conf.annotDelete(viewtype);
        }
    }
  

    /**
     * 多用户批注时，清楚自己的批注
     */
    public void clearAllAnnotation(int uid, int width, int height)
    {
    	// userid is updated before the state check, so the new value stays even when nothing is
    	// cleared, and later per-user erases use it.
    	userid = uid;
        // The rectangle is centred on the origin: width 800 and height 600 test (-800, -600) to
        // (800, 600), limited by mode SOMEONE to the given user.
        if (annotState == STATE_CLEAR_MYSELF) 
        {
            if (com.huawei.meeting.Conference.IsOpenLogPrint)
            {
				Log.i("handleActionMove...STATE_CLEAR_MYSELF", "viewtype=" + viewtype );
            }
            // 更新
            conf.annotHittestRect(viewtype,
    		               conf.getCurDocID(viewtype),
    		               conf.getCurPageID(viewtype),
    		               -width,
    		               -height,
    		               width,
    		               height,
    		               DS_HITTEST_MODE_SOMEONE,
                        userid,
    		               DS_ANNOT_FLAG_EXCLUSIVE);
            // 删除选中的批注
            conf.annotDelete(viewtype);
        }
    }
}
