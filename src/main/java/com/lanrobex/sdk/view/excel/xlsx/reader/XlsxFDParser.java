/*
 * SAX handler for a spreadsheet drawing part that records where pictures and charts are anchored.
 * The overridden callbacks HandleElementStart and HandleElementEnd drive a state machine in
 * curState. An anchor element opens a new Anchor, and its from and to children fill the two cell
 * corners and their offsets. A blip's r:embed or a chart's r:id is then stored together with that
 * Anchor. Image ids and chart ids each live in a list kept index-aligned with an anchor list, so
 * getImage(i) pairs with getImageAnchor(i) and getChart(i) with getChartAnchor(i).
 */
package com.lanrobex.sdk.view.excel.xlsx.reader;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class XlsxFDParser extends XlsxBaseHandler {

	/**
	 * When drawingName is null, m_entry stays null and openZipEntry reports failure.
	 */
	public XlsxFDParser(String drawingName) {
		super();
		if(null!=drawingName)
			m_entry = new String(drawingName);
	}
	
	@Override
	protected boolean openZipEntry() {
		// Needs both the archive held by the base class and an entry name; otherwise it returns
		// false without touching the archive.
		if(m_zip!=null && m_entry!=null)
			return m_zip.openStream(m_entry);
		else 
			return false;
	}

	@Override
	protected boolean HandleElementStart(String uri, String LocalName,
			Attributes attributes) {
		// An anchor start resets the state from anywhere and begins a fresh Anchor whose fields
		// all start at 0.
		if( LocalName.compareTo("twoCellAnchor")==0 || LocalName.compareTo("absoluteAnchor")==0)
		{
			curState = StateCode.Parse_TwoCellAnchor;
			anchor = new Anchor();
			return true;
		}
        // Other elements are routed by the current state; the coordinate states and Parse_WSDR
        // ignore starts.
        switch(curState)
        {
			case StateCode.Parse_TwoCellAnchor:
				handleElementTwoCellAnchorStart(uri,LocalName,attributes);
				break;
			case StateCode.Parse_From:
				handleElementFromStart(uri,LocalName,attributes);
				break;
			case StateCode.Parse_To:
				handleElementToStart(uri,LocalName,attributes);
				break;
			case StateCode.Parse_Pic:
				handleElementPicStart(uri,LocalName,attributes);
				break;
			case StateCode.Parse_GraphicFrame:
				handleElementGraphicFrameStart(uri,LocalName,attributes);
				break;	
			case StateCode.Parse_BlipFill:
				handleElementBlipFillStart(uri,LocalName,attributes);
				break;
			case StateCode.Parse_Blip:
				break;
			case StateCode.Parse_Graphic:
				handleElementGraphicStart(uri,LocalName,attributes);
				break;
			case StateCode.Parse_GraphicData:
				handleElementGraphicDataStart(uri,LocalName,attributes);
				break;
        }
		return true;
	}

	private boolean handleElementTwoCellAnchorStart(String uri,String LocalName,
			Attributes attributes) {
		if(LocalName.compareTo("from") == 0)
			curState = StateCode.Parse_From;
		else if(LocalName.compareTo("to") == 0)
			curState = StateCode.Parse_To;
		else if(LocalName.compareTo("pic") == 0)
			curState = StateCode.Parse_Pic;
		else if(LocalName.compareTo("graphicFrame") == 0)
			curState = StateCode.Parse_GraphicFrame;
		return true;
	}
	
	private boolean handleElementFromStart(String uri,String LocalName,
			Attributes attributes) {
		// Marks the from corner as the target and sets m_addValue; the coordinate end handlers
		// parse m_value and clear the flag.
		isFromAnchor = true;
		m_addValue=true;
		if(LocalName.compareTo("col") == 0)
			curState = StateCode.Parse_Col;
		else if(LocalName.compareTo("row") == 0)
			curState = StateCode.Parse_Row;
		else if(LocalName.compareTo("colOff") == 0)
			curState = StateCode.Parse_ColOff;
		else if(LocalName.compareTo("rowOff") == 0)
			curState = StateCode.Parse_RowOff;
		return true;
	}
	
	private boolean handleElementToStart(String uri,String LocalName,
			Attributes attributes) {
		// Same as the from handler, but the coordinates land in the second-corner fields.
		isFromAnchor = false;
		m_addValue=true;
		if(LocalName.compareTo("col") == 0)
			curState = StateCode.Parse_Col;
		else if(LocalName.compareTo("row") == 0)
			curState = StateCode.Parse_Row;
		else if(LocalName.compareTo("colOff") == 0)
			curState = StateCode.Parse_ColOff;
		else if(LocalName.compareTo("rowOff") == 0)
			curState = StateCode.Parse_RowOff;
		return true;
	}
	
	private boolean handleElementPicStart(String uri,String LocalName,
			Attributes attributes) {
		// Checks the base class's last tag rather than LocalName to move into the blip fill state.
		if(null!=attributes && getLastTag().name.compareTo("blipFill")==0)
			curState = StateCode.Parse_BlipFill;
		return true;
	}
	
	
	private boolean handleElementBlipFillStart(String uri,String LocalName,
			Attributes attributes) {
		if(null!=attributes && getLastTag().name.compareTo("blip")==0)
		{
			// The id sits in the officeDocument relationships namespace; the id and the current
			// anchor are appended together, so both lists keep the same indices.
			int index = attributes.getIndex("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
	               "embed");
			if(-1!=index)
			{
				addImage(new String(attributes.getValue(index)));
				m_imageAnchor.add(anchor);
			}
		}
		return true;
	}
	
	private boolean handleElementGraphicFrameStart(String uri,String LocalName,
			Attributes attributes) {
		if(null!=attributes && LocalName.compareTo("graphic")==0)
			curState = StateCode.Parse_Graphic;
		return true;
	}
	
	private boolean handleElementGraphicStart(String uri,String LocalName,
			Attributes attributes) {
		if(null!=attributes && LocalName.compareTo("graphicData")==0)
			curState = StateCode.Parse_GraphicData;
		return true;
	}
	
	private boolean handleElementGraphicDataStart(String uri,String LocalName,
			Attributes attributes) {
		// A chart reference inside graphicData yields its r:id, which is appended with the current
		// anchor in the same way as images.
		if(null!=attributes && getLastTag().name.compareTo("chart")==0)
		{
			int index = attributes.getIndex("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
		               "id");
			if(-1!=index)
			{
				addChart(new String(attributes.getValue(index)));
				m_chartsAnchor.add(anchor);
			}
		}
		return true;
	}
	

	@Override
	protected boolean HandleElementEnd(String uri, String LocalName) {
		// Each end either parses a finished coordinate or moves back one level toward
		// Parse_TwoCellAnchor.
		switch(curState)
        {
			case StateCode.Parse_TwoCellAnchor:
				handleElementTwoCellAnchorEnd(uri,LocalName);
				break;
			case StateCode.Parse_From:
				handleElementFromEnd(uri,LocalName);
				break;
			case StateCode.Parse_To:
				handleElementToEnd(uri,LocalName);
				break;
			case StateCode.Parse_Pic:
				handleElementPicEnd(uri,LocalName);
				break;
			case StateCode.Parse_GraphicFrame:
				handleElementGraphicFrameEnd(uri,LocalName);
				break;
			case StateCode.Parse_BlipFill:
				handleElementPicFillEnd(uri,LocalName);
				break;
			case StateCode.Parse_Col:
				handleElementColEnd(uri,LocalName);
				break;
			case StateCode.Parse_ColOff:
				handleElementColOffEnd(uri,LocalName);
				break;
			case StateCode.Parse_Row:
				handleElementRowEnd(uri,LocalName);
				break;
			case StateCode.Parse_RowOff:
				handleElementRowOffEnd(uri,LocalName);
				break;
			case StateCode.Parse_Graphic:
				// Graphic and graphicData step back one level on any end tag, without checking its
				// name.
				this.curState = StateCode.Parse_GraphicFrame;
				break;
			case StateCode.Parse_GraphicData:
				this.curState = StateCode.Parse_Graphic;
				break;
        }
        return true;
	}

	private boolean handleElementTwoCellAnchorEnd(String uri, String LocalName) {
		// Only a twoCellAnchor end returns to Parse_WSDR; other ends leave the anchor state open.
		if(LocalName.compareTo("twoCellAnchor")==0)
			curState = StateCode.Parse_WSDR;
		return true;
	}

	private boolean handleElementFromEnd(String uri, String LocalName) {
		if(LocalName.compareTo("from")==0)
			curState = StateCode.Parse_TwoCellAnchor;
		return true;
	}

	private boolean handleElementToEnd(String uri, String LocalName) {
		if(LocalName.compareTo("to")==0)
			curState = StateCode.Parse_TwoCellAnchor;
		return true;
	}
	
	private boolean handleElementPicEnd(String uri, String LocalName) {
		if(LocalName.compareTo("pic")==0)
			curState = StateCode.Parse_TwoCellAnchor;
		return true;
	}
	
	private boolean handleElementPicFillEnd(String uri, String LocalName) {
		if(LocalName.compareTo("picFill")==0)
			curState = StateCode.Parse_Blip;
		return true;
	}
	
	private boolean handleElementGraphicFrameEnd(String uri, String LocalName) {
		if(LocalName.compareTo("graphicFrame")==0)
			curState = StateCode.Parse_TwoCellAnchor;
		return true;
	}
	
	private boolean handleElementColEnd(String uri, String LocalName) {
		// Example: for a from element holding col 3, the col start moves Parse_From to Parse_Col,
		// and this end parses "3" into col1 and returns to Parse_From. Text that is not an integer
		// makes parseInt throw NumberFormatException.
		if(LocalName.compareTo("col")==0)
		{
			if(isFromAnchor)
			{
				int col = Integer.parseInt(m_value);
				anchor.col1 = col;
				curState = StateCode.Parse_From;
			}
			else
			{
				int col = Integer.parseInt(m_value);
				anchor.col2 = col;
				curState = StateCode.Parse_To;
			}		
			m_addValue = false;
			resetValue();
		}
		return true;
	}
	
	private boolean handleElementRowEnd(String uri, String LocalName) {
		// Same pattern for the row index, writing row1 or row2.
		if(LocalName.compareTo("row")==0)
		{
			if(isFromAnchor)
			{
				int row = Integer.parseInt(m_value);
				anchor.row1 = row;
				curState = StateCode.Parse_From;
			}
			else
			{
				int row = Integer.parseInt(m_value);
				anchor.row2 = row;
				curState = StateCode.Parse_To;
			}		
			m_addValue = false;
			resetValue();
		}
		return true;
	}
	
	private boolean handleElementColOffEnd(String uri, String LocalName) {
		// Offsets are parsed as int exactly as written; a value beyond the int range makes
		// parseInt throw.
		if(LocalName.compareTo("colOff")==0)
		{
			if(isFromAnchor)
			{
				int colOff1 = Integer.parseInt(m_value);
				anchor.colOff1= colOff1;
				curState = StateCode.Parse_From;
			}
			else
			{
				int colOff2 = Integer.parseInt(m_value);
				anchor.colOff2 = colOff2;
				curState = StateCode.Parse_To;
			}		
			m_addValue = false;
			resetValue();
		}
		return true;
	}

	private boolean handleElementRowOffEnd(String uri, String LocalName) {
		if(LocalName.compareTo("rowOff")==0)
		{
			if(isFromAnchor)
			{
				int rowOff1 = Integer.parseInt(m_value);
				anchor.rowOff1 = rowOff1;
				curState = StateCode.Parse_From;
			}
			else
			{
				int rowOff2 = Integer.parseInt(m_value);
				anchor.rowOff2 = rowOff2;
				curState = StateCode.Parse_To;
			}		
			m_addValue = false;
			resetValue();
		}
		return true;
	}
	
	/**
	 * Integer states for curState; Parse_WSDR is the value outside any anchor, both at the start
	 * and after a twoCellAnchor ends.
	 */
	private class StateCode
    {
        public static final int Parse_TwoCellAnchor = 0;
        public static final int Parse_From = 1;
        public static final int Parse_To = 2;
        public static final int Parse_Pic = 3;
        public static final int Parse_GraphicFrame = 4;
        public static final int Parse_BlipFill = 5;
        public static final int Parse_Blip = 6;
        public static final int Parse_Col = 7;
        public static final int Parse_ColOff = 8;
        public static final int Parse_Row = 9;
        public static final int Parse_RowOff = 10;
        public static final int Parse_Graphic = 11;
        public static final int Parse_GraphicData = 12;
        public static final int Parse_WSDR = -1;
    }

	
	private void addChart( String chartId )
	{
		// A null id is dropped, and the list is created on first use.
		if(null!=chartId)
		{
			if(m_chartsId==null)
				m_chartsId = new ArrayList<String>();
			m_chartsId.add(chartId);
		}
		return;
	}
	
	public String getChart(int index)
	{
		// An out-of-range index, or no charts collected, gives null instead of throwing.
		if(index>=0 && null!=m_chartsId && index<m_chartsId.size())
		{
			return m_chartsId.get(index);
		}
		else
			return null;
	}
	
	public int getNumCharts()
	{
		// Zero when no chart was ever recorded.
		if(null!=m_chartsId)
			return m_chartsId.size();
		else
			return 0;
	}
	
	private void addImage( String imageId )
	{
		if(null!=imageId)
		{
			if(m_imageId==null)
				m_imageId = new ArrayList<String>();
			m_imageId.add(imageId);
		}
		return;
	}
	
	public int getNumImages()
	{
		if(null!=m_imageId)
			return m_imageId.size();
		else
			return 0;
	}
	
	public String getImage(int index)
	{
		// Same bounds rule as getChart.
		if(index>=0 && null!=m_imageId && index<m_imageId.size())
		{
			return m_imageId.get(index);
		}
		else
			return null;
	}
	
	public Anchor getImageAnchor(int index)
	{
		if(index>=0 && null!=m_imageAnchor && index<m_imageAnchor.size())
		{
			return m_imageAnchor.get(index);
		}
		else
			return null;
		
	}
	
	public Anchor getChartAnchor(int index)
	{
		if(index>=0 && null!=m_chartsAnchor && index<m_chartsAnchor.size())
		{
			return m_chartsAnchor.get(index);
		}
		else
			return null;
	}
	
	/**
	 * Fields ending in 1 come from the from corner and those ending in 2 from the to corner; each
	 * stays 0 unless its element is read.
	 */
	public class Anchor{
		int col1;
		int row1;
		int colOff1;
		int rowOff1;
		int col2;
		int row2;
		int colOff2;
		int rowOff2;
		
	}
	
	
	/**
	 * Anchor lists are created eagerly, unlike the id lists, and hold references to the same
	 * Anchor object the parser keeps editing.
	 */
	private ArrayList<Anchor> m_chartsAnchor = new ArrayList<Anchor>();
	private ArrayList<Anchor> m_imageAnchor = new ArrayList<Anchor>();
	/**
	 * Chooses which corner the coordinate end handlers write to.
	 */
	private boolean isFromAnchor = true;
	private Anchor anchor;
	/**
	 * Starts outside any anchor, so elements before the first anchor are ignored.
	 */
	private int curState = StateCode.Parse_WSDR;
	private ArrayList<String> m_chartsId = null;
	private ArrayList<String> m_imageId = null;
	private String m_entry = null;
}
