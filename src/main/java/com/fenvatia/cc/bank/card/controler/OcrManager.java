/*
 * Drives an OcrEngine to recognise bank cards in YUV preview frames and reports each attempt to
 * the caller's Handler as a message code. The license bytes that the constructor loads from assets
 * go with every recognition call. getResult gathers the number, saved image, number rectangle,
 * character data and JSON bank details from the engine into one BankCardInfo.
 */
package com.fenvatia.cc.bank.card.controler;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fenvatia.cc.bank.card.engine.OcrEngine;
import com.fenvatia.cc.bank.card.vo.BankCardInfo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

@NBSInstrumented
public class OcrManager {
	
	private Context mContext;
	private String TAG="ocr_manager";
	
	private OcrEngine ocrEngine;
	private byte[] license; 
	private Handler mHandler;
	public OcrManager(Handler mHandler,Context context)
	{
		this.mHandler=mHandler;
		ocrEngine = new OcrEngine(mHandler);
		license = new byte[256];
		AssetManager am = context.getAssets();
		try {
			InputStream isNetwork = am.open("license.info");
			// A single read call copies at most 256 bytes from the asset into the buffer.
			isNetwork.read(license);
			isNetwork.close();
		} catch (IOException e) {
			// a missing license file leaves the buffer zeroed
		}
		
	}
	
	public void closeEngine()
	{
		ocrEngine.closeOCR();
	}
	/**
	 * 识别银行卡
	 */
	public void recognBC(byte[] data, int width,int height,Rect card,Rect preview)
	{
		Log.d("tag","------start----");
		int result = ocrEngine.RecYuvImg(data, width,height, card, preview, license);
		// Engine codes map to handler messages. 100 sends 203, 200 sends 204 and any negative
		// value sends 205. Every other value is sent as message 207 with the code boxed as its
		// obj, so a result of 3 arrives as obj Integer 3.
		if(result==100)
		{
			mHandler.sendEmptyMessage(203);
		}else if(result == 200){
			mHandler.sendEmptyMessage(204);
		}else if(result < 0){
			mHandler.sendEmptyMessage(205);
		}else{
			mHandler.sendMessage(mHandler.obtainMessage(207, result));
		}
		
		Log.d("tag","------end---->"+result);
	}
	
	private String getNum()
	{
		return ocrEngine.GetCardNum();
	}
	
	/**
	 * 获取识别结果
	 */
	public BankCardInfo getResult(String newPath)
	{
		BankCardInfo info = new BankCardInfo();
		Log.d("tag","-------result-1----->>");
		// Sets the number from the engine first; doJson later replaces it with the JSON Num field
		// when parsing gets that far.
		info.setNum(getNum());
		Log.d("tag","-------result-2----->>");
		long picId = ocrEngine.GetTrnImageThread();
		Log.d("tag","-------result-3----->>");
		
		//保存图片
		ocrEngine.saveImgJpg(picId, newPath);
		Log.d("tag","-------result-4----->>");
		info.setImgPath(newPath);
		int rect[] = new int[4];
		//获取卡号区域
		ocrEngine.GetCardNumRectThread(rect);
		info.setNumRect(rect);
		
		int info1[] = new int[128];
		//获取卡号数字
		ocrEngine.GetCharInfoThread(info1);
		info.setCharInfo(info1);
		
		byte[] bin = new byte[512];
		//获取卡信息
		ocrEngine.GetCardBinInfo(bin);
		
		String str_Json;
		try {
			// trim() also strips the NUL bytes left after the text in the 512-byte buffer, since
			// they are below a space. Any decoding or JSON error is only logged, so the returned
			// info may lack some bank fields.
			str_Json = new String(bin,"gbk").trim();
			doJson(info, str_Json);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("tag","----->>"+e);
		}
		 return info;
	}
	
	/**
	 * getString throws when a key is absent, so the setters that ran before the missing key keep
	 * their values and the later ones are skipped.
	 */
	private void doJson(BankCardInfo info,String str) throws Exception{
		//JSON协议
		JSONObject jsonObj = NBSJSONObjectInstrumentation.init(str);
		info.setNum(jsonObj.getString("Num"));
		info.setCardType(jsonObj.getString("Cardtype"));
		info.setCardName(jsonObj.getString("Cardname"));
		info.setBankName(jsonObj.getString("Bankname"));
		info.setNameCode(jsonObj.getString("name_code"));
		
	}
	
	public String getLicense()
	{
		return ocrEngine.getLicense();
	}
}
