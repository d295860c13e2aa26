/*
 * Parses one material entry from JSON, reading different keys depending on whether the source is
 * an atlas item or an ordinary article item.
 */
package com.wellatra.base.vo;

import org.json.JSONObject;

public class MaterialLibraryVO extends BaseVO {
    
    public String url;
    
    public String des;
    
    public String title;
    
    public String date;
    
    //点击跳转链接
    public String wmurl;
    
    public boolean isCheck;
    
    public String id;
    
    /**
     * A null object gives null. With isAtlas true only url, des and wmurl are filled and title
     * stays null; otherwise title is read too. isCheck and id are never set here.
     */
    public static MaterialLibraryVO buildBeanFromJson(boolean isAtlas , JSONObject jo) {
        if (jo == null)
            return null;
        
        MaterialLibraryVO vo = new MaterialLibraryVO();
        if(isAtlas){
            vo.url  = jo.optString("defaultImg");
            vo.des  = jo.optString("name");
            vo.wmurl = jo.optString("goodsDetailPage");
        }else{
            vo.url = jo.optString("picurl");
            vo.des = jo.optString("description");
            vo.title = jo.optString("title");
            vo.wmurl = jo.optString("wmurl");
        }
      
        return vo;
    }
}
