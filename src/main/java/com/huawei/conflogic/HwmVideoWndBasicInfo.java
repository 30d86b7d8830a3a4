/*
 * Holds five int settings that describe a video window and returns them unchanged, with no
 * validation or enum conversion. The default constructor leaves all five at 0.
 */
package com.huawei.conflogic;

public class HwmVideoWndBasicInfo
{
    private int wndSizeType;
    
    private int render;
    
    private int displayType;
    
    private int isConf;
    
    private int supportTerminal;
    
    public HwmVideoWndBasicInfo()
    {
    }
    
    /**
     * All five arguments are ints given in field order, so two swapped positions compile without
     * error and store the wrong values.
     */
    public HwmVideoWndBasicInfo(int wnd_size_type, int render, int display_type, 
            int is_conf, int support_terminal)
    {
        this.wndSizeType = wnd_size_type;
        this.render = render;
        this.displayType = display_type;
        this.isConf = is_conf;
        this.supportTerminal = support_terminal;
    }

    public void setWndSizeType(int wndSizeType)
    {
        this.wndSizeType = wndSizeType;
    }
    
    public void setRender(int render)
    {
        this.render = render;
    }
    
    public void setDisplayType(int display_type)
    {
        this.displayType = display_type;
    }
    
    public void setIsConf(int is_conf)
    {
        this.isConf = is_conf;
    }
    
    public void setSupportTerminal(int support_terminal)
    {
        this.supportTerminal = support_terminal;
    }
    
    public int getWndSizeType()
    {
        return this.wndSizeType;
    }
    
    public int getRender()
    {
        return this.render;
    }
    
    public int getDisplayType()
    {
        return this.displayType;
    }
    
    public int getIsConf()
    {
        return this.isConf;
    }
    
    public int getSupportTerminal()
    {
        return this.supportTerminal;
    }
}
