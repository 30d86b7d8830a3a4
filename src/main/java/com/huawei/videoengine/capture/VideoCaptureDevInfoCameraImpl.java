/*
 * Lists the phone's cameras through the android.hardware.Camera API, reports their names,
 * orientations and preview capabilities, and hands an opened camera to VideoCaptureFactory. The
 * factory method builds an instance and runs init, which fills deviceList with one entry per
 * camera, keyed by a name that encodes index, facing and orientation. getCapabilityArray and
 * allocateCamera look a device up by that name and open the camera on a CameraThread, polling
 * until it is ready. addDeviceInfo turns the camera parameters into a formats-by-sizes capability
 * table. allocateCamera sets cameraOpen, and after that numberOfDevices stops rebuilding the list.
 */
package com.huawei.videoengine.capture;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.huawei.videoengine.CaptureCapabilityAndroid;
import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.LogUtils;
import com.huawei.videoengine.VideoCapture;
import com.huawei.videoengine.VideoCaptureDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoCaptureDevInfoCameraImpl implements VideoCaptureDeviceInfo{
    private static final String TAG = "hme_engine_java";

    private int id;
    /**
     * Replaced by a fresh list on every init call, so capabilities cached on earlier entries are
     * dropped when the list is rebuilt.
     */
    private List<AndroidVideoCaptureDevice> deviceList;

    /**
     * Stays false until allocateCamera succeeds; while false, each numberOfDevices call
     * re-enumerates the cameras.
     */
    private boolean cameraOpen = false;
    private final static String model = android.os.Build.MODEL;



    private static int LOGLEVEL=0;
    /**
     * LOGLEVEL is 0, so VERBOSE and DEBUG are both false and the logs guarded by VERBOSE are
     * skipped.
     */
    private static boolean VERBOSE = LOGLEVEL > 2;
    private static boolean DEBUG = LOGLEVEL>1;



    private VideoCaptureDevInfoCameraImpl(int id, Context context){
        this.id = id;
        LogUtils.d(TAG,"id"+this.id+", context"+context);
        deviceList = new ArrayList<AndroidVideoCaptureDevice>();
    }

    public static VideoCaptureDeviceInfo createVideoCaptureDeviceInfoAndroid(int id, Context context){
        LogUtils.i(TAG, "create device info enter.");

        VideoCaptureDevInfoCameraImpl pm = new VideoCaptureDevInfoCameraImpl(id, context);

        // init returns 0 on every path, including when no camera is listed, so the instance is
        // returned in every case where init does not throw.
        if (pm.init() == 0)
            return pm;
        else {
        	LogUtils.e(TAG, "Failed to create device info.");
            return null;
        }
    }


    @Override
    public String getDeviceUniqueName(int index) {
        if(index < 0 || index >= deviceList.size())
            return null;

        return deviceList.get(index).deviceUniqueName;
    }


    @Override
    public int numberOfDevices() {
        // Re-enumerating here replaces deviceList, so any capability arrays that
        // getCapabilityArray filled in earlier are discarded.
        if( cameraOpen == false)	{
        	LogUtils.i(TAG, "NumberOfDevices : To init camera info");
            init();
        }	
        return deviceList.size();
    }


    /**
     * Fills device.captureCapabilies on first request by briefly opening the camera, then returns
     * the cached array on later calls. An unknown name, a timeout or an exception gives an empty
     * array. If addDeviceInfo returned early because of null sizes or frame rates, the device's
     * array is still null and null is returned.
     */
    @Override
    public CaptureCapabilityAndroid[] getCapabilityArray(String deviceUniqueName) {
        CaptureCapabilityAndroid []oemCaptureCapabilies = new CaptureCapabilityAndroid[0];
        try {
        	LogUtils.d(TAG, "GetCapabilityArray " + deviceUniqueName);
            for(AndroidVideoCaptureDevice device : deviceList){
                if(device.deviceUniqueName.equals(deviceUniqueName)) {
                    if( device.captureCapabilies == null) {
                        CameraThread cameraThread = new CameraThread(device.index);
                        cameraThread.start();
                        int nRetry = 0;
                        // Polls every 20 ms; the check runs after the increment, so the camera is
                        // abandoned after the 101st sleep, roughly 2 seconds.
                        while (cameraThread.camera == null){
                            Thread.sleep(20);
                        	nRetry++;
                            if( nRetry > 100){
                                cameraThread.abandon();
                                LogUtils.d(TAG, "GetCapabilityArray Failed for open camera overtime!");
                                return oemCaptureCapabilies;
                            }
                        }
                        Camera camera = cameraThread.camera;
                        Camera.Parameters parameters = camera.getParameters();
                        addDeviceInfo(device, parameters);
                        // The camera is opened only to read its parameters and is released at
                        // once; allocateCamera opens it again when capture starts.
                        camera.release(); 
                    }
                    return device.captureCapabilies;
                }
            }
        } catch (Exception ex) {
        	LogUtils.e(TAG, "GetCapabilityArray Failed to open camera- ex "
                       + ex.getLocalizedMessage());
        }
         
        return oemCaptureCapabilies;
    }

    
    /**
     * @Description : 获取手机采集方向
     * @param deviceUniqueName
     * @return :int
     */
	@Override
	public int getOrientation(String deviceUniqueName) {
		try {
			for(AndroidVideoCaptureDevice device : deviceList){
				if(device.deviceUniqueName.equals(deviceUniqueName)) {
					// The value is CameraInfo.orientation copied in init, the clockwise rotation
					// in degrees of the camera image, for example 90 or 270.
					LogUtils.d("rotation", "java_GetOrientation device.orientation: "+ device.orientation );
					
					return device.orientation;
				}
			}
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			LogUtils.e("Logerr", "IOException");
		}
		// Returned when no listed device has that name.
		return -1;
	}
	

    /**
     * To choose the camera
     * @param id
     * @param context
     * @param capType
     * @param deviceUniqueName
     */
	@Override
	public VideoCapture allocateCamera(final int id, final long context,
			final int capType, String deviceUniqueName) {
		// Kept outside the try so that both catch blocks can release a camera that was opened
		// before the failure.
		Camera camera = null;
		try {
			LogUtils.i(TAG, 
					"AllocateCamera " + deviceUniqueName);
			AndroidVideoCaptureDevice deviceToUse = null;

			for (AndroidVideoCaptureDevice device : deviceList) {
				if (device.deviceUniqueName.equals(deviceUniqueName)) {

					// fails with a RuntimeException if the front camera type is unset
					device.frontCameraType.ordinal();

					// start the CameraThread to open the camera.
					final CameraThread cameraThread = new CameraThread(
							device.index);
					cameraThread.start();
					int wait_count = 0;
					
					Log.i(TAG, "AllocateCamera : new CameraThread!");
					
					try {
						while (cameraThread.camera == null) {
							Thread.sleep(20);
							wait_count++;
							
							// The limit is twice the one in getCapabilityArray, so the method
							// waits about 4 seconds (201 sleeps of 20 ms) before abandoning the
							// camera thread.
							if (wait_count > 200) {
								LogUtils.e(TAG, "AllocateCamera Failed for open camera overtime!");
								cameraThread.abandon();
								
								if (camera != null)
									camera.release();
								
								return null;
							}
						}
					} catch (Exception ex) {
						if(LogFile.isOpenLogcat())
							Log.e(TAG, 
								"Failed to get camera right :"	+ ex.getLocalizedMessage());
						return null;
					}

					camera = cameraThread.camera;

					Camera.Parameters parameters = camera.getParameters();
					// Capabilities are rebuilt from the live parameters on every allocation,
					// overwriting any array that getCapabilityArray cached.
					this.addDeviceInfo(device, parameters);

					// Verify the capabilities
					try {
						this.verifyCapabilities(device);
						deviceToUse = device;
					} catch (Exception ex) {
						if(LogFile.isOpenLogcat())
							Log.e(TAG, 
								"Failed to VerifyCapabilities ex::"	+ ex.getLocalizedMessage());
						camera.release(); 
						return null;
					}
				}
			}
			// No device matched the name, so no camera was opened.
			if (camera == null) {
				return null;
			}

			if (VERBOSE)
				LogUtils.i(TAG, "AllocateCamera - creating VideoCapture");

			// From here on numberOfDevices no longer calls init, so deviceList and the device
			// passed to the capture object are not replaced.
			cameraOpen = true;
			LogUtils.i(TAG, "AllocateCamera - camera type:" + capType);
			// 101 selects CAP_ORDINARY, 102 CAP_DUMMY_TEXTURE and 103 CAP_SURFACETEXTURE; any
			// other code falls back to CAP_ORDINARY.
			if (capType == 101)
				return VideoCaptureFactory.createCapture(
						VideoCaptureFactory.CaptureType.CAP_ORDINARY, id, context,
						camera, deviceToUse);
			else if (capType == 102)
				return VideoCaptureFactory.createCapture(
						VideoCaptureFactory.CaptureType.CAP_DUMMY_TEXTURE, id, context,
						camera, deviceToUse);
			else if (capType == 103)
				return VideoCaptureFactory.createCapture(
						VideoCaptureFactory.CaptureType.CAP_SURFACETEXTURE, id, context,
						camera, deviceToUse);
			else
				return VideoCaptureFactory.createCapture(
						VideoCaptureFactory.CaptureType.CAP_ORDINARY, id, context,
						camera, deviceToUse);
		} catch (RuntimeException e) {
			LogUtils.e(TAG, "RuntimeException! camera is error!");
			if (camera != null)
				camera.release();
			return null;
		} catch (Exception ex) {
			LogUtils.e(TAG, "AllocateCamera Failed to open camera- ex "
					+ ex.getLocalizedMessage());
			if (camera != null)
				camera.release();
			return null;
		}
	}
    
    
    /**camera info
     * @return
     */
    private int init(){
    	// Builds one device per camera index. id counts only the cameras added without an
    	// exception, while index keeps the real camera number even when an earlier camera was
    	// skipped.
    	deviceList = new ArrayList<AndroidVideoCaptureDevice>();
        int id = 0 ;
        int iCameraNum = Camera.getNumberOfCameras();  

        for (int camIdx = 0; camIdx < iCameraNum; camIdx++)	{
			try {
                AndroidVideoCaptureDevice newCaptureDevice = new AndroidVideoCaptureDevice();
                Camera.CameraInfo  info = new Camera.CameraInfo();
                Camera.getCameraInfo(camIdx, info);
                
                newCaptureDevice.index = camIdx;
                if( info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ) {
                    // For example, index 0 with sensor orientation 90 gives "Camera 0, Facing
                    // back, Orientation 90"; the other methods match on this exact string.
                    newCaptureDevice.deviceUniqueName =  "Camera " + camIdx +", Facing back, Orientation "+ info.orientation;
                    LogUtils.d(TAG, "back Camera, orientation: "+ info.orientation);
                } else {
                    newCaptureDevice.deviceUniqueName =  "Camera " + camIdx + ", Facing front, Orientation "+ info.orientation;
                    // Every camera that is not back-facing is marked with the Android23 front type
                    // that allocateCamera checks.
                    newCaptureDevice.frontCameraType = FrontFacingCameraType.Android23;
                    LogUtils.d(TAG, "front Camera, orientation: "+ info.orientation);
                }
                
                newCaptureDevice.orientation = info.orientation;
                
                deviceList.add(newCaptureDevice);
                id ++;
                
                /*Only the first camera of LG-P920 is used*/
                if (model.equals("LG-P920") && 2 == id){
                	// On this model the loop stops once two cameras have been added, so the list
                	// keeps at most two entries.
                	LogUtils.e(TAG,"Not use the camera 2 of LG-P920");
                	break;
                }
                
            } catch ( Exception ex ) {
                // A camera whose info cannot be read is skipped, and the loop continues with the
                // next index.
                LogUtils.e( TAG, "Failed to init VideoCaptureDeviceInfo ex::" + ex.getLocalizedMessage());
            }
        }	

        if( id == 0 ) {
        	LogUtils.e( TAG, "no valid Camera!");
            return 0 ;
        }

        return 0;
    }
    
    
	/**
	 * Builds a table with one entry per (preview format, preview size) pair, stored format-major
	 * at index formatIdx * sizeCount + sizeIdx. For example, 2 formats and 3 sizes give 6 entries,
	 * and the second format fills slots 3 to 5 with sizes 0 to 2. Every entry gets the highest
	 * supported frame rate as maxFPS.
	 */
	private void addDeviceInfo(AndroidVideoCaptureDevice device,Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();

		// Leaves captureCapabilies unchanged, possibly null, when the camera reports no sizes or
		// no frame rates.
		if (frameRates == null || sizes == null) {
			Log.e("hme_engine_java", "framerate or sizes is null");
			return;
		}

		List<Integer> list_previewFormat = parameters
				.getSupportedPreviewFormats();

		int framerate = 0;

		int i_format_num = list_previewFormat.size();
		int i_TotalSizeNumber = 0;
		int i_step_num = 0;
		int iMaxSizePerFormat = sizes.size();

		if (LogFile.isOpenLogcat())
			Log.d(TAG, "addDeviceInfo: suport format num:"+ i_format_num + "  iMaxSizePerFormat:" + iMaxSizePerFormat);

		// 枚举出当前摄像头支持的最大帧率
		for (Integer fps : frameRates) {
			if (VERBOSE && LogFile.isOpenLogcat())
				Log.d(TAG, "VideoCaptureDeviceInfoImpl:frameRate " + fps);

			if (fps > framerate) {
				framerate = fps;
			}
		}

		// With no preview formats the array is not created, so it keeps its previous value.
		if (i_format_num > 0) {
			if (LogFile.isOpenLogcat())
				Log.d(TAG, "addDeviceInfo!!model is " + model);

			device.captureCapabilies = new CaptureCapabilityAndroid[iMaxSizePerFormat * i_format_num];

			// 所有的format都默认支持所有的分辨率
			for (Integer iFormat : list_previewFormat) {
				if (LogFile.isOpenLogcat())
					Log.d(TAG, "Add capture Device Info! suport format:"+ iFormat);

				for (i_TotalSizeNumber = iMaxSizePerFormat * i_step_num; i_TotalSizeNumber < iMaxSizePerFormat * (i_step_num + 1); i_TotalSizeNumber++) {
					// Converts the flat slot back to a size index; for the second format
					// (i_step_num 1) with 3 sizes, slot 4 maps to size 1.
					int i_CurSize_idx = i_TotalSizeNumber - iMaxSizePerFormat * i_step_num;
					Camera.Size cur_size = sizes.get(i_CurSize_idx);

					if (LogFile.isOpenLogcat())
						Log.d(TAG, 
										"cur size(" + i_CurSize_idx+ "):" + cur_size.width + "x" + cur_size.height);

					device.captureCapabilies[i_TotalSizeNumber] = new CaptureCapabilityAndroid();

					device.captureCapabilies[i_TotalSizeNumber].height = cur_size.height;
					device.captureCapabilies[i_TotalSizeNumber].width = cur_size.width;
					device.captureCapabilies[i_TotalSizeNumber].maxFPS = framerate;
					device.captureCapabilies[i_TotalSizeNumber].VRawType = iFormat;
				}

				++i_step_num;
			}
		}
	}


    /**
     * Adjusts the table for specific handsets: on the two named devices it ensures three low
     * resolutions at 15 fps are present, and on the named Motorola handset it caps every entry at
     * 15 fps. It needs captureCapabilies to be non-null, because it iterates over it directly.
     */
    private void verifyCapabilities(AndroidVideoCaptureDevice device){

        // Nexus S  or Galaxy S
        if ((android.os.Build.DEVICE.equals("GT-I9000") && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        		||android.os.Build.DEVICE.equals("crespo")) {

            CaptureCapabilityAndroid specificCapability = new CaptureCapabilityAndroid();
            specificCapability.width = 352;
            specificCapability.height = 288;
            specificCapability.maxFPS = 15;
            // Each missing size is put at index 0, so if all three are missing the final order
            // begins with 320x240, then 176x144, then 352x288.
            addDeviceSpecificCapability(device, specificCapability);

            specificCapability = new CaptureCapabilityAndroid();
            specificCapability.width = 176;
            specificCapability.height = 144;
            specificCapability.maxFPS = 15;
            addDeviceSpecificCapability(device, specificCapability);

            specificCapability = new CaptureCapabilityAndroid();
            specificCapability.width = 320;
            specificCapability.height = 240;
            specificCapability.maxFPS = 15;
            addDeviceSpecificCapability(device, specificCapability);
        }

        // Motorola Milestone: limit every capability to 15 FPS
        if (android.os.Build.MANUFACTURER.equals("motorola") &&
            android.os.Build.DEVICE.equals("umts_sholes")) {
            // This runs after any additions, so entries added above are capped as well.
            for (CaptureCapabilityAndroid cap :
                     device.captureCapabilies) {
                cap.maxFPS = 15;
            }
        }
    }

    /**
     * Matches on width and height only, ignoring format and frame rate, so an existing size is
     * never added a second time.
     */
    private void addDeviceSpecificCapability(AndroidVideoCaptureDevice device,
                                             CaptureCapabilityAndroid specificCapability) {
        boolean foundCap = false;
        for (CaptureCapabilityAndroid cap :
                 device.captureCapabilies) {
            if (cap.width == specificCapability.width &&
                cap.height == specificCapability.height) {
                foundCap = true;
                break;
            }
        }
        if (!foundCap) {
            // set the requested capability and add it to the
            // existing
            // device capabilities
            CaptureCapabilityAndroid[] newICs = new
            	CaptureCapabilityAndroid[device.captureCapabilies.length + 1];
            int incrementedCapIdx = 0;
            for (int i = 0; i < device.captureCapabilies.length; i++) {
                // The pre-increment shifts every old entry up one slot, leaving index 0 free; for
                // a length of 4, old[0..3] goes to new[1..4].
                newICs[++incrementedCapIdx] =
                    device.captureCapabilies[i];
            }
            newICs[0] = specificCapability;
            device.captureCapabilies = newICs;
        }
    }
    


    /*
     *  Open the camera with the given index using a new thread.
     */
    static class CameraThread extends Thread {
    	/**
    	 * Camera index passed to Camera.open; it is set once in the constructor, before start.
    	 */
    	int index = 0 ;
        public CameraThread( int iCameraIndex){
        	index = iCameraIndex ; 
        }
        /**
         * Written by run and read by the polling loops in the caller; it stays null if Camera.open
         * throws.
         */
        public Camera camera = null;

        /**
         * Set by the caller on timeout so that a camera opened late is released, not handed over.
         */
        private boolean abandoned = false;

        /**
         * Synchronized with the block in run, so whichever of the two runs second sees the other's
         * effect: the camera is released either here or in run.
         */
        synchronized void abandon() {
            abandoned = true;
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        @Override
        public void run() {

            // Opening the camera here keeps a slow or hanging Camera.open off the calling thread,
            // which only waits for a bounded time.
            this.setName("HMEV-Capture");

            try {
                Camera opened = Camera.open( index);
                synchronized (this) {
                    // abandon has already run, so the caller has given up; the new camera is
                    // released rather than published.
                    if (abandoned) {
                        if (opened != null)
                            opened.release();
                    } else {
                        camera = opened;
                    }
                }
            } catch (Exception ex) {
                // The failure is only logged; camera stays null and the waiting caller ends on its
                // retry limit.
                LogUtils.e( TAG, "Failed to open camera@@@@@@@" + ex.getLocalizedMessage());
            }
        }
    }
}
